// Stand-in for Forge's ForgeMod: the host can't be had here; only what this mod calls.
package net.minecraftforge.common;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    public static final RegistryObject<Attribute> ENTITY_REACH = RegistryObject.of(new Attribute("forge.entity_reach", 3.0));
    public static final RegistryObject<Attribute> BLOCK_REACH = RegistryObject.of(new Attribute("forge.block_reach", 4.5));
}
