#version 330

// The blurred bloom, stretched over the main target and added onto it.
uniform sampler2D Sampler0;

in vec2 texCoord;
in float time;

out vec4 fragColor;

void main() {
    fragColor = vec4(texture(Sampler0, texCoord).rgb, 1.0);
}
