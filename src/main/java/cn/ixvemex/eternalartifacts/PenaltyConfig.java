/*
 * Builds the client config spec for the penalty in one static block: one chance percentage and one
 * boolean switch per ReasonOp, all inside the reason_penalty group. The switches are also
 * collected into OP_VALUES in enum order, and snapshot() folds them into a Snapshot whose bit mask
 * is keyed by each op's ordinal, so the enum, the array and the mask must stay aligned. DEFAULTS
 * is a fixed snapshot that does not read the config at all.
 */
package cn.ixvemex.eternalartifacts;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * 理之罚的开关与概率配置。
 * <p>
 * 客户端配置文件，登录后自动同步一份快照给服务端。
 * <p>
 * 每个行为一个开关，开关为 false 时该行为不触发理之罚。
 */
public final class PenaltyConfig {
    /** 配置规格。 */
    public static final ForgeConfigSpec SPEC;

    /** 理之罚触发概率，单位 %，0～100，初始 1。设为 0 即关闭整个理之罚。 */
    public static final ForgeConfigSpec.DoubleValue REASON_CHANCE;

    /** 行走：每移动满 1 格掷一次骰 */
    public static final ForgeConfigSpec.BooleanValue REASON_WALK;
    /** 破坏方块：挖掉一个方块掷一次骰 */
    public static final ForgeConfigSpec.BooleanValue REASON_BREAK_BLOCK;
    /** 放置方块 */
    public static final ForgeConfigSpec.BooleanValue REASON_PLACE_BLOCK;
    /** 跳跃 */
    public static final ForgeConfigSpec.BooleanValue REASON_JUMP;
    /** 攻击（近战出手瞬间） */
    public static final ForgeConfigSpec.BooleanValue REASON_ATTACK;
    /** 射箭（弓/弩射出箭矢） */
    public static final ForgeConfigSpec.BooleanValue REASON_SHOOT_ARROW;
    /** 打开背包 */
    public static final ForgeConfigSpec.BooleanValue REASON_OPEN_INVENTORY;
    /** 成功输入命令 */
    public static final ForgeConfigSpec.BooleanValue REASON_COMMAND;
    /** 穿戴装备（把物品放入盔甲栏） */
    public static final ForgeConfigSpec.BooleanValue REASON_EQUIP;
    /** 打开工作台 */
    public static final ForgeConfigSpec.BooleanValue REASON_OPEN_CRAFTING;
    /** 打开熔炉（含高炉、烟熏炉） */
    public static final ForgeConfigSpec.BooleanValue REASON_OPEN_FURNACE;
    /** 进食 */
    public static final ForgeConfigSpec.BooleanValue REASON_EAT;

    /** 开关集合（顺序与枚举一致） */
    private static final ForgeConfigSpec.BooleanValue[] OP_VALUES;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        b.comment("罚咒·理之罚配置（客户端配置文件，登录后自动同步给服务端）").push("reason_penalty");

        // The spec range rejects values outside 0 to 100; Snapshot.chance clamps again for
        // snapshots constructed elsewhere.
        REASON_CHANCE = b
                .comment("每次操作扣除 1 点血量的概率，单位为 %（0~100），初始 1。设为 0 即关闭整个理之罚。",
                        "佩戴理之权柄（理之赐）时同一概率改为直接获得 1 级经验等级，不再扣血。")
                .defineInRange("reason_chance", 1.0, 0.0, 100.0);

        b.comment("以下操作行为是否触发理之罚掷骰。");
        // Each define sits inside the reason_penalty group pushed above, so its key is nested
        // under that group in the file.
        REASON_WALK = b.comment("行走（每移动满 1 格掷一次骰）").define("reason_walk", false);
        REASON_BREAK_BLOCK = b.comment("破坏方块（挖掉一个方块掷一次骰）").define("reason_break_block", true);
        REASON_PLACE_BLOCK = b.comment("放置方块").define("reason_place_block", true);
        REASON_JUMP = b.comment("跳跃").define("reason_jump", false);
        REASON_ATTACK = b.comment("攻击（近战出手瞬间）").define("reason_attack", false);
        REASON_SHOOT_ARROW = b.comment("射箭（弓/弩射出箭矢）").define("reason_shoot_arrow", true);
        REASON_OPEN_INVENTORY = b.comment("打开背包").define("reason_open_inventory", false);
        REASON_COMMAND = b.comment("成功输入任意指令").define("reason_command", true);
        REASON_EQUIP = b.comment("穿戴装备（往盔甲栏放入新装备）").define("reason_equip", true);
        REASON_OPEN_CRAFTING = b.comment("打开工作台").define("reason_open_crafting_table", true);
        REASON_OPEN_FURNACE = b.comment("打开熔炉（含高炉、烟熏炉）").define("reason_open_furnace", true);
        REASON_EAT = b.comment("进食").define("reason_eat", true);

        SPEC = b.pop().build();

        // Must list the switches in ReasonOp order, because snapshot() indexes this array by
        // ordinal; a swapped pair would silently map one switch to the other op.
        OP_VALUES = new ForgeConfigSpec.BooleanValue[] {
                REASON_WALK, REASON_BREAK_BLOCK, REASON_PLACE_BLOCK, REASON_JUMP, REASON_ATTACK,
                REASON_SHOOT_ARROW, REASON_OPEN_INVENTORY, REASON_COMMAND, REASON_EQUIP,
                REASON_OPEN_CRAFTING, REASON_OPEN_FURNACE, REASON_EAT
        };

        // This check only catches a difference in count, not a reordering of the entries.
        if (OP_VALUES.length != ReasonOp.values().length) {
            throw new IllegalStateException("PenaltyConfig: 开关数组与 ReasonOp 枚举数量不一致");
        }

        // The chance 1.0 matches the reason_chance default, and the mask comes from defaultMask
        // instead of the config values, so DEFAULTS is usable before any config file is loaded.
        DEFAULTS = new Snapshot(1.0, defaultMask());
    }

    /** 理之罚操作行为枚举（与上方开关一一对应）。 */
    public enum ReasonOp {
        /**
         * Ordinals are the bit positions in Snapshot.opMask and the indices into OP_VALUES;
         * inserting an op anywhere but the end shifts every later bit, so masks built under the
         * old order would read differently.
         */
        WALK, BREAK_BLOCK, PLACE_BLOCK, JUMP, ATTACK, SHOOT_ARROW, OPEN_INVENTORY,
        COMMAND, EQUIP, OPEN_CRAFTING, OPEN_FURNACE, EAT
    }

    /**
     * 理之罚快照：概率 + 位掩码。
     *
     * @param chancePercent 概率百分比（0~100）
     * @param opMask        位 i 为 1 表示 {@code ReasonOp.values()[i]} 启用
     */
    public record Snapshot(double chancePercent, long opMask) {
        public boolean enabled(ReasonOp op) {
            // Example: EQUIP has ordinal 8, so it tests 1L << 8 = 256.
            return (opMask & (1L << op.ordinal())) != 0;
        }

        /** 返回 0.0~1.0 之间的命中概率。 */
        public double chance() {
            // Example: 150 clamps to 100 and gives 1.0, -5 clamps to 0 and gives 0.0, and 2.5
            // gives 0.025.
            double p = chancePercent;
            if (p < 0) {
                p = 0;
            } else if (p > 100) {
                p = 100;
            }
            return p / 100.0;
        }
    }

    /** 默认快照：概率 1，除行走、跳跃、攻击、打开背包外的开关均打开。 */
    public static final Snapshot DEFAULTS;

    private static long defaultMask() {
        // Skipping WALK (0), JUMP (3), ATTACK (4) and OPEN_INVENTORY (6) sets bits 1, 2, 5 and 7
        // to 11, giving 0b111110100110 = 4006, which matches the define defaults above.
        long m = 0;
        for (ReasonOp op : ReasonOp.values()) {
            if (op == ReasonOp.WALK || op == ReasonOp.JUMP || op == ReasonOp.ATTACK || op == ReasonOp.OPEN_INVENTORY) {
                continue;
            }
            m |= 1L << op.ordinal();
        }
        return m;
    }

    private PenaltyConfig() {
    }

    /** 从当前配置采集一份快照。 */
    public static Snapshot snapshot() {
        long mask = 0;
        for (ReasonOp op : ReasonOp.values()) {
            // Boolean.TRUE.equals treats a null value as off instead of throwing on unboxing.
            if (Boolean.TRUE.equals(OP_VALUES[op.ordinal()].get())) {
                mask |= 1L << op.ordinal();
            }
        }
        // The chance is stored unclamped; the 0 to 100 clamp is only applied when Snapshot.chance
        // is read.
        return new Snapshot(REASON_CHANCE.get(), mask);
    }
}
