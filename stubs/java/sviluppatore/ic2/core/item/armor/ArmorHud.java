// Small working replacement for the sviluppatore.ic2 energy library: the armour HUD text.
package sviluppatore.ic2.core.item.armor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ArmorHud {
    private ArmorHud() {
    }

    /** The getHudInfo lines of the powered armour the player wears, head to feet. */
    public static List<String> lines(Player player) {
        List<String> lines = new ArrayList<>();
        for (EquipmentSlot slot : ElectricArmor.SLOTS) {
            ItemStack stack = player.m_6844_(slot);
            if (stack.m_41720_() instanceof ElectricArmor armor) {
                lines.addAll(armor.getHudInfo(stack));
            }
        }
        return lines;
    }
}
