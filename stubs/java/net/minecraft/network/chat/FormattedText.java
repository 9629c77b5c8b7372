// Stand-in for Minecraft 1.20.1 (game host): text that can be shown.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
