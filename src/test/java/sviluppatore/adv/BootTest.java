/*
 * Boot checks, each starting the game with a fresh temporary config directory. One walks
 * ModRegistries by reflection and requires each RegistryObject to resolve to the exact instance
 * stored under its id in some built-in registry. Another compares the main tab's contents and
 * order with the registration lists. The last checks that a missing config file is written out
 * with the quantum tier's default values.
 */
package sviluppatore.adv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Game;
import sviluppatore.adv.registry.ModRegistries;

class BootTest {
    @TempDir
    Path config;

    @Test
    void everyRegistryObjectResolvesUnderItsName() throws Exception {
        Game.start(config);
        int count = 0;
        for (Field field : ModRegistries.class.getFields()) {
            // Only RegistryObject fields are checked and counted. Other public fields, such as the
            // CRAFTING_ITEMS map, are skipped.
            if (field.get(null) instanceof RegistryObject<?> object) {
                Object value = object.get();
                assertTrue(object.getId().getNamespace().equals("asp"), field.getName());
                boolean found = false;
                for (Registry<?> registry : BuiltInRegistries.ORDER) {
                    // This is an identity check, so an equal but separate instance fails. The |=
                    // keeps scanning the remaining registries after a hit.
                    found |= registry.get(object.getId()) == value;
                }
                assertTrue(found, field.getName() + " is not registered as " + object.getId());
                count++;
            }
        }
        // 6 blocks, 24 items, 6 block entity types, 3 menus, the recipe type and serializer, the tab.
        assertEquals(42, count);
        // Also looked up by the literal id asp:molecular_transformer, not only through the
        // RegistryObject.
        assertSame(ModRegistries.MOLECULAR_TRANSFORMER_RECIPE_TYPE.get(),
                BuiltInRegistries.RECIPE_TYPE.get(new ResourceLocation("asp", "molecular_transformer")));
    }

    @Test
    void tabListsItsItemsInRegistrationOrder() {
        Game.start(config);
        CreativeModeTab tab = ModRegistries.MAIN_TAB.get();
        List<String> names = new ArrayList<>();
        // Each stack is named by its item's registry path, plus +charged when m_41783_ is
        // non-null. This tells each helmet's second copy apart from the first.
        for (ItemStack stack : tab.m_260957_()) {
            names.add(BuiltInRegistries.f_257033_.getKey(stack.m_41720_()).getPath() + (stack.m_41783_() != null ? "+charged" : ""));
        }
        List<String> expected = new ArrayList<>(List.of("advanced_solar_panel", "hybrid_solar_panel", "ultimate_solar_panel",
                "quantum_solar_panel", "molecular_transformer", "quantum_generator",
                "advanced_solar_helmet", "advanced_solar_helmet+charged", "hybrid_solar_helmet", "hybrid_solar_helmet+charged",
                "ultimate_solar_helmet", "ultimate_solar_helmet+charged"));
        // The crafting items follow the helmets in the map's key order, and double_stone_slab
        // comes last.
        ModRegistries.CRAFTING_ITEMS.keySet().forEach(expected::add);
        expected.add("double_stone_slab");
        assertEquals(expected, names);
        assertEquals("Solar Panels", tab.m_40786_().getString());
        // m_40787_ must give a stack of the advanced solar panel item.
        assertSame(ModRegistries.ADVANCED_SOLAR_PANEL_ITEM.get(), tab.m_40787_().m_41720_());
    }

    @Test
    void missingConfigIsWrittenWithDefaults() throws Exception {
        Game.start(config);
        // The file is expected at Sviluppatore/asp.json under the temporary directory passed to
        // Game.start.
        Path file = config.resolve("Sviluppatore").resolve("asp.json");
        assertTrue(Files.exists(file));
        JsonObject quantum = JsonParser.parseString(Files.readString(file)).getAsJsonObject()
                .getAsJsonObject("solar_panels").getAsJsonObject("quantum");
        assertEquals(4096, quantum.get("DayGeneration").getAsInt());
        assertEquals(2048, quantum.get("NightGeneration").getAsInt());
        assertEquals(10_000_000, quantum.get("Storage").getAsInt());
        assertEquals(8192, quantum.get("Output").getAsInt());
    }
}
