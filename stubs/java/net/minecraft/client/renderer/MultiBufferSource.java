// Stand-in for Minecraft 1.20.1 (game host): vertex buffers per render type; BufferSource keeps ended batches.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        public record Batch(RenderType renderType, List<BufferBuilder.Vertex> vertices) {
        }

        private final Map<RenderType, BufferBuilder> building = new LinkedHashMap<>();
        private final List<Batch> finished = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            return building.computeIfAbsent(renderType, type -> new BufferBuilder());
        }

        public void m_109912_(RenderType renderType) {
            BufferBuilder builder = building.remove(renderType);
            if (builder != null) {
                // The ended vertices are kept so they can be read back, where the game's buffer
                // source would draw them instead.
                finished.add(new Batch(renderType, builder.vertices()));
            }
        }

        /** Ends every batch still being built, in the order they were started. */
        public void endBatch() {
            for (RenderType type : new ArrayList<>(building.keySet())) {
                m_109912_(type);
            }
        }

        public List<Batch> finishedBatches() {
            return Collections.unmodifiableList(finished);
        }
    }
}
