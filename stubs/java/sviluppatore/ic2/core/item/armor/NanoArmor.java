// Small working replacement for the sviluppatore.ic2 energy library: a nano suit piece.
package sviluppatore.ic2.core.item.armor;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;

public class NanoArmor extends ElectricArmor {
    public NanoArmor(ArmorItem.Type type, Item.Properties properties) {
        super(type, properties, 1_000_000, 1_600, 3, 5_000, type == ArmorItem.Type.HELMET ? 0.15D : 0.3D);
    }
}
