// Core's copy of linear fog for GemRender 0.1.14: the colour fades to the fog colour between the fog start and end.
vec4 flw_fogFilter(vec4 color) {
    float fade = clamp((flw_distance - flw_fogRange.x) / (flw_fogRange.y - flw_fogRange.x), 0.0, 1.0);
    return vec4(mix(color.rgb, flw_fogColor.rgb, fade * flw_fogColor.a), color.a);
}
