#version 150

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

in vec2 pixelPos;

out vec4 fragColor;

// Signed distance to a rounded box centred at the origin: negative inside, positive outside.
float roundedBoxDistance(vec2 p, vec2 halfSize, float radius) {
    vec2 q = abs(p) - halfSize + radius;
    return min(max(q.x, q.y), 0.0) + length(max(q, 0.0)) - radius;
}

// Non-premultiplied "over": top drawn over bottom.
vec4 over(vec4 top, vec4 bottom) {
    float a = top.a + bottom.a * (1.0 - top.a);
    if (a <= 0.0) return vec4(0.0);
    return vec4((top.rgb * top.a + bottom.rgb * bottom.a * (1.0 - top.a)) / a, a);
}

void main() {
    // Debug solid mode fills the whole quad with the top colour.
    if (Debug.x > 0.5) {
        fragColor = FillTop;
        return;
    }
    vec2 halfSize = Rect.zw * 0.5;
    float radius = clamp(Params.x, 0.0, min(halfSize.x, halfSize.y));
    float dist = roundedBoxDistance(pixelPos - (Rect.xy + halfSize), halfSize, radius);
    float feather = max(ScreenFeather.z, 0.001);

    vec4 color;
    if (Params.w > 0.5) {
        // Shadow pass: full inside the rect, fading to nothing shadowRadius past its edge.
        color = ShadowColor;
        color.a *= 1.0 - smoothstep(0.0, max(Params.z, 0.001), dist);
    } else {
        // Vertical gradient from the rect's top edge to its bottom edge.
        float t = clamp((pixelPos.y - Rect.y) / max(Rect.w, 1.0), 0.0, 1.0);
        color = mix(FillTop, FillBottom, t);
        float border = Params.y;
        if (border > 0.0) {
            // The border is the band between the edge and border pixels inside it.
            vec4 band = BorderColor;
            band.a *= smoothstep(-border - feather * 0.5, -border + feather * 0.5, dist);
            color = over(band, color);
        }
        // The edge is anti-aliased over feather pixels centred on the outline.
        color.a *= 1.0 - smoothstep(-feather * 0.5, feather * 0.5, dist);
    }
    if (color.a <= 0.0) {
        discard;
    }
    fragColor = color;
}
