// Stand-in for Minecraft's MutableComponent: text with appended parts (styles are accepted and not drawn).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.client.resources.language.I18n;

public class MutableComponent implements Component {
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object... args) { this.text = text; this.key = key; this.args = args; }

    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    public MutableComponent m_130940_(ChatFormatting f) { return this; }

    @Override public String getString() {
        StringBuilder b = new StringBuilder(key == null ? text : I18n.m_118938_(key, args));
        siblings.forEach(c -> b.append(c.getString()));
        return b.toString();
    }
}
