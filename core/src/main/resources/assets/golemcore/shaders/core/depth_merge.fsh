#version 330

// Main, terrain and entity depth; the nearest of the three is written.
uniform sampler2D Sampler0;
uniform sampler2D Sampler1;
uniform sampler2D Sampler2;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    float depth = min(texture(Sampler0, texCoord).r, min(texture(Sampler1, texCoord).r, texture(Sampler2, texCoord).r));
    gl_FragDepth = depth;
    // The colour write mask is 0; this value is discarded.
    fragColor = vec4(0.0);
}
