// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.recipe.component.ComponentRole, only what Golem Core uses.
package dev.latvian.mods.kubejs.recipe.component;

public enum ComponentRole {
    INPUT,
    OUTPUT,
    OTHER
}
