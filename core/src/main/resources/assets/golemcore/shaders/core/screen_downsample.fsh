#version 330

// Half-size: the average of four taps around the output texel.
uniform sampler2D Sampler0;

in vec2 texCoord;
in float time;

out vec4 fragColor;

void main() {
    vec2 texel = 1.0 / vec2(textureSize(Sampler0, 0));
    vec4 sum = texture(Sampler0, texCoord + texel * vec2(-0.5, -0.5))
             + texture(Sampler0, texCoord + texel * vec2(0.5, -0.5))
             + texture(Sampler0, texCoord + texel * vec2(-0.5, 0.5))
             + texture(Sampler0, texCoord + texel * vec2(0.5, 0.5));
    fragColor = sum * 0.25;
}
