// Stand-in for Minecraft's client: one instance holding the game renderer (camera) and the recording font.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.GameRenderer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Font f_91062_ = new Font();

    public static Minecraft m_91087_() { return INSTANCE; }
}
