// Stand-in for Blaze3D: the shared base a render pipeline is built from (a plain object).
package com.mojang.blaze3d.pipeline;

public class PipelineSnippet {
}
