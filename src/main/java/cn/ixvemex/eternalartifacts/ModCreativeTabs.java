/*
 * Registers two creative tabs through a DeferredRegister. The misc tab shows a fixed list of
 * items. The main tab shows a fixed ordered list followed by every other item in the
 * eternal_artifacts namespace that is in neither list. A mod-bus listener also fills the same
 * content when the build event names either tab id, using the same two item lists. Both lists call
 * get() on registry objects, so they only work once the items are registered.
 */
package cn.ixvemex.eternalartifacts;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "eternal_artifacts", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModCreativeTabs {
    public static final String TAB_NAME = "eternal_artifacts_tab";
    public static final ResourceLocation TAB_ID = ResourceLocation.fromNamespaceAndPath("eternal_artifacts", TAB_NAME);
    public static final String MISC_TAB_NAME = "eternal_artifacts_misc_tab";
    public static final ResourceLocation MISC_TAB_ID = ResourceLocation.fromNamespaceAndPath("eternal_artifacts", MISC_TAB_NAME);
    /**
     * Used by the main tab to declare its position relative to the misc tab.
     */
    public static final ResourceKey<CreativeModeTab> MISC_TAB_KEY = ResourceKey.m_135785_(Registries.f_279569_, MISC_TAB_ID);

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "eternal_artifacts");

    public static final RegistryObject<CreativeModeTab> ETERNAL_ARTIFACTS_TAB = TABS.register(TAB_NAME,
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup." + TAB_NAME))
                    .m_257737_(() -> new ItemStack(EternalArtifactsMod.HEART_OF_DEATH.get()))
                    .m_257501_((parameters, output) -> addModItems(output))
                    .withTabsBefore(MISC_TAB_KEY, CreativeModeTabs.f_256731_)
                    .m_257652_());

    public static final RegistryObject<CreativeModeTab> ETERNAL_ARTIFACTS_MISC_TAB = TABS.register(MISC_TAB_NAME,
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup." + MISC_TAB_NAME))
                    .m_257737_(() -> new ItemStack(EternalArtifactsMod.ECHO_OF_SCULK.get()))
                    .m_257501_((parameters, output) -> {
                        for (Item item : miscItems()) {
                            output.m_246326_(item);
                        }
                    })
                    .withTabsBefore(CreativeModeTabs.f_256731_)
                    .m_257652_());

    private ModCreativeTabs() {
    }

    @SubscribeEvent
    public static void onBuildCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        if (TAB_ID.equals(event.getTabKey().m_135782_())) {
            // Both branches compare only the registry id, so tabs from other mods with other
            // namespaces are never touched.
            addModItems(event);
        } else if (MISC_TAB_ID.equals(event.getTabKey().m_135782_())) {
            for (Item item : miscItems()) {
                event.m_246326_(item);
            }
        }
    }

    /**
     * Builds a new immutable list on each call; order here is the display order in the misc tab.
     */
    private static List<Item> miscItems() {
        return List.of(
                EternalArtifactsMod.ECHO_OF_SCULK.get(),
                EternalArtifactsMod.DIM_WRAITH_CRYSTAL.get(),
                EternalArtifactsMod.WITHERED_SEED.get(),
                EternalArtifactsMod.BOOK_OF_TIME.get(),
                EternalArtifactsMod.CELESTIAL_WING.get(),
                EternalArtifactsMod.VOID_DRAGON_HEART.get(),
                EternalArtifactsMod.EARTH_VEIN_STONE.get(),
                EternalArtifactsMod.GODSMITH_TEMPLATE.get()
        );
    }

    private static void addModItems(CreativeModeTab.Output output) {
        // The order of this list is the order shown at the top of the main tab.
        List<Item> ordered = List.of(
                EternalArtifactsMod.HEART_OF_DEATH.get(),
                EternalArtifactsMod.HEART_OF_GOD.get(),
                EternalArtifactsMod.AUTHORITY_OF_LIFE.get(),
                EternalArtifactsMod.AUTHORITY_OF_DEATH.get(),
                EternalArtifactsMod.AUTHORITY_OF_LOGIC.get(),
                EternalArtifactsMod.AUTHORITY_OF_TIME.get(),
                EternalArtifactsMod.AUTHORITY_OF_SKY.get(),
                EternalArtifactsMod.AUTHORITY_OF_VOID.get(),
                EternalArtifactsMod.AUTHORITY_OF_EARTH.get(),
                EternalArtifactsMod.AUTHORITY_OF_HEAVEN.get(),
                EternalArtifactsMod.AUTHORITY_OF_TOOL.get()
        );

        for (Item item : ordered) {
            if (item == EternalArtifactsMod.HEART_OF_GOD.get()) {
                // This one item is added as its default-instance stack rather than by item, so any
                // data that stack carries appears in the tab.
                output.m_246342_(item.m_7968_());
            } else {
                output.m_246326_(item);
            }
        }

        // every other item of this mod not listed explicitly goes at the end
        Set<Item> listed = new HashSet<>(ordered);
        // Adding the misc items keeps them out of the main tab's trailing section.
        listed.addAll(miscItems());
        for (Item item : ForgeRegistries.ITEMS) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            // Items without a registry id are skipped, and the namespace check restricts the tail
            // to this mod's items in registry iteration order.
            if (id != null && "eternal_artifacts".equals(id.m_135827_()) && !listed.contains(item)) {
                output.m_246326_(item);
            }
        }
    }
}
