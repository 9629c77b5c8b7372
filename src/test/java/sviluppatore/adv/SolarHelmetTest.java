/*
 * Tests the solar helmets in a simulated game: stacks are looked up by their asp name with an
 * optional "charge" tag, worn or put in the inventory, and the player or game is ticked; charge is
 * read straight from that tag. Tests cover day, night and sky generation, the order in which worn
 * armour and inventory items get charged, menu broadcasts, loading of an older "Energy" value,
 * tooltip, HUD, bar and texture, damage absorption, creative-tab stacks and dye colour.
 */
package sviluppatore.adv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import host.Game;
import sviluppatore.adv.item.DyeableSolarHelmet;
import sviluppatore.adv.item.SolarHelmet;
import sviluppatore.adv.registry.ModRegistries;
import sviluppatore.ic2.core.item.Powered;
import sviluppatore.ic2.core.item.armor.ArmorHud;
import sviluppatore.ic2.core.item.armor.NanoArmor;

class SolarHelmetTest {
    @TempDir
    Path config;

    private static ItemStack stack(String name, double charge) {
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.get(new ResourceLocation("asp", name)));
        // A zero charge writes no tag, and charge reads a missing tag as 0, so both look the same
        // to the tests.
        if (charge > 0) stack.m_41784_().m_128347_("charge", charge);
        return stack;
    }

    private static double charge(ItemStack stack) {
        return stack.m_41783_() == null ? 0 : stack.m_41783_().m_128459_("charge");
    }

    @Test
    void wornHelmetChargesItselfThenAPoweredItemInTheInventoryInDaylight() {
        Game game = Game.start(config);
        game.player.m_8061_(EquipmentSlot.HEAD, stack("advanced_solar_helmet", 1_000_000 - 3));
        game.player.m_150109_().f_35974_.set(4, stack("hybrid_solar_helmet", 0));
        game.tick();
        // In daylight the advanced helmet makes 8: 3 top it up to 1,000,000 and the other 5 go to
        // the hybrid helmet at index 4.
        assertEquals(1_000_000, charge(game.player.m_6844_(EquipmentSlot.HEAD)));
        assertEquals(8 - 3, charge(game.player.m_150109_().f_35974_.get(4)));
    }

    @Test
    void generationFollowsDayNightAndTheSkyAboveThePlayer() {
        Game game = Game.start(config);
        ItemStack worn = stack("ultimate_solar_helmet", 0);
        game.player.m_8061_(EquipmentSlot.HEAD, worn);
        game.tick();
        // The ultimate helmet makes 512 in daylight and, on the next tick at night, 64 more.
        assertEquals(512, charge(worn));
        game.level.setDay(false);
        game.tick();
        assertEquals(512 + 64, charge(worn));
        BlockPos roof = game.player.m_20183_().m_7494_().m_7494_();
        game.level.m_7731_(roof, Blocks.STONE.m_49966_(), 3);
        game.tick();
        // A block two above the player's position stops generation.
        assertEquals(512 + 64, charge(worn));
        game.level.m_7731_(roof, Blocks.AIR.m_49966_(), 3);
        game.level.setSkyLight(false);
        game.level.setDay(true);
        game.tick();
        // Without sky light nothing is made even in daylight.
        assertEquals(512 + 64, charge(worn));
    }

    @Test
    void chargesBootsLeggingsChestItselfThenInventoryItemsUpToTierFour() {
        Game game = Game.start(config);
        List<EquipmentSlot> order = List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD);
        List<ArmorItem.Type> nanoSuit = List.of(ArmorItem.Type.BOOTS, ArmorItem.Type.LEGGINGS, ArmorItem.Type.CHESTPLATE);
        for (int i = 0; i < 3; i++) {
            game.player.m_8061_(order.get(i), new ItemStack(new NanoArmor(nanoSuit.get(i), new Item.Properties())));
            game.player.m_6844_(order.get(i)).m_41784_().m_128347_("charge", 1_000_000 - 300);
        }
        game.player.m_8061_(EquipmentSlot.HEAD, stack("ultimate_solar_helmet", 10_000_000 - 300));
        List<ItemStack> inventory = game.player.m_150109_().f_35974_;
        // A tier-5 item is never charged, showing only items up to tier four receive energy.
        inventory.set(0, new ItemStack(new NanoArmor(ArmorItem.Type.BOOTS, new Item.Properties()) {
            @Override
            public int getEnergyTier(ItemStack stack) {
                return 5;
            }
        }));
        inventory.set(1, stack("hybrid_solar_helmet", 0));
        // Per tick the rows give the charge added to feet, legs, chest and head above 300 below
        // capacity, and the hybrid's charge. With 512 a tick: tick 1 gives 300 to the boots and
        // 212 to the leggings; tick 2 gives 88, 300 and 124; tick 3 gives 176 to the helmet and
        // 336 to the hybrid.
        double[][] expected = {{300, 212, 0, 0, 0}, {300, 300, 300, 124, 0}, {300, 300, 300, 300, 336}};
        for (double[] tick : expected) {
            game.tick();
            for (int i = 0; i < 4; i++) {
                // Nano pieces hold 1,000,000 and the ultimate helmet 10,000,000.
                double capacity = i < 3 ? 1_000_000 : 10_000_000;
                assertEquals(capacity - 300 + tick[i], charge(game.player.m_6844_(order.get(i))), order.get(i).name());
            }
            assertEquals(0, charge(inventory.get(0)));
            assertEquals(tick[4], charge(inventory.get(1)));
        }
    }

    @ParameterizedTest
    @CsvSource({"advanced_solar_helmet, 8", "ultimate_solar_helmet, 512"})
    void openMenuIsBroadcastOnlyOnTicksWhenEnergyWentIn(String worn, int dayPower) {
        Game game = Game.start(config);
        BlockPos panel = new BlockPos(3, 64, 0);
        game.player.placeBlock(new ItemStack(ModRegistries.ADVANCED_SOLAR_PANEL_ITEM.get()), panel);
        game.player.useBlock(panel);
        game.player.m_8061_(EquipmentSlot.HEAD, SolarHelmet.fullyChargedStack(stack(worn, 0).m_41720_()));
        List<ItemStack> inventory = game.player.m_150109_().f_35974_;
        List<ItemStack> clientInventory = game.clientPlayer.m_150109_().f_35974_;
        inventory.set(5, SolarHelmet.fullyChargedStack(ModRegistries.HYBRID_SOLAR_HELMET.get()));
        game.player.tick();
        // A full hybrid takes no energy, so nothing is broadcast and the client's copy stays
        // empty.
        assertTrue(clientInventory.get(5).m_41619_());
        inventory.set(5, stack("hybrid_solar_helmet", 0));
        game.player.tick();
        // An empty hybrid takes the tick's day output, and that change is broadcast to the client.
        assertEquals(dayPower, charge(clientInventory.get(5)));
    }

    private static ItemStack load(String name, CompoundTag tag, CompoundTag forgeCaps) {
        CompoundTag saved = stack(name, 0).m_41739_(new CompoundTag());
        if (tag != null) saved.m_128365_("tag", tag);
        if (forgeCaps != null) saved.m_128365_("ForgeCaps", forgeCaps);
        // Builds a stack from its saved form, with the item tag under "tag" and capability data
        // under "ForgeCaps" when given.
        return ItemStack.m_41712_(saved);
    }

    private static CompoundTag energy(int previous) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Energy", previous);
        return tag;
    }

    @Test
    void loadingMovesThePreviousEnergyValueIntoCharge() {
        Game game = Game.start(config);
        ItemStack moved = load("advanced_solar_helmet", energy(500), null);
        // An "Energy" of 500 in the tag becomes 500 stored, and the old key is removed.
        assertEquals(500, moved.getCapability(ForgeCapabilities.ENERGY).resolve().get().getEnergyStored());
        assertFalse(moved.m_41783_().m_128441_("Energy"));
        CompoundTag both = energy(500);
        both.m_128347_("charge", 100);
        ItemStack kept = load("hybrid_solar_helmet", both, null);
        // When both keys exist, the existing charge of 100 wins and "Energy" is still removed.
        assertEquals(100, charge(kept));
        assertFalse(kept.m_41783_().m_128441_("Energy"));
        ItemStack negative = load("ultimate_solar_helmet", energy(-5), null);
        // A negative "Energy" writes no charge and is dropped.
        assertFalse(negative.m_41783_().m_128441_("charge"));
        assertFalse(negative.m_41783_().m_128441_("Energy"));
        CompoundTag capabilities = energy(700);
        // "Energy" under ForgeCaps also becomes charge, and that capability tag keeps its own
        // value.
        assertEquals(700, charge(load("hybrid_solar_helmet", null, capabilities)));
        assertEquals(700, capabilities.m_128451_("Energy"));
        // With values in both places, the one in the tag (5) wins over ForgeCaps (9).
        assertEquals(5, charge(load("ultimate_solar_helmet", energy(5), energy(9))));
    }

    @ParameterizedTest
    @CsvSource({"0, '0  / 10 M EU'", "1050, '1.05 k / 10 M EU'", "1200, '1.2 k / 10 M EU'", "999960, '1000 k / 10 M EU'"})
    void tooltipShowsStoredAndCapacityWithSiPrefixes(int stored, String line) {
        Game.start(config);
        List<?> lines = stack("hybrid_solar_helmet", stored).m_41651_(null, TooltipFlag.NORMAL);
        // Zero has an empty prefix, hence the two spaces; 999,960 stays in the k range and shows
        // as 1000 k rather than 1 M.
        assertEquals(line, ((net.minecraft.network.chat.Component) lines.get(1)).getString());
    }

    @ParameterizedTest
    @CsvSource({"advanced_solar_helmet, 500000, 1000000, 3, 7, UNCOMMON, advancedsolarhelmet",
            "hybrid_solar_helmet, 10000000, 10000000, 4, 13, RARE, hybridsolarhelmet",
            "ultimate_solar_helmet, 0, 10000000, 4, 0, EPIC, ultimatesolarhelmet"})
    void barHudRarityTextureAndSoundFollowChargeAndTier(String name, int stored, int capacity, int tier, int bar,
            Rarity rarity, String texture) {
        Game game = Game.start(config);
        ItemStack worn = stack(name, stored);
        game.player.m_8061_(EquipmentSlot.HEAD, worn);
        ArmorItem item = (ArmorItem) worn.m_41720_();
        // The bar scales charge to 0–13: half charge gives 7, full gives 13, empty gives 0.
        assertEquals(bar, item.m_142158_(worn));
        assertEquals(List.of(stored + "/" + capacity + " FE", "Power Tier: " + tier), ArmorHud.lines(game.player));
        assertSame(rarity, worn.m_41791_());
        assertSame(SoundEvents.f_271165_, item.m_150681_());
        for (String type : new String[] {null, "overlay"}) {
            String path = item.getArmorTexture(worn, game.player, EquipmentSlot.HEAD, type);
            assertEquals("asp:textures/armour/" + texture + (type == null ? "" : "overlay") + ".png", path);
            // The texture must exist on the classpath under /assets/asp; substring(4) drops the
            // "asp:" namespace.
            assertNotNull(getClass().getResource("/assets/asp/" + path.substring(4)), path);
        }
    }

    @Test
    void chargedHelmetAbsorbsItsShareOfDamageForEnergy() {
        Game game = Game.start(config);
        Player player = game.player;
        ItemStack worn = stack("advanced_solar_helmet", 1_000_000);
        player.m_8061_(EquipmentSlot.HEAD, worn);
        player.m_6469_(new DamageSource("generic"), 10);
        assertEquals(19, player.m_21223_(), 1e-4);
        // Ten damage leaves the reading at 19, and the helmet spends 9 × 800 = 7,200 charge for
        // the points it takes.
        assertEquals(1_000_000 - 9 * 800, charge(worn), 1e-3);
        worn.m_41784_().m_128347_("charge", 1600);
        player.m_6469_(new DamageSource("generic"), 10);
        // A charge of 1,600 covers only 2 points at 800 each, so the reading falls by 8 to 11 and
        // the charge reaches 0.
        assertEquals(11, player.m_21223_(), 1e-4);
        assertEquals(0, charge(worn), 1e-3);
        player.m_6469_(new DamageSource("generic"), 5);
        // An empty helmet absorbs nothing, so all 5 points land.
        assertEquals(6, player.m_21223_(), 1e-4);
    }

    @Test
    void creativeTabHoldsAFullyChargedStackOfEachHelmet() {
        Game.start(config);
        int charged = 0;
        for (ItemStack stack : ModRegistries.MAIN_TAB.get().m_260957_()) {
            // Only Powered stacks with a tag are checked; each must be full and refuse even 1 FE,
            // and exactly three such stacks are expected.
            if (stack.m_41720_() instanceof Powered && stack.m_41783_() != null) {
                IEnergyStorage energy = stack.getCapability(ForgeCapabilities.ENERGY).resolve().get();
                assertEquals(energy.getMaxEnergyStored(), energy.getEnergyStored());
                assertEquals(0, energy.receiveEnergy(1, true));
                charged++;
            }
        }
        assertEquals(3, charged);
    }

    @Test
    void dyeableHelmetsKeepAColourUnderDisplayThatTintsLayerZero() {
        Game game = Game.start(config);
        ItemStack hybrid = stack("hybrid_solar_helmet", 0);
        DyeableSolarHelmet item = (DyeableSolarHelmet) hybrid.m_41720_();
        assertFalse(item.m_41113_(hybrid));
        // Before any colour is set, the check is false and layer 0 tints with -1.
        assertEquals(-1, game.minecraft.itemColor(hybrid, 0));
        item.m_41115_(hybrid, 0x3366FF);
        assertTrue(item.m_41113_(hybrid));
        // The colour is kept under display as "colour"; only layer 0 is tinted, and layer 1 stays
        // -1.
        assertEquals(0x3366FF, hybrid.m_41737_("display").m_128451_("colour"));
        assertEquals(0x3366FF, game.minecraft.itemColor(hybrid, 0));
        assertEquals(-1, game.minecraft.itemColor(hybrid, 1));
        item.m_41123_(hybrid);
        assertEquals(-1, item.m_41121_(hybrid));
        // Clearing removes the whole display compound once it has nothing else in it.
        assertFalse(hybrid.m_41783_().m_128441_("display"));

        ItemStack ultimate = stack("ultimate_solar_helmet", 0);
        ultimate.m_41698_("display").m_128405_("color", 0x00FF00);
        // A value under the "color" spelling is ignored, so the item still reads -1.
        assertEquals(-1, item.m_41121_(ultimate));
        item.m_41115_(ultimate, 0x112233);
        assertEquals(0x112233, game.minecraft.itemColor(ultimate, 0));
        item.m_41123_(ultimate);
        assertFalse(ultimate.m_41737_("display").m_128441_("colour"));
        // Clearing removes only "colour" and leaves the "color" entry in place.
        assertTrue(ultimate.m_41737_("display").m_128441_("color"));
    }
}
