#version 330

// A nine-tap gaussian blur along x.
uniform sampler2D Sampler0;

in vec2 texCoord;
in float time;

out vec4 fragColor;

void main() {
    vec2 step = vec2(1.0, 0.0) / vec2(textureSize(Sampler0, 0));
    const float weights[5] = float[](0.227027, 0.194595, 0.121622, 0.054054, 0.016216);
    vec4 sum = texture(Sampler0, texCoord) * weights[0];
    for (int i = 1; i < 5; i++) {
        sum += texture(Sampler0, texCoord + step * float(i) * 1.5) * weights[i];
        sum += texture(Sampler0, texCoord - step * float(i) * 1.5) * weights[i];
    }
    fragColor = sum;
}
