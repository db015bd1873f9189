// Stand-in for Blaze3D: a render pipeline and its builder (settings are taken and not used).
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.class_2960;

public class RenderPipeline {
    public static Builder builder(PipelineSnippet snippet) {
        return new Builder();
    }

    public static class Builder {
        public Builder withLocation(class_2960 location) {
            return this;
        }

        public Builder withVertexShader(class_2960 shader) {
            return this;
        }

        public Builder withFragmentShader(class_2960 shader) {
            return this;
        }

        public Builder withUniform(String name, UniformType type) {
            return this;
        }

        public Builder withDepthTestFunction(DepthTestFunction function) {
            return this;
        }

        public Builder withCull(boolean cull) {
            return this;
        }

        public Builder withBlend(BlendFunction blend) {
            return this;
        }

        public Builder withVertexFormat(VertexFormat format, VertexFormat.class_5596 mode) {
            return this;
        }

        public RenderPipeline build() {
            // Checks nothing here; Blaze3D's build() throws IllegalStateException when the
            // location, shaders or vertex format are missing.
            return new RenderPipeline();
        }
    }
}
