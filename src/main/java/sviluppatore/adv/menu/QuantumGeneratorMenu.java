/*
 * Backs the screen of a QuantumGeneratorBlockEntity that has no item slots. The menu holds the 36
 * player slots and four synced data values, and turns button clicks into changes on the block
 * entity. Constructors that read a buffer look up the block entity at the m_130135_ position and
 * may get null; then every button is refused and m_6875_ returns false. The getters decode the
 * data: production as a low/high 16-bit pair in 0-1, the tier in 2 and an active flag in 3.
 */
package sviluppatore.adv.menu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import sviluppatore.adv.blockentity.QuantumGeneratorBlockEntity;
import sviluppatore.adv.registry.ModRegistries;

public class QuantumGeneratorMenu extends AbstractContainerMenu
{
    protected final QuantumGeneratorBlockEntity blockEntity;
    protected final ContainerData data;

    public QuantumGeneratorMenu(int containerId, Inventory inventory, FriendlyByteBuf buffer)
    {
        this(ModRegistries.QUANTUM_GENERATOR_MENU.get(), containerId, inventory,
                getBlockEntity(inventory, buffer.m_130135_()), new SimpleContainerData(4));
    }

    public QuantumGeneratorMenu(MenuType<?> menuType, int containerId, Inventory inventory, FriendlyByteBuf buffer)
    {
        this(menuType, containerId, inventory, buffer, 4);
    }

    public QuantumGeneratorMenu(MenuType<?> menuType, int containerId, Inventory inventory, FriendlyByteBuf buffer, int dataCount)
    {
        // Math.max keeps a negative dataCount from reaching SimpleContainerData.
        this(menuType, containerId, inventory, getBlockEntity(inventory, buffer.m_130135_()), new SimpleContainerData(Math.max(0, dataCount)));
    }

    public QuantumGeneratorMenu(int containerId, Inventory inventory, QuantumGeneratorBlockEntity blockEntity, ContainerData data)
    {
        this(ModRegistries.QUANTUM_GENERATOR_MENU.get(), containerId, inventory, blockEntity, data);
    }

    public QuantumGeneratorMenu(MenuType<?> menuType, int containerId, Inventory inventory, QuantumGeneratorBlockEntity blockEntity, ContainerData data)
    {
        super(menuType, containerId);
        this.blockEntity = blockEntity;
        this.data = data;

        addPlayerInventory(inventory, 8, 110);
        m_38884_(data);
    }

    protected static QuantumGeneratorBlockEntity getBlockEntity(Inventory inventory, BlockPos pos)
    {
        return inventory.f_35978_.m_9236_().m_7702_(pos) instanceof QuantumGeneratorBlockEntity blockEntity ? blockEntity : null;
    }

    protected void addPlayerInventory(Inventory inventory, int x, int y)
    {
        for (int row = 0; row < 3; row++)
        {
            // Main rows use inventory indices 9-35 on an 18-pixel grid from (8, 110). Hotbar
            // indices 0-8 go 58 pixels below the first row, at y 168 with these arguments.
            for (int column = 0; column < 9; column++)
                m_38897_(new Slot(inventory, column + row * 9 + 9, x + column * 18, y + row * 18));
        }
        for (int column = 0; column < 9; column++)
            m_38897_(new Slot(inventory, column, x + column * 18, y + 58));
    }

    @Override
    public boolean m_6366_(Player player, int id)
    {
        // Without a block entity, every button id is rejected.
        if (blockEntity == null)
            return false;

        return handleMenuButton(player, id);
    }

    // Buttons 0-5 and 10-15 adjust production, 20-25 select tiers 1-6.
    protected boolean handleMenuButton(Player player, int id)
    {
        // Ids 0-5 step by 1, 10 or 100 and ids 10-15 by 5, 50 or 500, in either direction. Tier
        // ids map by id - 19, so 20 gives tier 1 and 25 gives tier 6. Handled ids return true
        // whatever the block entity does with the value, and any other id returns false.
        switch (id)
        {
            case 0 -> blockEntity.changeProduction(-100);
            case 1 -> blockEntity.changeProduction(-10);
            case 2 -> blockEntity.changeProduction(-1);
            case 3 -> blockEntity.changeProduction(1);
            case 4 -> blockEntity.changeProduction(10);
            case 5 -> blockEntity.changeProduction(100);
            case 10 -> blockEntity.changeProduction(-500);
            case 11 -> blockEntity.changeProduction(-50);
            case 12 -> blockEntity.changeProduction(-5);
            case 13 -> blockEntity.changeProduction(5);
            case 14 -> blockEntity.changeProduction(50);
            case 15 -> blockEntity.changeProduction(500);
            case 20, 21, 22, 23, 24, 25 -> blockEntity.setTier(id - 19);
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index)
    {
        // The only slots are player slots, so a shift-move always returns an empty stack and moves
        // nothing.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player)
    {
        // Requires the same block entity to still be at its position in a level, and m_20275_ to
        // the block centre to be at most 64.0.
        return blockEntity != null && blockEntity.m_58904_() != null
                && blockEntity.m_58904_().m_7702_(blockEntity.m_58899_()) == blockEntity
                && player.m_20275_(blockEntity.m_58899_().m_123341_() + 0.5D, blockEntity.m_58899_().m_123342_() + 0.5D, blockEntity.m_58899_().m_123343_() + 0.5D) <= 64.0D;
    }

    public QuantumGeneratorBlockEntity getBlockEntity()
    {
        return blockEntity;
    }

    public ContainerData getData()
    {
        return data;
    }

    public int production()
    {
        // Same low/high split as the data pairs: low 500 with high 0 gives 500, and high 1 adds
        // 65536.
        return (data.m_6413_(0) & 0xFFFF) | ((data.m_6413_(1) & 0xFFFF) << 16);
    }

    public int tier()
    {
        // The tier is a single data value, read without combining.
        return data.m_6413_(2);
    }

    public boolean active()
    {
        return data.m_6413_(3) != 0;
    }
}
