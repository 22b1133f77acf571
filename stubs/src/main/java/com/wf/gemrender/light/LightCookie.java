// Stand-in for gemrender: com.wf.gemrender.light.LightCookie, only what Golem Core uses.
package com.wf.gemrender.light;

import net.minecraft.resources.Identifier;

/** A projected texture for spot lights. */
public record LightCookie(Identifier texture) {
}
