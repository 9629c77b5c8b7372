// Stand-in for Minecraft 1.20.1 (game host): a component that can be appended to and styled. Translatable text resolves through the en_us
// language files on the classpath.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Integer color;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    public MutableComponent m_7220_(Component component) {
        siblings.add(component);
        return this;
    }

    /**
     * Keeps only a colour; the game's version also applies non-colour formats such as bold.
     */
    public MutableComponent m_130940_(ChatFormatting formatting) {
        color = formatting.m_126665_();
        return this;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public Integer getStyleColor() {
        return color;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(literal != null ? literal : Language.format(key, args));
        for (Component sibling : siblings) {
            text.append(sibling.getString());
        }
        return text.toString();
    }

    /**
     * The game's toString shows contents, siblings and style instead.
     */
    @Override
    public String toString() {
        return getString();
    }
}
