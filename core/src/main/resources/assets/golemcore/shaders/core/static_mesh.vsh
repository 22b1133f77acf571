#version 330

#moj_import <minecraft:light.glsl>
#moj_import <minecraft:fog.glsl>
#moj_import <minecraft:dynamictransforms.glsl>
#moj_import <minecraft:projection.glsl>

// A resident mesh drawn like entity_cutout_cull: the per-draw pose, colour, light and overlay
// come from this block instead of the vertices.
layout(std140) uniform StaticMesh {
    mat4 Pose;
    mat4 NormalMatrix;
    vec4 MeshColor;
    ivec4 LightOverlay;
    ivec4 Flags;
};

in vec3 Position;
in vec2 UV0;
in vec3 Normal;

uniform sampler2D Sampler1;
uniform sampler2D Sampler2;

out float sphericalVertexDistance;
out float cylindricalVertexDistance;
out vec4 vertexColor;
out vec4 lightMapColor;
out vec4 overlayColor;
out vec2 texCoord0;

void main() {
    vec4 position = Pose * vec4(Position, 1.0);
    gl_Position = ProjMat * ModelViewMat * position;
    sphericalVertexDistance = fog_spherical_distance(position.xyz);
    cylindricalVertexDistance = fog_cylindrical_distance(position.xyz);

    vec3 normal = mat3(NormalMatrix) * Normal;
    // Flags.x: the pose normalises its normals.
    if (Flags.x != 0) {
        normal = normalize(normal);
    }
    vertexColor = minecraft_mix_light(Light0_Direction, Light1_Direction, normal, MeshColor);
    lightMapColor = texelFetch(Sampler2, LightOverlay.xy / 16, 0);
    overlayColor = texelFetch(Sampler1, LightOverlay.zw, 0);
    texCoord0 = UV0;
}
