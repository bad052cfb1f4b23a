// Stand-in for Minecraft's Font: records each drawn string with its colour, pose translation, background and light; 6 px per char.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    public enum DisplayMode { NORMAL }

    public record Drawn(String text, float x, float y, int color, Vector3f translation, int background, int light) {}

    public final List<Drawn> drawn = new ArrayList<>();

    /**
     * Six pixels per character; Minecraft measures each glyph's own width.
     */
    public int m_92895_(String text) { return text.length() * 6; }

    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffer, DisplayMode mode, int background, int light) {
        drawn.add(new Drawn(text, x, y, color, pose.getTranslation(new Vector3f()), background, light));
        return (int) x + m_92895_(text);
    }
}
