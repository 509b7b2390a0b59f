// Stand-in for Forge's RegisterKeyMappingsEvent: the host can't be had here; only what this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {

    public void register(KeyMapping mapping) {
        Minecraft.m_91087_().f_91066_.keyMappings.add(mapping);
    }
}
