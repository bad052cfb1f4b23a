// Stand-in for Minecraft's Screen: only the shift-key query, reading a flag the host sets.
package net.minecraft.client.gui.screens;

public abstract class Screen {
    public static boolean shiftDown;

    public static boolean m_96638_() { return shiftDown; }
}
