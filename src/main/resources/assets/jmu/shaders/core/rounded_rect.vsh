#version 150

// Rounded rectangle for the gui2 screens: the unit quad (Position = UV0) is stretched over the
// draw area, which RoundedRectShader.kt sends in GUI pixels together with the GUI screen size.

in vec3 Position;

// Nine vec4 in the order RoundedRectShader.writeUniforms packs them (std140, 144 bytes).
layout(std140) uniform RoundedRectData {
    vec4 DrawRect;      // drawX, drawY, drawW, drawH
    vec4 Rect;          // rectX, rectY, rectW, rectH
    vec4 Params;        // radius, border, shadowRadius, modeShadow (0/1)
    vec4 ScreenFeather; // screenW, screenH, feather, 0
    vec4 FillTop;       // RGBA
    vec4 FillBottom;
    vec4 BorderColor;
    vec4 ShadowColor;
    vec4 Debug;         // debugSolid, 0, 0, 0
};

out vec2 pixelPos;

void main() {
    pixelPos = DrawRect.xy + Position.xy * DrawRect.zw;
    // GUI pixels have y growing downwards; clip space has it growing upwards.
    vec2 ndc = pixelPos / max(ScreenFeather.xy, vec2(1.0)) * 2.0 - 1.0;
    gl_Position = vec4(ndc.x, -ndc.y, 0.0, 1.0);
}
