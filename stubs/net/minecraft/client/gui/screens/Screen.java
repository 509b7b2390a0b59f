// Stand-in for Minecraft's Screen: the host can't be had here; only what this mod calls.
package net.minecraft.client.gui.screens;

public class Screen {
    private static boolean shiftDown;
    private static boolean altDown;

    /**
     * Stub flag; vanilla reads the live keyboard.
     */
    public static boolean m_96638_() {
        return shiftDown;
    }

    public static boolean m_96639_() {
        return altDown;
    }

    public static void setShiftDown(boolean down) {
        shiftDown = down;
    }

    public static void setAltDown(boolean down) {
        altDown = down;
    }
}
