#version 330

// The scene under translucent content; only its alpha is written (write mask: alpha).
uniform sampler2D Sampler0;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    fragColor = vec4(0.0, 0.0, 0.0, texture(Sampler0, texCoord).a);
}
