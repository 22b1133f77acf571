#version 330

#moj_import <minecraft:dynamictransforms.glsl>

// Bloom sources: the texture tinted by the vertex colour, added into the bloom layer.
uniform sampler2D Sampler0;

in vec4 vertexColor;
in vec2 texCoord0;

out vec4 fragColor;

void main() {
    vec4 color = texture(Sampler0, texCoord0) * vertexColor * ColorModulator;
    if (color.a <= 0.0) {
        discard;
    }
    fragColor = color;
}
