// Stand-in for Blaze3D's InputConstants: the host can't be had here; only what this mod calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    /**
     * Vanilla also has SCANCODE, MOUSE.
     */
    public enum Type {
        KEYSYM
    }
}
