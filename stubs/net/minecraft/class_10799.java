// Stand-in for Minecraft: the built-in render pipelines and pipeline registration.
package net.minecraft;

import com.mojang.blaze3d.pipeline.PipelineSnippet;
import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class class_10799 {
    public static final PipelineSnippet field_56863 = new PipelineSnippet();
    public static final RenderPipeline field_56883 = new RenderPipeline();

    private class_10799() {
    }

    public static RenderPipeline method_67887(RenderPipeline pipeline) {
        // Returns the pipeline without recording it; Minecraft adds it to its table of pipelines
        // by location.
        return pipeline;
    }
}
