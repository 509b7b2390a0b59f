// Stand-in for FML's mod loading (host side): the host can't be had here; the load sequence FML runs for one mod.
package net.minecraftforge.fml;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.Curios;
import top.theillusivec4.curios.api.SlotTypeMessage;

public final class ModLoader {
    private static final List<String> MOD_IDS = new ArrayList<>();
    private static IEventBus modBus;

    private ModLoader() {
    }

    public static List<String> modIds() {
        return MOD_IDS;
    }

    public static IEventBus modBus() {
        return modBus;
    }

    public static void load(Class<?> modClass) {
        // Only the first call loads a mod and later calls return at once, so this stub hosts a
        // single mod.
        if (modBus != null) {
            return;
        }
        modBus = new IEventBus();
        String modId = modClass.getAnnotation(Mod.class).value();
        MOD_IDS.add(modId);
        try {
            ClassLoader loader = modClass.getClassLoader();
            for (String vanilla : List.of("world.level.block.Blocks", "world.item.Items", "world.item.enchantment.Enchantments")) {
                Class.forName("net.minecraft." + vanilla, true, loader);
            }
            modClass.getDeclaredConstructor().newInstance();
            String pkg = modClass.getPackageName();
            // Only the mod class's own package folder is scanned, not subpackages, whereas FML
            // searches the whole mod file.
            File dir = new File(modClass.getResource(modClass.getSimpleName() + ".class").toURI()).getParentFile();
            List<String> names = Stream.of(dir.list()).filter(n -> n.endsWith(".class")).sorted().toList();
            for (String name : names) {
                Class<?> c = Class.forName(pkg + "." + name.substring(0, name.length() - 6), false, loader);
                Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (s != null && (s.modid().isEmpty() || s.modid().equals(modId))) {
                    (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
                }
            }
        } catch (ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Loading " + modId + " failed", e);
        }
        DeferredRegister.registerAll(modBus);
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        common.runWork();
        // This stub posts the IMC enqueue before client setup, whereas FML runs sided setup first.
        modBus.post(new InterModEnqueueEvent());
        for (Object msg : InterModComms.take("curios", "register_type")) {
            Curios.registerSlotType((SlotTypeMessage) msg);
        }
        Curios.loadSlotFiles(modId);
        FMLClientSetupEvent client = new FMLClientSetupEvent();
        modBus.post(client);
        client.runWork();
        modBus.post(new RegisterKeyMappingsEvent());
        Language.load(modId);
    }

    public static List<ItemStack> buildTabContents(ResourceKey<CreativeModeTab> key) {
        List<ItemStack> out = new ArrayList<>();
        CreativeModeTab.Output output = new CreativeModeTab.Output() {
            @Override
            public void m_246342_(ItemStack stack) {
                // Stacks that match one already added are skipped silently here, whereas vanilla
                // tab building throws.
                if (out.stream().noneMatch(e -> ItemStack.m_150942_(e, stack))) {
                    out.add(stack);
                }
            }
        };
        ForgeRegistries.CREATIVE_MODE_TABS.getValue(key.m_135782_()).generate(output);
        modBus.post(new BuildCreativeModeTabContentsEvent(key, output));
        return out;
    }
}
