#version 330

// One fullscreen triangle in clip space; z carries the effect time in seconds.
in vec3 Position;

out vec2 texCoord;
out float time;

void main() {
    gl_Position = vec4(Position.xy, 0.0, 1.0);
    texCoord = Position.xy * 0.5 + 0.5;
    time = Position.z;
}
