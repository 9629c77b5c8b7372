// Small working replacement for the sviluppatore.ic2 energy library: the quantum suit helmet.
package sviluppatore.ic2.core.item.armor;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;

public class QuantumHelmet extends ElectricArmor {
    public QuantumHelmet(Item.Properties properties) {
        super(ArmorItem.Type.HELMET, properties, 10_000_000, 12_000, 4, 20_000, 0.15D);
    }
}
