// Stand-in for Minecraft's ClientPacketListener: the host can't be had here; only what this mod calls.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
