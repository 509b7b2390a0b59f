/*
 * Registers the mod's items, two flower blocks and one enchantment through deferred registers, and
 * wires them into the game from the constructor and three nested event subscribers. The
 * constructor attaches each register to the mod event bus, adds the creative tabs, recipes and a
 * client config, and defines two Curios slot predicates. Mod-bus handlers set up networking,
 * declare the duo and heart slot types to Curios, and set the flower render layer on the client. A
 * game-bus handler resyncs duo-slot state for server players on a fixed tick interval.
 */
package cn.ixvemex.eternalartifacts;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotTypeMessage;

@Mod(EternalArtifactsMod.MOD_ID)
public final class EternalArtifactsMod {
    /**
     * Namespace for every deferred register and every ResourceLocation built here and in
     * GodAscensionManager.
     */
    public static final String MOD_ID = "eternal_artifacts";
    /**
     * Both slot ids are shared by the Curios slot-type messages below and by GodAscensionManager's
     * handler lookups, so renaming one here renames it everywhere they are used.
     */
    public static final String DUO_SLOT_ID = "duo_slot";
    public static final String HEART_SLOT_ID = "heart_slot";

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MOD_ID);
    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, MOD_ID);

    /**
     * The value is available from get() only after the ENCHANTMENTS register has fired on the mod
     * bus, so get() must not run during class loading.
     */
    public static final RegistryObject<Enchantment> GOD_BINDING = ENCHANTMENTS.register("god_binding", GodBindingEnchantment::new);

    public static final RegistryObject<Item> HEART_OF_DEATH = ITEMS.register("heart_of_death", HeartOfDeathItem::new);
    public static final RegistryObject<Item> HEART_OF_GOD = ITEMS.register("heart_of_god", HeartOfGodItem::new);

    /**
     * Nine authority items are registered here, and GodAscensionManager.requiredAuthorities lists
     * the same nine.
     */
    public static final RegistryObject<Item> AUTHORITY_OF_LIFE = ITEMS.register("authority_of_life", AuthorityOfLifeItem::new);
    public static final RegistryObject<Item> AUTHORITY_OF_DEATH = ITEMS.register("authority_of_death", AuthorityOfDeathItem::new);
    public static final RegistryObject<Item> AUTHORITY_OF_LOGIC = ITEMS.register("authority_of_logic", AuthorityOfLogicItem::new);
    public static final RegistryObject<Item> AUTHORITY_OF_TIME = ITEMS.register("authority_of_time", AuthorityOfTimeItem::new);
    public static final RegistryObject<Item> AUTHORITY_OF_SKY = ITEMS.register("authority_of_sky", AuthorityOfSkyItem::new);
    public static final RegistryObject<Item> AUTHORITY_OF_VOID = ITEMS.register("authority_of_void", AuthorityOfVoidItem::new);
    public static final RegistryObject<Item> AUTHORITY_OF_EARTH = ITEMS.register("authority_of_earth", AuthorityOfEarthItem::new);
    public static final RegistryObject<Item> AUTHORITY_OF_HEAVEN = ITEMS.register("authority_of_heaven", AuthorityOfHeavenItem::new);
    public static final RegistryObject<Item> AUTHORITY_OF_TOOL = ITEMS.register("authority_of_tool", AuthorityOfToolItem::new);

    public static final RegistryObject<Item> GODSMITH_TEMPLATE = ITEMS.register("godsmith_template", GodsmithTemplateItem::new);
    public static final RegistryObject<Item> EARTH_VEIN_STONE = ITEMS.register("earth_vein_stone", EarthVeinStoneItem::new);
    public static final RegistryObject<Item> VOID_DRAGON_HEART = ITEMS.register("void_dragon_heart", VoidDragonHeartItem::new);
    public static final RegistryObject<Item> CELESTIAL_WING = ITEMS.register("celestial_wing", CelestialWingItem::new);
    public static final RegistryObject<Item> BOOK_OF_TIME = ITEMS.register("book_of_time", BookOfTimeItem::new);
    public static final RegistryObject<Item> DIM_WRAITH_CRYSTAL = ITEMS.register("dim_wraith_crystal", DimWraithCrystalItem::new);
    public static final RegistryObject<Item> ECHO_OF_SCULK = ITEMS.register("echo_of_sculk", EchoOfSculkItem::new);
    public static final RegistryObject<Item> WITHERED_SEED = ITEMS.register("withered_seed", WitheredSeedItem::new);

    /**
     * Each call builds a new Properties, so the light level added for the bloomed flower does
     * not carry over to the withered one.
     */
    private static BlockBehaviour.Properties flower() {
        return BlockBehaviour.Properties.m_284310_()
                .m_60910_()
                .m_60966_()
                .m_60918_(SoundType.f_56740_)
                .m_222994_();
    }

    public static final RegistryObject<Block> WITHERED_FLOWER = BLOCKS.register("withered_flower", () -> new LifeFlowerBlock(false, flower()));
    public static final RegistryObject<Block> BLOOMED_LIFE_FLOWER = BLOCKS.register("bloomed_life_flower", () -> new LifeFlowerBlock(true, flower().m_60953_(state -> 6)));

    public EternalArtifactsMod() {
        var modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Each deferred register must be attached to the mod bus here, before registry events
        // fire, or its RegistryObject values never resolve.
        ITEMS.register(modBus);
        BLOCKS.register(modBus);
        ENCHANTMENTS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        ModRecipes.register(modBus);

        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, PenaltyConfig.SPEC);
        // Both predicates call get() inside the lambda, so the registry lookup happens on each
        // slot check, after registration, not when the constructor runs. This one accepts a stack
        // that is either heart.
        CuriosApi.registerCurioPredicate(
                ResourceLocation.fromNamespaceAndPath(MOD_ID, "is_heart"),
                result -> result.stack().m_150930_(HEART_OF_DEATH.get()) || result.stack().m_150930_(HEART_OF_GOD.get())
        );
        // Accepts any stack whose item is an AuthorityItem subclass, not just the nine registered
        // authorities.
        CuriosApi.registerCurioPredicate(
                ResourceLocation.fromNamespaceAndPath(MOD_ID, "is_authority"),
                result -> result.stack().m_41720_() instanceof AuthorityItem
        );
    }

    /**
     * Forge finds this class through the annotation and subscribes its static methods to the mod
     * bus, so it needs no explicit registration in the constructor.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModBusEvents {
        @SubscribeEvent
        public static void onCommonSetup(FMLCommonSetupEvent event) {
            ModNetwork.init(event);
        }

        @SubscribeEvent
        public static void onInterModEnqueue(InterModEnqueueEvent event) {
            // The supplier is only evaluated when Curios processes the message. The duo slot is
            // declared with size 0 and priority 210.
            InterModComms.sendTo("curios", "register_type",
                    () -> new SlotTypeMessage.Builder(DUO_SLOT_ID)
                            .icon(ResourceLocation.fromNamespaceAndPath(MOD_ID, "slot/duo_slot"))
                            .priority(210)
                            .size(0)
                            .build());
            // Size 1 gives the heart slot a single index, 0, which is the index
            // GodAscensionManager.transform reads and replaces.
            InterModComms.sendTo("curios", "register_type",
                    () -> new SlotTypeMessage.Builder(HEART_SLOT_ID)
                            .icon(ResourceLocation.fromNamespaceAndPath(MOD_ID, "slot/heart_slot"))
                            .priority(215)
                            .size(1)
                            .build());
        }
    }

    /**
     * Limited to the client distribution, so the client-only render classes below are never loaded
     * on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ClientModBusEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Client setup handlers can run in parallel with other mods, so the render-layer
            // changes are deferred with enqueueWork to run on the main thread.
            event.enqueueWork(() -> {
                ItemBlockRenderTypes.setRenderLayer(WITHERED_FLOWER.get(), RenderType.m_110463_());
                ItemBlockRenderTypes.setRenderLayer(BLOOMED_LIFE_FLOWER.get(), RenderType.m_110463_());
            });
        }
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ForgeEvents {
        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            // The player tick event fires in both START and END phases. Filtering on END and on
            // ServerPlayer means one server-side pass per tick, and the modulo on f_19797_ limits
            // the sync to one tick in every 10.
            if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player && player.f_19797_ % 10 == 0) {
                DuoSlotManager.sync(player);
            }
        }
    }
}
