// Stand-in for Minecraft's Player: the host can't be had here; only what this mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    public final InventoryMenu f_36095_ = new InventoryMenu();
    public InventoryMenu f_36096_ = f_36095_;
    public final List<Message> messages = new ArrayList<>();
    public int f_36078_;
    private boolean creative;

    public record Message(Component text, boolean actionBar) {
    }

    /**
     * Takes a bare UUID, while Minecraft's Player is built from a level, a block position, a yaw
     * and a GameProfile.
     */
    public Player(Level level, UUID uuid) {
        super(EntityType.PLAYER, level);
        this.uuid = uuid;
        addAttribute(ForgeMod.ENTITY_REACH.get());
        addAttribute(ForgeMod.BLOCK_REACH.get());
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public FoodData m_36324_() {
        return foodData;
    }

    public void m_6749_(int levels) {
        f_36078_ = Math.max(0, f_36078_ + levels);
    }

    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) {
            return null;
        }
        ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 1.32, m_20189_(), stack);
        m_9236_().m_7967_(entity);
        return entity;
    }

    public void m_36321_() {
        setFallFlying(false);
    }

    public void m_6885_() {
    }

    public void m_5661_(Component text, boolean actionBar) {
        messages.add(new Message(text, actionBar));
    }

    public boolean m_7500_() {
        return creative;
    }

    /**
     * Minecraft's Player has no such setter, and its creative state follows the game mode. Here
     * the flag and the ability fields are set directly.
     */
    public void setCreative(boolean creative) {
        this.creative = creative;
        abilities.f_35934_ = abilities.f_35936_ = abilities.f_35937_ = creative;
        if (!creative) {
            abilities.f_35935_ = false;
        }
    }

    public boolean m_5833_() {
        return false;
    }

    public boolean m_7578_() {
        return false;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slots(slot).get(index(slot));
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        slots(slot).set(index(slot), stack);
    }

    private List<ItemStack> slots(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.f_35974_;
            case OFFHAND -> inventory.f_35976_;
            default -> inventory.armor;
        };
    }

    private int index(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.f_35977_;
            case OFFHAND -> 0;
            default -> slot.ordinal() - 2;
        };
    }
}
