// Stand-in for Minecraft's Input (the movement keys read this tick): the host can't be had here; only what this mod calls.
package net.minecraft.client.player;

public class Input {
    public boolean f_108572_;
}
