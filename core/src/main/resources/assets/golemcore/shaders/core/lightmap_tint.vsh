#version 330

// Golem Core lightmap cells (client/Lightmaps): POSITION_COLOR triangles already laid out in
// clip space over the 16x16 lightmap target, so the position passes straight through.
in vec3 Position;
in vec4 Color;

out vec4 vertexColor;

void main() {
    gl_Position = vec4(Position, 1.0);
    vertexColor = Color;
}
