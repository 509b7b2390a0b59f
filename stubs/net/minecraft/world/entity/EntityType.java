// Stand-in for Minecraft's EntityType: the host can't be had here; only what this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

/**
 * Only nine types with a category and size exist here, while Minecraft's registry holds many more
 * with further settings.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Mob> ZOMBIE = new EntityType<>(MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Mob> PIG = new EntityType<>(MobCategory.CREATURE, 0.9F, 0.9F);
    public static final EntityType<Player> PLAYER = new EntityType<>(MobCategory.MISC, 0.6F, 1.8F);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(MobCategory.MISC, 0.25F, 0.25F);
    public static final EntityType<Projectile> ARROW = new EntityType<>(MobCategory.MISC, 0.5F, 0.5F);
    public static final EntityType<WitherSkeleton> WITHER_SKELETON = new EntityType<>(MobCategory.MONSTER, 0.7F, 2.4F);
    public static final EntityType<Warden> WARDEN = new EntityType<>(MobCategory.MONSTER, 0.9F, 2.9F);
    public static final EntityType<EnderDragon> ENDER_DRAGON = new EntityType<>(MobCategory.MONSTER, 16.0F, 8.0F);
    public static final EntityType<WitherBoss> WITHER = new EntityType<>(MobCategory.MONSTER, 0.9F, 3.5F);

    final MobCategory category;
    final float width, height;

    private EntityType(MobCategory category, float width, float height) {
        this.category = category;
        this.width = width;
        this.height = height;
    }

    public MobCategory m_20674_() {
        return category;
    }
}
