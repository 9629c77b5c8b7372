// Stand-in for Jade: an item shown by Jade, with an optional text label.
package snownee.jade.api.view;

import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public class ItemView {
    public final ItemStack item;
    public final @Nullable String text;

    public ItemView(ItemStack item, @Nullable String text) {
        this.item = item;
        this.text = text;
    }
}
