#version 330

// A vertical nine-tap gaussian of Sampler0 (this level), combined by maximum with Sampler1 (the
// larger level above, sampled at the same place).
uniform sampler2D Sampler0;
uniform sampler2D Sampler1;

in vec2 texCoord;
in float time;

out vec4 fragColor;

void main() {
    vec2 step = vec2(0.0, 1.5) / vec2(textureSize(Sampler0, 0));
    const float weights[5] = float[](0.227027, 0.194595, 0.121622, 0.054054, 0.016216);
    vec4 sum = texture(Sampler0, texCoord) * weights[0];
    for (int i = 1; i < 5; i++) {
        sum += texture(Sampler0, texCoord + step * float(i)) * weights[i];
        sum += texture(Sampler0, texCoord - step * float(i)) * weights[i];
    }
    fragColor = max(sum, texture(Sampler1, texCoord));
}
