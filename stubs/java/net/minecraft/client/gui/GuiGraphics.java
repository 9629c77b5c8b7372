// Stand-in for Minecraft 1.20.1 (game host): GUI drawing; keeps every text, blit, tooltip and item it draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.joml.Vector3f;

public class GuiGraphics {
    /** A drawn text; x and y are where it lands after the pose transform. */
    public record Text(String text, float x, float y, int color, boolean shadow) {
    }

    public record Blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height) {
    }

    public record Tooltip(List<Component> lines, int x, int y, ItemStack stack) {
        public List<String> strings() {
            return lines.stream().map(Component::getString).toList();
        }
    }

    /** customRenderer: drawn through the item's IClientItemExtensions renderer (its vertices are in bufferSource()). */
    public record ItemDraw(ItemStack stack, int x, int y, boolean customRenderer) {
    }

    private static final Set<ResourceLocation> FOUND_TEXTURES = ConcurrentHashMap.newKeySet();
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
    private final List<Text> texts = new ArrayList<>();
    private final List<Blit> blits = new ArrayList<>();
    private final List<Tooltip> tooltips = new ArrayList<>();
    private final List<ItemDraw> items = new ArrayList<>();

    public PoseStack m_280168_() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }

    /**
     * textureWidth and textureHeight are ignored and only the UV origin is recorded; the game
     * divides by them to get the texture coordinates.
     */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // A texture that is not on the classpath throws here; the game draws its missing-texture
        // pattern in its place.
        requireTexture(texture);
        Vector3f at = transform(x, y);
        blits.add(new Blit(texture, Math.round(at.x), Math.round(at.y), u, v, width, height));
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280614_(font, text, x - font.m_92852_(text) / 2, y, color, true);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        Integer styleColor = text.getStyleColor();
        return m_280056_(font, text.getString(), x, y, styleColor != null ? styleColor : color, shadow);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector3f at = transform(x, y);
        texts.add(new Text(text, at.x, at.y, color, shadow));
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public void m_280554_(Font font, FormattedText text, int x, int y, int width, int color) {
        for (String line : font.wrap(text.getString(), width)) {
            m_280056_(font, line, x, y, color, false);
            y += font.lineHeight;
        }
    }

    public void m_280666_(Font font, List<Component> lines, int mouseX, int mouseY) {
        tooltips.add(new Tooltip(List.copyOf(lines), mouseX, mouseY, ItemStack.f_41583_));
    }

    /**
     * The tooltip image is dropped here; the game draws it below the text lines.
     */
    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, ItemStack stack, int mouseX, int mouseY) {
        tooltips.add(new Tooltip(List.copyOf(lines), mouseX, mouseY, stack));
    }

    /** Draws an item in a 16x16 cell, through the item's custom renderer when it has one. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) {
            return;
        }
        // An item without a custom renderer is only recorded here; the game also draws its baked
        // model.
        BlockEntityWithoutLevelRenderer renderer = IClientItemExtensions.of(stack.m_41720_()).getCustomRenderer();
        boolean custom = renderer != BlockEntityWithoutLevelRenderer.NONE;
        Vector3f at = transform(x, y);
        items.add(new ItemDraw(stack.m_41777_(), Math.round(at.x), Math.round(at.y), custom));
        if (custom) {
            pose.m_85836_();
            pose.m_252880_(x + 8, y + 8, 150.0F);
            pose.m_85841_(16.0F, -16.0F, 16.0F);
            pose.m_252880_(-0.5F, -0.5F, -0.5F);
            renderer.m_108829_(stack, ItemDisplayContext.GUI, pose, bufferSource, BlockEntityRenderDispatcher.FULL_BRIGHT, OverlayTexture.f_118083_);
            pose.m_85849_();
            bufferSource.endBatch();
        }
    }

    /** The stack size in the cell's bottom-right corner, when it is not 1. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the count is drawn here; the game also draws the durability bar and the cooldown
        // overlay.
        if (stack.m_41619_() || stack.m_41613_() == 1) {
            return;
        }
        String count = String.valueOf(stack.m_41613_());
        pose.m_85836_();
        pose.m_252880_(0.0F, 0.0F, 200.0F);
        m_280056_(font, count, x + 17 - font.m_92895_(count), y + 9, 0xFFFFFF, true);
        pose.m_85849_();
    }

    public List<Text> texts() {
        return Collections.unmodifiableList(texts);
    }

    public List<String> textStrings() {
        return texts.stream().map(Text::text).toList();
    }

    public List<Blit> blits() {
        return Collections.unmodifiableList(blits);
    }

    public List<Tooltip> tooltips() {
        return Collections.unmodifiableList(tooltips);
    }

    public List<ItemDraw> items() {
        return Collections.unmodifiableList(items);
    }

    private Vector3f transform(int x, int y) {
        return pose.m_85850_().m_252922_().transformPosition(x, y, 0.0F, new Vector3f());
    }

    private static void requireTexture(ResourceLocation texture) {
        if (FOUND_TEXTURES.contains(texture)) {
            return;
        }
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        if (GuiGraphics.class.getClassLoader().getResource(path) == null) {
            throw new IllegalArgumentException("Missing texture " + texture + ": no " + path + " on the classpath");
        }
        FOUND_TEXTURES.add(texture);
    }
}
