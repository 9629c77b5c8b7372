// Stand-in for Minecraft 1.20.1 (game host): marks a widget the narrator can read (no narrator here).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
