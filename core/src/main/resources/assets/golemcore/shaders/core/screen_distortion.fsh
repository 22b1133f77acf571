#version 330

// Sampler0: the distortion layer, Sampler1: tiling noise, Sampler2: a copy of the scene.
uniform sampler2D Sampler0;
uniform sampler2D Sampler1;
uniform sampler2D Sampler2;

in vec2 texCoord;
in float time;

out vec4 fragColor;

void main() {
    float strength = texture(Sampler0, texCoord).r;
    // The noise scrolls with time; its red and green, centred on 0, give the offset.
    vec2 noise = texture(Sampler1, texCoord * 4.0 + vec2(time * 0.05, time * 0.03)).rg - 0.5;
    vec2 offset = noise * strength * 0.05;
    fragColor = vec4(texture(Sampler2, texCoord + offset).rgb, 1.0);
}
