/*
 * Drives the client and a server in one JVM to check what players see and how the client reacts.
 * The tests cover names and tooltips resolved from the language file, tooltip views switched by
 * Shift and Alt, creative tab contents, lines added on tooltip gathering, health penalties when
 * screens open, and input handling. JUnit builds a new instance per test, so field initialisers
 * create a fresh server and server player through Host each time, and connect() attaches the
 * client when a LocalPlayer is needed. Config values and static key states outlive the instance,
 * so they are snapshotted in fields and restored after each test.
 */
package cn.ixvemex.eternalartifacts;

import static cn.ixvemex.eternalartifacts.EternalArtifactsMod.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.datafixers.util.Either;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.Curios;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

class ClientTest {
    /**
     * Matches text that still looks like a raw dotted translation key with at least three
     * segments, so an untranslated key is caught. For example, eternal_artifacts.tooltip.x
     * matches, while Gift of Tools has no dot and does not.
     */
    private static final Pattern KEY = Pattern.compile("[a-zA-Z_]+\\.[a-z_]+\\.[a-z_0-9.]+");
    private final Minecraft mc = Minecraft.m_91087_();
    private final MinecraftServer server = Host.server();
    private final ServerPlayer sp = Host.login(server);
    /**
     * Snapshot taken when the instance is built; reset writes it back because open() overwrites
     * the chance and the switches.
     */
    private final double chance = PenaltyConfig.REASON_CHANCE.get();
    private final List<Boolean> screens = List.of(PenaltyConfig.REASON_OPEN_INVENTORY.get(),
            PenaltyConfig.REASON_OPEN_CRAFTING.get(), PenaltyConfig.REASON_OPEN_FURNACE.get());

    /**
     * Runs after every test. It drops the client connection, clears the static Shift and Alt flags
     * that later tooltip calls read, and clears the two client option values tests toggle. It then
     * restores the config snapshot so one test's settings cannot leak into the next.
     */
    @AfterEach
    void reset() {
        mc.disconnect();
        Screen.setShiftDown(false);
        Screen.setAltDown(false);
        mc.f_91066_.f_92125_ = false;
        mc.f_91066_.f_92089_.m_7249_(false);
        PenaltyConfig.REASON_CHANCE.set(chance);
        // Index i lines up switches() with the screens snapshot: inventory, crafting, furnace.
        for (int i = 0; i < 3; i++) {
            switches()[i].set(screens.get(i));
        }
    }

    /**
     * A new array on each call, ordered inventory, crafting, furnace, which matches both the
     * screens field and the index open() takes.
     */
    private static ForgeConfigSpec.BooleanValue[] switches() {
        return new ForgeConfigSpec.BooleanValue[] {PenaltyConfig.REASON_OPEN_INVENTORY,
                PenaltyConfig.REASON_OPEN_CRAFTING, PenaltyConfig.REASON_OPEN_FURNACE};
    }

    /**
     * Attaches the client to the server player and returns the client's own player object.
     */
    private LocalPlayer connect() {
        mc.connect(sp);
        return mc.f_91074_;
    }

    /**
     * Places an item into a Curios slot on a client-side entity. When index is at or past the
     * current slot count, the method first adds a permanent ADDITION modifier of 9 and calls
     * update. For example, wearing at index 0 on an empty duo slot grows the slot size before
     * setStackInSlot runs.
     */
    private static void wear(LivingEntity entity, String slot, int index, Item item) {
        ICurioStacksHandler handler = Curios.inventory(entity).getCurios().get(slot);
        if (handler.getStacks().getSlots() <= index) {
            handler.addPermanentModifier(new AttributeModifier(UUID.randomUUID(), "sync", 9, AttributeModifier.Operation.ADDITION));
            handler.update();
        }
        handler.getStacks().setStackInSlot(index, new ItemStack(item));
    }

    private static List<String> tooltip(Item item, Player player) {
        return tooltip(new ItemStack(item), player);
    }

    /**
     * Uses the NORMAL flag and flattens each Component to its plain string, so assertions compare
     * text without styles.
     */
    private static List<String> tooltip(ItemStack stack, Player player) {
        return stack.getTooltipLines(player, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    /**
     * Unwraps each registry object and casts it to Item; an argument holding anything else fails
     * with ClassCastException.
     */
    private static List<Item> items(RegistryObject<?>... objects) {
        return java.util.Arrays.stream(objects).map(o -> (Item) o.get()).toList();
    }

    /**
     * Builds the contents of the creative tab whose key is formed from id in the creative tab
     * registry.
     */
    private static List<ItemStack> tab(ResourceLocation id) {
        return ModLoader.buildTabContents(ResourceKey.m_135785_(Registries.f_279569_, id));
    }

    /**
     * Checks that visible strings come from the language file. It asserts exact names and tooltips
     * for two items, then collects every mod item's tooltip in all views, plus both tab titles and
     * the key binding name. None of these may look like a raw key or contain a § formatting code.
     */
    @Test
    void namesAndTooltipsReadFromLanguageFile() {
        LocalPlayer local = connect();
        assertEquals("Authority of Life", new ItemStack(AUTHORITY_OF_LIFE.get()).getHoverName().getString());
        assertEquals("Godsmith Template", new ItemStack(GODSMITH_TEMPLATE.get()).getHoverName().getString());
        assertEquals(List.of("Authority of Life", "Healing returns, +20 health every 2 seconds, +2 max health every 30 seconds"),
                tooltip(AUTHORITY_OF_LIFE.get(), local));
        ItemStack blessed = new ItemStack(Items.DIAMOND_SWORD);
        blessed.m_41784_().m_128379_(GodsmithManager.MARK, true);
        // subList(1, 2) keeps only the second tooltip line of the sword carrying the MARK tag.
        List<String> seen = new ArrayList<>(tooltip(blessed, local).subList(1, 2));
        // Two passes: first with nothing worn, then after every AuthorityItem sits in the duo
        // slots, since tooltips such as the Heart of Death shift view depend on what is worn.
        for (int worn = 0; worn < 2; worn++) {
            // view 0 is plain, 1 holds Shift and 2 holds Alt, so each tooltip view is collected.
            for (int view = 0; view < 3; view++) {
                Screen.setShiftDown(view == 1);
                Screen.setAltDown(view == 2);
                for (Item item : ForgeRegistries.ITEMS) {
                    if (MOD_ID.equals(ForgeRegistries.ITEMS.getKey(item).m_135827_())) {
                        seen.addAll(tooltip(item, local));
                    }
                }
            }
            // Fills consecutive duo slot indices from 0, one per AuthorityItem in registry order;
            // the first wear call grows the slot count.
            int i = 0;
            for (Item item : ForgeRegistries.ITEMS) {
                if (item instanceof AuthorityItem) {
                    wear(local, DUO_SLOT_ID, i++, item);
                }
            }
        }
        seen.add(ForgeRegistries.CREATIVE_MODE_TABS.getValue(ModCreativeTabs.TAB_ID).getDisplayName().getString());
        seen.add(ForgeRegistries.CREATIVE_MODE_TABS.getValue(ModCreativeTabs.MISC_TAB_ID).getDisplayName().getString());
        seen.add(Language.getInstance().getOrDefault(ModKeyBindings.TIME_STASIS.getName()));
        assertTrue(seen.contains("Gift of Tools") && seen.contains("Curse of Tools") && seen.contains("Blessed by the Godsmith"));
        // Collects any string that matches KEY or contains §, so a failure lists exactly the
        // offending lines.
        assertEquals(List.of(), seen.stream().filter(s -> KEY.matcher(s).find() || s.contains("§")).toList());
    }

    /**
     * With Authority of Earth worn, the plain view shows only the Shift hint at index 5. The Shift
     * view lists the Earth gift and the other authorities' curses but omits the Earth curse, and
     * totals 24 lines.
     */
    @Test
    void heartOfDeathShiftViewShowsGiftOfWornAuthority() {
        LocalPlayer local = connect();
        wear(local, DUO_SLOT_ID, 0, AUTHORITY_OF_EARTH.get());
        List<String> plain = tooltip(HEART_OF_DEATH.get(), local);
        assertEquals("Hold Shift for the curses", plain.get(5));
        assertFalse(plain.contains("Gift of Earth"));
        Screen.setShiftDown(true);
        List<String> shift = tooltip(HEART_OF_DEATH.get(), local);
        assertEquals(List.of("Curses:", "Curse of Life"), shift.subList(5, 7));
        assertTrue(shift.containsAll(List.of("Gift of Earth", "+50 armour, full knockback resistance", "Curse of Heaven")));
        assertFalse(shift.contains("Curse of Earth") || shift.contains("Hold Shift for the curses"));
        assertEquals(24, shift.size());
    }

    /**
     * Tab order is checked exactly; main.get(1) is the Heart of God, which must already carry God
     * Binding at level 1.
     */
    @Test
    void creativeTabs() {
        List<ItemStack> main = tab(ModCreativeTabs.TAB_ID);
        assertEquals(items(HEART_OF_DEATH, HEART_OF_GOD, AUTHORITY_OF_LIFE, AUTHORITY_OF_DEATH, AUTHORITY_OF_LOGIC,
                AUTHORITY_OF_TIME, AUTHORITY_OF_SKY, AUTHORITY_OF_VOID, AUTHORITY_OF_EARTH, AUTHORITY_OF_HEAVEN,
                AUTHORITY_OF_TOOL), main.stream().map(ItemStack::m_41720_).toList());
        assertEquals(1, main.get(1).getEnchantmentLevel(GOD_BINDING.get()));
        List<ItemStack> misc = tab(ModCreativeTabs.MISC_TAB_ID);
        assertEquals(items(ECHO_OF_SCULK, DIM_WRAITH_CRYSTAL, WITHERED_SEED, BOOK_OF_TIME, CELESTIAL_WING,
                VOID_DRAGON_HEART, EARTH_VEIN_STONE, GODSMITH_TEMPLATE), misc.stream().map(ItemStack::m_41720_).toList());
    }

    /**
     * Heart of God shows three lines by default; with Shift and Alt both down it shows the 14-line
     * Shift view, and with only Alt down it shows 5 lines.
     */
    @Test
    void heartOfGodTooltipViews() {
        LocalPlayer local = connect();
        Item god = HEART_OF_GOD.get();
        assertEquals(List.of("Heart of God", "Hold Shift for its powers", "Hold Alt for the oracle"), tooltip(god, local));
        Screen.setShiftDown(true);
        Screen.setAltDown(true);
        List<String> shift = tooltip(god, local);
        assertEquals(14, shift.size());
        assertEquals(List.of("Active:", "God Word Pressure"), shift.subList(1, 3));
        assertEquals("Nothing is left to fear.", shift.get(13));
        // Rendered for the server player instead of the local one, the same held keys give only
        // the three default lines.
        assertEquals(3, tooltip(god, sp).size());
        Screen.setShiftDown(false);
        List<Component> alt = new ItemStack(god).getTooltipLines(local, TooltipFlag.NORMAL);
        assertEquals(5, alt.size());
        // Each of the four Alt lines must equal its language entry and be split into one sibling
        // per character, each bold and coloured.
        for (int i = 1; i < 5; i++) {
            String text = Language.getInstance().getOrDefault("eternal_artifacts.tooltip.heart_of_god.oracle." + i);
            assertEquals(text, alt.get(i).getString());
            List<Component> chars = alt.get(i).getSiblings();
            assertEquals(text.length(), chars.size());
            for (Component c : chars) {
                assertEquals(1, c.getString().length());
                assertNotNull(c.getStyle().color());
                assertEquals(true, c.getStyle().bold());
            }
        }
    }

    @Test
    void recordingBookTooltipLine() {
        LocalPlayer local = connect();
        ItemStack book = new ItemStack(Items.f_42614_);
        // Without TAG_REMAIN the f_42614_ stack has a single tooltip line.
        assertEquals(1, tooltip(book, local).size());
        // 72000 renders as 60:00, which fits 72000 / 20 = 3600 seconds shown as minutes and
        // seconds.
        book.m_41784_().m_128405_(BookOfTimeManager.TAG_REMAIN, 72000);
        assertEquals("Recording time: 60:00", tooltip(book, local).get(1));
    }

    /**
     * Posts a GatherComponents event for a 400 by 300 screen, seeded with one placeholder line,
     * and returns every element's text. orElseThrow fails the test if a handler added a non-text
     * TooltipComponent.
     */
    private static List<String> gather(Item item) {
        List<Either<FormattedText, TooltipComponent>> elements = new ArrayList<>();
        elements.add(Either.left(Component.m_237113_("name")));
        MinecraftForge.EVENT_BUS.post(new RenderTooltipEvent.GatherComponents(new ItemStack(item), 400, 300, elements, -1));
        return elements.stream().map(e -> e.left().orElseThrow().getString()).toList();
    }

    /**
     * Heart of Death gains a Slots: header and the duo slot line, while Heart of God gains
     * nothing. With mc.f_91066_.f_92125_ set, an empty line comes before the header.
     */
    @Test
    void heartSlotLinesOnGather() {
        assertEquals(List.of("name", "Slots:", "+9 duo slots while worn"), gather(HEART_OF_DEATH.get()));
        assertEquals(List.of("name"), gather(HEART_OF_GOD.get()));
        mc.f_91066_.f_92125_ = true;
        assertEquals(List.of("name", "", "Slots:", "+9 duo slots while worn"), gather(HEART_OF_DEATH.get()));
    }

    /**
     * Enables only the switch at index on and sets the chance percent, then connects and
     * optionally wears Heart of Death on the client side. It posts a screen opening event, runs
     * one server tick and returns the server player's health loss, so 0 means no penalty.
     */
    private float open(Screen screen, int on, double percent, boolean localHeart) {
        PenaltyConfig.REASON_CHANCE.set(percent);
        for (int i = 0; i < 3; i++) {
            switches()[i].set(i == on);
        }
        LocalPlayer local = connect();
        if (localHeart) {
            wear(local, HEART_SLOT_ID, 0, HEART_OF_DEATH.get());
        }
        float before = sp.m_21223_();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Opening(screen));
        // One server tick runs before health is compared, so any server-side reaction to the
        // opening is counted.
        Host.tick(server, 1);
        return before - sp.m_21223_();
    }

    /**
     * Equips Heart of Death on the server player and installs a random source that always yields
     * 0.5, so chance rolls repeat exactly.
     */
    private void serverHeart() {
        Host.wear(sp, HEART_SLOT_ID, 0, HEART_OF_DEATH.get());
        sp.random = Host.roll(0.5F);
        Host.tick(server, 1);
    }

    /**
     * The fixed roll of 0.5 lies between the 40 and 60 percent chances, so only the 60 run costs
     * health. With only the crafting switch on, opening the inventory costs nothing.
     */
    @Test
    void configSnapshotReachesServerOnLogin() {
        serverHeart();
        assertEquals(0, open(new InventoryScreen(sp), 0, 40, true));
        assertTrue(open(new InventoryScreen(sp), 0, 60, true) > 0);
        assertEquals(0, open(new InventoryScreen(sp), 1, 100, true));
    }

    /**
     * Each screen is penalised only when its own switch is on, the chance is 100 and the
     * client-side heart is worn; a plain Screen never counts. Afterwards, operation ids one past
     * the last ReasonOp and -1 are sent directly and must leave health unchanged.
     */
    @Test
    void screensReportTheirOperation() {
        serverHeart();
        Screen[] screens = {new InventoryScreen(sp), new CraftingScreen(), new AbstractFurnaceScreen()};
        for (int i = 0; i < 3; i++) {
            assertTrue(open(screens[i], i, 100, true) > 0);
            // (i + 1) % 3 enables a different screen's switch; for example, i = 2 turns on the
            // inventory switch while a furnace screen opens.
            assertEquals(0, open(screens[i], (i + 1) % 3, 100, true));
            assertEquals(0, open(screens[i], i, 100, false));
        }
        assertEquals(0, open(new Screen(), 0, 100, true));
        float health = sp.m_21223_();
        for (int op : new int[] {PenaltyConfig.ReasonOp.values().length, -1}) {
            ModNetwork.CHANNEL.sendToServer(new ModNetwork.Operation(op));
        }
        Host.tick(server, 1);
        assertEquals(health, sp.m_21223_());
    }

    /**
     * Presses the key mapping mc.f_91066_.f_92089_ and sets input.f_108572_, posts a movement
     * input event, and returns true unless a handler cleared both.
     */
    private boolean jumpAfterInput(Player player) {
        mc.f_91066_.f_92089_.m_7249_(true);
        Input input = new Input();
        input.f_108572_ = true;
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, input));
        return input.f_108572_ || mc.f_91066_.f_92089_.m_90857_();
    }

    /**
     * Only the local player wearing Heart of Death loses the input. The server player, creative
     * mode and a worn Authority of Earth each leave it intact, even though the heart stays worn.
     */
    @Test
    void earthCurseReleasesJumpKeyOnClient() {
        LocalPlayer local = connect();
        assertTrue(jumpAfterInput(local));
        wear(local, HEART_SLOT_ID, 0, HEART_OF_DEATH.get());
        assertFalse(jumpAfterInput(local));
        Host.wear(sp, HEART_SLOT_ID, 0, HEART_OF_DEATH.get());
        assertTrue(jumpAfterInput(sp));
        local.setCreative(true);
        assertTrue(jumpAfterInput(local));
        local.setCreative(false);
        wear(local, DUO_SLOT_ID, 0, AUTHORITY_OF_EARTH.get());
        assertTrue(jumpAfterInput(local));
    }
}
