// Small working replacement for the sviluppatore.ic2 energy library: a block entity the wrench can turn or remove.
package sviluppatore.ic2.core.block;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface IWrenchable {
    boolean wrenchCanSetFacing(Player player, int side);

    short getFacing();

    void setFacing(short side);

    boolean wrenchCanRemove(Player player);

    float getWrenchDropRate();

    ItemStack getWrenchDrop(Player player);
}
