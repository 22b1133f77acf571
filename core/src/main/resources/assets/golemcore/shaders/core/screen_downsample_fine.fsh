#version 330

// Half-size with a wider 3x3 tent, for the first, sharpest level.
uniform sampler2D Sampler0;

in vec2 texCoord;
in float time;

out vec4 fragColor;

void main() {
    vec2 texel = 1.0 / vec2(textureSize(Sampler0, 0));
    vec4 sum = vec4(0.0);
    float total = 0.0;
    for (int x = -1; x <= 1; x++) {
        for (int y = -1; y <= 1; y++) {
            float weight = (2.0 - abs(float(x))) * (2.0 - abs(float(y)));
            sum += texture(Sampler0, texCoord + texel * vec2(x, y)) * weight;
            total += weight;
        }
    }
    fragColor = sum / total;
}
