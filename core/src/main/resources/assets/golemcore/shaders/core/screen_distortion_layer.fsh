#version 330

#moj_import <minecraft:dynamictransforms.glsl>

// Distortion masks: red is the strength; masks add up in the layer.
uniform sampler2D Sampler0;

in vec4 vertexColor;
in vec2 texCoord0;

out vec4 fragColor;

void main() {
    vec4 mask = texture(Sampler0, texCoord0) * vertexColor * ColorModulator;
    fragColor = vec4(mask.rgb * mask.a, mask.a);
}
