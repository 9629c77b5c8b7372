/*
 * Checks the JEI side of the transformer recipes. startWith sends extra recipe JSON through the
 * serializer's JSON read, network write and network read, then hands the shipped recipes plus
 * these to the client level's recipe manager, so JEI sees them as a client would. layout finds a
 * recipe's layout by id path, and lines collects the drawn non-shadow text with positions. The
 * tests cover the category and catalyst, slot positions, count overlays and tooltips, large-number
 * labels, recipes with no stacks, wrapping, and the click area on the open transformer screen.
 */
package sviluppatore.adv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.JeiRuntime;
import mezz.jei.library.RecipeLayout;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Game;
import sviluppatore.adv.client.MolecularTransformerScreen;
import sviluppatore.adv.compat.jei.AdvancedSolarPanelsJeiPlugin;
import sviluppatore.adv.recipe.MolecularTransformerRecipe;
import sviluppatore.adv.registry.ModRegistries;

class JeiPluginTest {
    private static final RecipeType<MolecularTransformerRecipe> TYPE = AdvancedSolarPanelsJeiPlugin.MOLECULAR_TRANSFORMER;
    private static final String COAL = "\"item\":\"minecraft:coal\"";
    private static final String SUNNARIUM = "\"item\":\"asp:sunnarium\"";
    /**
     * A tag with no entries, which gives a recipe an ingredient or result that has no stacks.
     */
    private static final String NO_SUCH_TAG = "\"tag\":\"asp:no_such_tag\"";

    @TempDir
    Path config;

    /**
     * Energy is fixed at 1000 and INM at true; only the item or tag and the two counts vary.
     */
    private static String recipe(String ingredient, int count, String result, int resultCount) {
        return "{\"type\":\"asp:molecular_transformer\",\"ingredient\":{" + ingredient + ",\"count\":" + count
                + "},\"result\":{" + result + ",\"count\":" + resultCount + "},\"energy\":1000,\"INM\":true}";
    }

    /** Starts the game with extra recipes (asp:extra_N) read by the serializer and synced to the client level. */
    private Game startWith(String... recipes) {
        Game game = Game.start(config);
        RecipeSerializer<MolecularTransformerRecipe> serializer = ModRegistries.MOLECULAR_TRANSFORMER_RECIPE_SERIALIZER.get();
        // The shipped recipes are copied first, so they are passed to m_44024_ together with the
        // extras.
        List<Recipe<?>> synced = new ArrayList<>(game.clientLevel.m_7465_().m_44051_());
        for (int i = 0; i < recipes.length; i++) {
            ResourceLocation id = new ResourceLocation("asp", "extra_" + i);
            FriendlyByteBuf buffer = new FriendlyByteBuf();
            // The recipe is read from JSON and written to the buffer, then read back below, so JEI
            // only ever gets the network form.
            serializer.m_6178_(buffer, serializer.m_6729_(id, JsonParser.parseString(recipes[i]).getAsJsonObject()));
            synced.add(serializer.m_8005_(id, buffer));
        }
        game.clientLevel.m_7465_().m_44024_(synced);
        return game;
    }

    private static RecipeLayout<MolecularTransformerRecipe> layout(JeiRuntime jei, String path) {
        // Throws when no layout has that path, so a recipe JEI left out fails the lookup.
        return jei.layouts(TYPE).stream().filter(l -> l.recipe.m_6423_().getPath().equals(path)).findFirst().orElseThrow();
    }

    private static List<String> strings(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    /** The category's text lines as drawn, each with its position. */
    private static List<String> lines(GuiGraphics graphics) {
        // Shadowed text is the slot count overlay. Leaving it out keeps only the category's own
        // lines.
        return graphics.texts().stream().filter(t -> !t.shadow()).map(t -> t.text() + "@" + (int) t.x() + "," + (int) t.y()).toList();
    }

    @Test
    void categoryListsTheSyncedRecipesWithTheTransformerAsCatalyst() {
        Game game = Game.start(config);
        JeiRuntime jei = JeiRuntime.load();
        IRecipeCategory<MolecularTransformerRecipe> category = jei.category(TYPE);
        assertEquals(List.of(category), jei.categories());
        assertEquals("Molecular Transformer", category.getTitle().getString());
        List<MolecularTransformerRecipe> synced = game.clientLevel.m_7465_().m_44013_(ModRegistries.MOLECULAR_TRANSFORMER_RECIPE_TYPE.get());
        // The five shipped recipes; JEI must list exactly these in the same order.
        assertEquals(5, synced.size());
        assertEquals(synced, jei.recipes(TYPE));
        assertEquals(List.of(category), jei.categoriesForCatalyst(new ItemStack(ModRegistries.MOLECULAR_TRANSFORMER_ITEM.get())));
        for (RecipeLayout<MolecularTransformerRecipe> layout : jei.layouts(TYPE)) {
            // Each layout has the input slot at 14,7 and then the output at 14,42.
            assertEquals(List.of("INPUT 14,7", "OUTPUT 14,42"), layout.slots().stream().map(s -> s.role + " " + s.x + "," + s.y).toList());
        }
    }

    @Test
    void onlyCountsOver64ShowOneItemWithTheCountOverlayAndTooltipLine() {
        // Uses 64 coal in and 65 sunnarium out: one count at the limit and one just over it.
        startWith(recipe(COAL, 64, SUNNARIUM, 65));
        RecipeLayout<MolecularTransformerRecipe> layout = layout(JeiRuntime.load(), "extra_0");
        RecipeLayout.Slot input = layout.slots().get(0);
        RecipeLayout.Slot output = layout.slots().get(1);
        // At 64 the input slot holds the real count, with no overlay and no tooltip line.
        assertEquals("[64 minecraft:coal]", input.stacks.toString());
        assertNull(input.overlay);
        assertEquals(List.of(), input.tooltip());
        // Over 64 the slot shows a single item, and the real count moves to a tooltip line and a
        // drawn overlay.
        assertEquals("[1 asp:sunnarium]", output.stacks.toString());
        assertEquals(List.of("Count: 65"), strings(output.tooltip()));
        GuiGraphics graphics = new GuiGraphics();
        layout.draw(graphics);
        List<GuiGraphics.Text> overlays = graphics.texts().stream().filter(GuiGraphics.Text::shadow).toList();
        assertEquals(1, overlays.size());
        assertEquals("65", overlays.get(0).text());
        // The overlay must fall within the output slot box, x 14 to 30 and y 42 to 58.
        assertFalse(overlays.get(0).x() < 14 || overlays.get(0).x() > 30 || overlays.get(0).y() < 42 || overlays.get(0).y() > 58);
    }

    @Test
    void countsOfABillionOrMoreShowUpToThreeDecimals() {
        // 1,050,000,000 shows as 1.05G and 2,000,000,000 as 2G, so zeros left among the three
        // decimals are dropped.
        startWith(recipe(COAL, 1_050_000_000, SUNNARIUM, 2_000_000_000));
        RecipeLayout<MolecularTransformerRecipe> layout = layout(JeiRuntime.load(), "extra_0");
        assertEquals(List.of("Count: 1.05G"), strings(layout.slots().get(0).tooltip()));
        assertEquals(List.of("Count: 2G"), strings(layout.slots().get(1).tooltip()));
        GuiGraphics graphics = new GuiGraphics();
        layout.draw(graphics);
        assertEquals(List.of("Input: Coal x1.05G@46,5", "Output: Sunnarium@46,19", "x2G@46,28"), lines(graphics).subList(0, 3));
    }

    @Test
    void ingredientWithoutStacksDrawsAnEmptyNameAndEmptyResultsAreLeftOut() {
        // extra_0 has an ingredient tag with no stacks; extra_1 has a result tag with no stacks.
        startWith(recipe(NO_SUCH_TAG, 5, SUNNARIUM, 1), recipe(COAL, 1, NO_SUCH_TAG, 1));
        JeiRuntime jei = JeiRuntime.load();
        // Five shipped recipes plus extra_0 make six; extra_1 is left out because its result is
        // empty.
        assertEquals(6, jei.recipes(TYPE).size());
        assertFalse(jei.recipes(TYPE).stream().anyMatch(r -> r.m_6423_().getPath().equals("extra_1")));
        RecipeLayout<MolecularTransformerRecipe> layout = layout(jei, "extra_0");
        assertEquals(List.of(), layout.slots().get(0).stacks);
        GuiGraphics graphics = new GuiGraphics();
        layout.draw(graphics);
        // With no stack the item name is empty, so only the count remains after the label.
        assertEquals("Input: x5@46,5", lines(graphics).get(0));
    }

    @Test
    void wrappedLinesPushTheLaterLinesDown() {
        Game.start(config);
        GuiGraphics graphics = new GuiGraphics();
        // Each line starts 14 px below the one before, and a wrapped continuation 9 px below. Both
        // wraps push later lines down: Energy/op: lands at 42 instead of 33.
        layout(JeiRuntime.load(), "sunnarium").draw(graphics);
        // Two blits: a 170 by 64 region at 0,0, and a 12 by 11 region at 16,27.
        assertEquals("[Blit[texture=asp:textures/gui/moleculartransformer_jei.png, x=0, y=0, u=3.0, v=12.0, width=170, height=64], "
                + "Blit[texture=asp:textures/gui/moleculartransformer_jei.png, x=16, y=27, u=176.0, v=2.0, width=12, height=11]]",
                graphics.blits().toString());
        // "Output: Sunnarium x1" is 20 characters of 6 px, one more than 114 px holds.
        assertEquals(List.of("Input: Diamond x1@46,5", "Output: Sunnarium@46,19", "x1@46,28", "Energy/op:@46,42",
                "1,000,000 FE@46,51"), lines(graphics));
    }

    @Test
    void clickAreaOnTheOpenTransformerScreenShowsTheCategory() {
        Game game = Game.start(config);
        BlockPos pos = new BlockPos(1, 64, 0);
        game.player.placeBlock(new ItemStack(ModRegistries.MOLECULAR_TRANSFORMER_ITEM.get()), pos);
        game.player.useBlock(pos);
        MolecularTransformerScreen screen = assertInstanceOf(MolecularTransformerScreen.class, game.minecraft.screen);
        JeiRuntime jei = JeiRuntime.load();
        // The click area covers 10 by 15 px from 23,48 inside the screen. x+9 and y+14 are its
        // last pixels, and one step past any edge gives null.
        int x = screen.getGuiLeft() + 23;
        int y = screen.getGuiTop() + 48;
        assertEquals(TYPE, jei.recipeTypeAt(x, y));
        assertEquals(TYPE, jei.recipeTypeAt(x + 9, y + 14));
        assertNull(jei.recipeTypeAt(x - 1, y));
        assertNull(jei.recipeTypeAt(x + 10, y));
        assertNull(jei.recipeTypeAt(x, y - 1));
        assertNull(jei.recipeTypeAt(x, y + 15));
    }
}
