/*
 * Tests the transformer recipe serializer against variations of BASE, sharing one game started for
 * the whole class. parse overlays changes on BASE and reads the result with the serializer's JSON
 * path, matches tests a one-stack container against the server level, and roundTrip writes and
 * reads the recipe through a buffer. describe flattens each accessor into one string, so a recipe
 * and its round trip can be compared whole. Bad values must load as a recipe that isValid rejects
 * and that never matches, before and after the network.
 */
package sviluppatore.adv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import host.Game;
import sviluppatore.adv.recipe.MolecularTransformerRecipe;
import sviluppatore.adv.registry.ModRegistries;

class MolecularTransformerRecipeTest {
    /**
     * Single quotes work because Gson's JsonParser.parseString reads leniently.
     */
    static final String BASE = "{'ingredient':{'item':'minecraft:coal','count':2},"
            + "'result':{'item':'asp:sunnarium','count':3},'energy':100,'INM':false}";
    @TempDir
    static Path config;
    static Game game;
    static RecipeSerializer<MolecularTransformerRecipe> serializer;

    @BeforeAll
    static void start() {
        game = Game.start(config);
        serializer = ModRegistries.MOLECULAR_TRANSFORMER_RECIPE_SERIALIZER.get();
    }

    /** BASE with the given keys replaced; a null removes the key. */
    static MolecularTransformerRecipe parse(String changes) {
        JsonObject json = JsonParser.parseString(BASE).getAsJsonObject();
        JsonParser.parseString(changes).getAsJsonObject().entrySet().forEach(entry -> {
            // A JSON null removes the key, so the case {'INM':null} tests a missing INM, not a
            // null one.
            if (entry.getValue().isJsonNull()) json.remove(entry.getKey()); else json.add(entry.getKey(), entry.getValue());
        });
        return serializer.m_6729_(new ResourceLocation("asp", "test"), json);
    }

    static boolean matches(MolecularTransformerRecipe recipe, Item item, int count) {
        return recipe.m_5818_(new SimpleContainer(new ItemStack(item, count)), game.level);
    }

    static MolecularTransformerRecipe roundTrip(MolecularTransformerRecipe recipe) {
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        serializer.m_6178_(buffer, recipe);
        return serializer.m_8005_(recipe.m_6423_(), buffer);
    }

    static String describe(MolecularTransformerRecipe recipe) {
        // Joins count, ingredient stacks, result count, template, energy and both flags. Equal
        // strings mean the recipes agree on each of these.
        return recipe.m_6423_() + ": " + recipe.ingredientCount() + " " + recipe.ingredientStacks() + " -> " + recipe.resultCount()
                + " " + recipe.resultTemplate() + ", " + recipe.energy() + (recipe.inm() ? " INM" : "") + (recipe.isValid() ? "" : " invalid");
    }

    static List<String> loaded(Level level) {
        return level.m_7465_().m_44013_(ModRegistries.MOLECULAR_TRANSFORMER_RECIPE_TYPE.get()).stream().map(MolecularTransformerRecipeTest::describe).toList();
    }

    @Test
    void shippedRecipesLoadAndReachTheClientUnchanged() {
        List<String> server = loaded(game.level);
        assertEquals(server, loaded(game.clientLevel));
        // Five shipped recipes, two checked in full. The coal one takes 128 coal for 80 irradiant
        // uranium at 500000 energy with INM.
        assertEquals(5, server.size());
        assertTrue(server.containsAll(List.of("asp:sunnarium: 1 [1 minecraft:diamond] -> 1 1 asp:sunnarium, 1000000",
                "asp:irradiant_uranium: 128 [1 minecraft:coal] -> 80 1 asp:irradiant_uranium, 500000 INM")), server::toString);
    }

    @Test
    void itemAndTagResultsCountsAndInmParseMatchAndSurviveTheNetwork() {
        MolecularTransformerRecipe plain = parse("{}");
        assertTrue(matches(plain, Items.COAL, 2));
        // One coal is below the required 2, and diamond is the wrong item.
        assertFalse(matches(plain, Items.COAL, 1) || matches(plain, Items.DIAMOND, 2));

        MolecularTransformerRecipe inm = parse("{'ingredient':{'item':'minecraft:coal','count':128},'result':{'item':'asp:sunnarium','count':80},'INM':true}");
        // With INM, the result count of 80 comes back from m_8043_ as a stack of 64.
        assertEquals("64 asp:sunnarium", inm.m_8043_(null).toString());

        // A result tag that holds nothing is passed over.
        MolecularTransformerRecipe tagged = parse("{'ingredient':{'tag':'asp:sunnarium'},'result':{'tag':'asp:none','tags':['asp:sunnarium']}}");
        // The ingredient has no count here, and a single sunnarium is enough to match it.
        assertTrue(matches(tagged, ModRegistries.SUNNARIUM.get(), 1));
        // The template is taken from the tags list, since asp:none yields nothing.
        assertEquals("1 asp:sunnarium", tagged.resultTemplate().toString());
        assertEquals(describe(tagged), describe(roundTrip(tagged)));
        // Result asp:none with no tags list leaves the recipe with no result, so even the 2 coal
        // BASE asks for must fail, before and after a round trip.
        MolecularTransformerRecipe empty = parse("{'result':{'tag':'asp:none'}}");
        assertFalse(matches(empty, Items.COAL, 2) || matches(roundTrip(empty), Items.COAL, 2));
    }

    /**
     * Each case breaks one rule: a zero or quoted ingredient count, an unknown item, a fractional
     * result count, 65 results without INM, a result with neither item nor tag, a non-string in
     * tags, energy of 2^32 + 1, which would wrap to 1 in 32 bits, and an INM that is missing or a
     * string.
     */
    @ParameterizedTest
    @ValueSource(strings = {"{'ingredient':{'item':'minecraft:coal','count':0}}", "{'ingredient':{'item':'minecraft:coal','count':'2'}}",
            "{'ingredient':{'item':'asp:nothing'}}", "{'result':{'item':'asp:sunnarium','count':2.5}}",
            "{'result':{'item':'asp:sunnarium','count':65}}", "{'result':{'count':1}}",
            "{'result':{'tags':['asp:sunnarium',1]}}", "{'energy':4294967297}", "{'INM':null}", "{'INM':'true'}"})
    void badValuesLoadAsARecipeThatNeverMatches(String changes) {
        MolecularTransformerRecipe recipe = parse(changes);
        assertFalse(recipe.isValid());
        // 64 coal would satisfy BASE's count of 2, so no bad value may fall back to a working
        // recipe, before or after the network.
        assertFalse(matches(recipe, Items.COAL, 64) || matches(roundTrip(recipe), Items.COAL, 64));
    }
}
