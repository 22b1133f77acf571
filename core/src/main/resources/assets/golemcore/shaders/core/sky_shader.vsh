#version 330

#moj_import <minecraft:dynamictransforms.glsl>
#moj_import <minecraft:projection.glsl>

// Per draw: the sky's local matrix and 16 parameter vectors for the caller's fragment shader.
layout(std140) uniform GolemSkyShader {
    mat4 Local;
    vec4 Params[16];
};

in vec3 Position;
in vec2 UV0;

out vec2 texCoord0;
out vec3 localPosition;

void main() {
    vec4 local = Local * vec4(Position, 1.0);
    gl_Position = ProjMat * ModelViewMat * local;
    texCoord0 = UV0;
    localPosition = local.xyz;
}
