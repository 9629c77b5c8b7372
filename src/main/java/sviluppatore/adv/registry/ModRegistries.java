/*
 * Declares the mod's blocks, items, block entity types, menus, recipe type, recipe serializer and
 * creative tab under the "asp" namespace, each held as a RegistryObject on one of seven deferred
 * registers. Static fields initialise in textual order, so blocks are declared before the items
 * and block entity types whose suppliers look them up, and the component map exists before any
 * component is added to it. Every supplier runs only when its register fires on the bus passed to
 * register, so the get() calls inside suppliers are deferred until then. The creative tab reads
 * these objects back to build its listing.
 */
package sviluppatore.adv.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import sviluppatore.adv.block.MolecularTransformerBlock;
import sviluppatore.adv.block.QuantumGeneratorBlock;
import sviluppatore.adv.block.SolarPanelBlock;
import sviluppatore.adv.blockentity.MolecularTransformerBlockEntity;
import sviluppatore.adv.blockentity.QuantumGeneratorBlockEntity;
import sviluppatore.adv.blockentity.SolarPanelBlockEntity;
import sviluppatore.adv.energy.SolarPanelTier;
import sviluppatore.adv.item.DyeableSolarHelmet;
import sviluppatore.adv.item.SolarHelmet;
import sviluppatore.adv.menu.MolecularTransformerMenu;
import sviluppatore.adv.menu.QuantumGeneratorMenu;
import sviluppatore.adv.menu.SolarPanelMenu;
import sviluppatore.adv.recipe.MolecularTransformerRecipe;

public final class ModRegistries {
    /**
     * All seven registers share the "asp" namespace, so ids become asp:<name>, for example
     * asp:advanced_solar_panel. A block, its item and its block entity type reuse one path because
     * each lives in a separate registry.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "asp");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "asp");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "asp");
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "asp");
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "asp");
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "asp");
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "asp");

    /**
     * Each panel block gets its tier through its constructor, so the four panels differ only in
     * the SolarPanelTier they receive.
     */
    public static final RegistryObject<Block> ADVANCED_SOLAR_PANEL = BLOCKS.register("advanced_solar_panel", () -> new SolarPanelBlock(SolarPanelTier.ADVANCED));
    public static final RegistryObject<Block> HYBRID_SOLAR_PANEL = BLOCKS.register("hybrid_solar_panel", () -> new SolarPanelBlock(SolarPanelTier.HYBRID));
    public static final RegistryObject<Block> ULTIMATE_SOLAR_PANEL = BLOCKS.register("ultimate_solar_panel", () -> new SolarPanelBlock(SolarPanelTier.ULTIMATE));
    public static final RegistryObject<Block> QUANTUM_SOLAR_PANEL = BLOCKS.register("quantum_solar_panel", () -> new SolarPanelBlock(SolarPanelTier.QUANTUM));
    public static final RegistryObject<Block> MOLECULAR_TRANSFORMER = BLOCKS.register("molecular_transformer", MolecularTransformerBlock::new);
    public static final RegistryObject<Block> QUANTUM_GENERATOR = BLOCKS.register("quantum_generator", QuantumGeneratorBlock::new);

    /**
     * Items resolve their block inside the supplier built by blockItem, so referencing a block
     * RegistryObject here does not touch the block itself during class initialisation.
     */
    public static final RegistryObject<Item> ADVANCED_SOLAR_PANEL_ITEM = blockItem("advanced_solar_panel", ADVANCED_SOLAR_PANEL);
    public static final RegistryObject<Item> HYBRID_SOLAR_PANEL_ITEM = blockItem("hybrid_solar_panel", HYBRID_SOLAR_PANEL);
    public static final RegistryObject<Item> ULTIMATE_SOLAR_PANEL_ITEM = blockItem("ultimate_solar_panel", ULTIMATE_SOLAR_PANEL);
    public static final RegistryObject<Item> QUANTUM_SOLAR_PANEL_ITEM = blockItem("quantum_solar_panel", QUANTUM_SOLAR_PANEL);
    /**
     * The fully qualified name is needed because the simple name MolecularTransformerBlock already
     * refers to the imported block class; this item class gets the block and fresh properties
     * rather than going through blockItem.
     */
    public static final RegistryObject<Item> MOLECULAR_TRANSFORMER_ITEM = ITEMS.register("molecular_transformer", () -> new sviluppatore.adv.item.MolecularTransformerBlock(MOLECULAR_TRANSFORMER.get(), new Item.Properties()));
    public static final RegistryObject<Item> QUANTUM_GENERATOR_ITEM = blockItem("quantum_generator", QUANTUM_GENERATOR);

    /**
     * Must stay declared above the component fields, since component() writes into it during
     * static initialisation and would hit a null map otherwise. Insertion order is kept, so the
     * tab lists components in the order they are declared below.
     */
    public static final Map<String, RegistryObject<Item>> CRAFTING_ITEMS = new LinkedHashMap<>();
    public static final RegistryObject<Item> SUNNARIUM = component("sunnarium");
    public static final RegistryObject<Item> SUNNARIUM_PART = component("sunnarium_part");
    public static final RegistryObject<Item> SUNNARIUM_ALLOY = component("sunnarium_alloy");
    public static final RegistryObject<Item> IRRADIANT_URANIUM = component("irradiant_uranium");
    public static final RegistryObject<Item> ENRICHED_SUNNARIUM = component("enriched_sunnarium");
    public static final RegistryObject<Item> ENRICHED_SUNNARIUM_ALLOY = component("enriched_sunnarium_alloy");
    public static final RegistryObject<Item> IRRADIANT_GLASS_PANE = component("irradiant_glass_pane");
    public static final RegistryObject<Item> IRIDIUM_IRON_PLATE = component("iridium_iron_plate");
    public static final RegistryObject<Item> REINFORCED_IRIDIUM_IRON_PLATE = component("reinforced_iridium_iron_plate");
    public static final RegistryObject<Item> IRRADIANT_REINFORCED_PLATE = component("irradiant_reinforced_plate");
    public static final RegistryObject<Item> IRIDIUM_INGOT = component("iridium_ingot");
    public static final RegistryObject<Item> INGOT_URAN = component("ingot_uran");
    public static final RegistryObject<Item> MT_CORE = component("mt_core");
    public static final RegistryObject<Item> QUANTUM_CORE = component("quantum_core");

    /**
     * Only three tiers have helmets: the advanced helmet uses SolarHelmet, while hybrid and
     * ultimate use DyeableSolarHelmet.
     */
    public static final RegistryObject<Item> DOUBLE_STONE_SLAB = ITEMS.register("double_stone_slab", DoubleStoneSlabItem::new);
    public static final RegistryObject<Item> ADVANCED_SOLAR_HELMET = ITEMS.register("advanced_solar_helmet", () -> new SolarHelmet(SolarPanelTier.ADVANCED));
    public static final RegistryObject<Item> HYBRID_SOLAR_HELMET = ITEMS.register("hybrid_solar_helmet", () -> new DyeableSolarHelmet(SolarPanelTier.HYBRID));
    public static final RegistryObject<Item> ULTIMATE_SOLAR_HELMET = ITEMS.register("ultimate_solar_helmet", () -> new DyeableSolarHelmet(SolarPanelTier.ULTIMATE));

    /**
     * The lambda adapts a tier-specific factory to the (pos, state) form the builder expects, so
     * the four panel block entity types share SolarPanelBlockEntity and differ only in the tier
     * passed to create.
     */
    public static final RegistryObject<BlockEntityType<SolarPanelBlockEntity>> ADVANCED_SOLAR_PANEL_BE = BLOCK_ENTITIES.register("advanced_solar_panel", () -> BlockEntityType.Builder.m_155273_((pos, state) -> SolarPanelBlockEntity.create(SolarPanelTier.ADVANCED, pos, state), ADVANCED_SOLAR_PANEL.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<SolarPanelBlockEntity>> HYBRID_SOLAR_PANEL_BE = BLOCK_ENTITIES.register("hybrid_solar_panel", () -> BlockEntityType.Builder.m_155273_((pos, state) -> SolarPanelBlockEntity.create(SolarPanelTier.HYBRID, pos, state), HYBRID_SOLAR_PANEL.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<SolarPanelBlockEntity>> ULTIMATE_SOLAR_PANEL_BE = BLOCK_ENTITIES.register("ultimate_solar_panel", () -> BlockEntityType.Builder.m_155273_((pos, state) -> SolarPanelBlockEntity.create(SolarPanelTier.ULTIMATE, pos, state), ULTIMATE_SOLAR_PANEL.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<SolarPanelBlockEntity>> QUANTUM_SOLAR_PANEL_BE = BLOCK_ENTITIES.register("quantum_solar_panel", () -> BlockEntityType.Builder.m_155273_((pos, state) -> SolarPanelBlockEntity.create(SolarPanelTier.QUANTUM, pos, state), QUANTUM_SOLAR_PANEL.get()).m_58966_(null));
    /**
     * Unlike the panels, these two block entity types take the entity constructor directly as
     * their factory.
     */
    public static final RegistryObject<BlockEntityType<MolecularTransformerBlockEntity>> MOLECULAR_TRANSFORMER_BE = BLOCK_ENTITIES.register("molecular_transformer", () -> BlockEntityType.Builder.m_155273_(MolecularTransformerBlockEntity::new, MOLECULAR_TRANSFORMER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<QuantumGeneratorBlockEntity>> QUANTUM_GENERATOR_BE = BLOCK_ENTITIES.register("quantum_generator", () -> BlockEntityType.Builder.m_155273_(QuantumGeneratorBlockEntity::new, QUANTUM_GENERATOR.get()).m_58966_(null));

    /**
     * One menu type serves all four panel tiers. IForgeMenuType.create accepts a constructor that
     * also receives the extra data buffer sent when the menu opens.
     */
    public static final RegistryObject<MenuType<SolarPanelMenu>> SOLAR_PANEL_MENU = MENUS.register("solar_panel", () -> IForgeMenuType.create(SolarPanelMenu::new));
    public static final RegistryObject<MenuType<MolecularTransformerMenu>> MOLECULAR_TRANSFORMER_MENU = MENUS.register("molecular_transformer", () -> IForgeMenuType.create(MolecularTransformerMenu::new));
    public static final RegistryObject<MenuType<QuantumGeneratorMenu>> QUANTUM_GENERATOR_MENU = MENUS.register("quantum_generator", () -> IForgeMenuType.create(QuantumGeneratorMenu::new));

    /**
     * The anonymous type overrides toString to return the same asp:molecular_transformer id it is
     * registered under.
     */
    public static final RegistryObject<RecipeType<MolecularTransformerRecipe>> MOLECULAR_TRANSFORMER_RECIPE_TYPE = RECIPE_TYPES.register("molecular_transformer", () -> new RecipeType<MolecularTransformerRecipe>() {
        @Override
        public String toString() {
            return "asp:molecular_transformer";
        }
    });
    public static final RegistryObject<RecipeSerializer<MolecularTransformerRecipe>> MOLECULAR_TRANSFORMER_RECIPE_SERIALIZER = RECIPE_SERIALIZERS.register("molecular_transformer", MolecularTransformerRecipe.Serializer::new);

    /**
     * Entries are added in a fixed order: the four panels, the transformer, the generator, two
     * stacks for each of the three helmets, every component in declaration order, and the slab
     * item last.
     */
    public static final RegistryObject<CreativeModeTab> MAIN_TAB = TABS.register("main", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.asp"))
            .m_257737_(() -> new ItemStack(ADVANCED_SOLAR_PANEL_ITEM.get()))
            .m_257501_((parameters, output) -> {
                output.m_246326_(ADVANCED_SOLAR_PANEL_ITEM.get());
                output.m_246326_(HYBRID_SOLAR_PANEL_ITEM.get());
                output.m_246326_(ULTIMATE_SOLAR_PANEL_ITEM.get());
                output.m_246326_(QUANTUM_SOLAR_PANEL_ITEM.get());
                output.m_246326_(MOLECULAR_TRANSFORMER_ITEM.get());
                output.m_246326_(QUANTUM_GENERATOR_ITEM.get());
                addHelmetVariants(output, ADVANCED_SOLAR_HELMET.get());
                addHelmetVariants(output, HYBRID_SOLAR_HELMET.get());
                addHelmetVariants(output, ULTIMATE_SOLAR_HELMET.get());
                // Reading the map keeps this list in step with component(), so adding a component
                // field also adds it to the tab.
                for (RegistryObject<Item> item : CRAFTING_ITEMS.values()) output.m_246326_(item.get());
                output.m_246326_(DOUBLE_STONE_SLAB.get());
            })
            .m_257652_());

    /**
     * Adds two stacks per helmet, a plain one and the one returned by
     * SolarHelmet.fullyChargedStack, so the three helmets give six tab entries.
     */
    private static void addHelmetVariants(CreativeModeTab.Output output, Item helmet) {
        output.m_246342_(new ItemStack(helmet));
        output.m_246342_(SolarHelmet.fullyChargedStack(helmet));
    }

    /**
     * Registers the item under the block's own name and resolves the block only when the item
     * supplier runs.
     */
    private static RegistryObject<Item> blockItem(String name, RegistryObject<Block> block) {
        return ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /**
     * Registers a plain item and records it in CRAFTING_ITEMS under the same name, which is how
     * every component reaches the creative tab.
     */
    private static RegistryObject<Item> component(String name) {
        RegistryObject<Item> item = ITEMS.register(name, () -> new Item(new Item.Properties()));
        CRAFTING_ITEMS.put(name, item);
        return item;
    }

    // Item that places a double stone slab block where it is used.
    private static final class DoubleStoneSlabItem extends Item {
        DoubleStoneSlabItem() {
            super(new Item.Properties());
        }

        /**
         * Places the block directly instead of going through a BlockItem, returning FAIL at any
         * failed check before the block is set or the stack changes.
         */
        @Override
        public InteractionResult m_6225_(UseOnContext context) {
            BlockPlaceContext placement = new BlockPlaceContext(context);
            // The placement context checks the clicked position first; if that check fails,
            // nothing is placed and no item is used.
            if (!placement.m_7059_()) return InteractionResult.FAIL;
            BlockPos pos = placement.m_8083_();
            Player player = context.m_43723_();
            // The permission check runs only when a player is present; with a null player it is
            // skipped entirely.
            if (player != null && !player.m_36204_(pos, context.m_43719_(), context.m_43722_())) return InteractionResult.FAIL;
            // The state is built from a vanilla block's default state with the slab-type property
            // forced to DOUBLE, so one item always yields a full double slab.
            BlockState state = Blocks.f_50405_.m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.DOUBLE);
            // If the level refuses the state, the method fails before playing a sound or consuming
            // the item.
            if (!context.m_43725_().m_7731_(pos, state, 11)) return InteractionResult.FAIL;
            // The sound comes from the placed state's sound type. The first derived value averages
            // the sound type's value with 1.0, so 0.5 becomes 0.75; the second is scaled by 0.8,
            // so 1.0 becomes 0.8.
            context.m_43725_().m_5594_(player, pos, state.m_60827_().m_56777_(), SoundSource.BLOCKS, (state.m_60827_().m_56773_() + 1.0F) / 2.0F, state.m_60827_().m_56774_() * 0.8F);
            // One item is removed when there is no player, or when the player's flag from
            // m_150110_() is false; when that flag is set, the stack is left unchanged.
            if (player == null || !player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
            return InteractionResult.m_19078_(context.m_43725_().f_46443_);
        }
    }

    /**
     * Attaches all seven deferred registers to the given bus. None of the RegistryObjects above
     * hold a value until this has run and the registries have fired.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus); ITEMS.register(bus); BLOCK_ENTITIES.register(bus); MENUS.register(bus);
        RECIPE_SERIALIZERS.register(bus); RECIPE_TYPES.register(bus); TABS.register(bus);
    }

    /**
     * Private so the class is used only through its static fields and methods.
     */
    private ModRegistries() {
    }
}
