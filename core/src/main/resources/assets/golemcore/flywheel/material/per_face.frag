// Core's fragment stage for double-sided gem surfaces on GemRender 0.1.14: each face is shaded as drawn, with
// cardinal lighting off (see GemModels.perFace), so the material adds nothing of its own.
void flw_materialFragment() {
}
