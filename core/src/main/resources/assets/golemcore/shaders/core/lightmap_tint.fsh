#version 330

// The cell's colour; the pipeline's blend adds it to the lightmap or writes it over.
in vec4 vertexColor;

out vec4 fragColor;

void main() {
    fragColor = vertexColor;
}
