/*
 * Gives BodyAnimations the Mo' Bends isAnimated check as its hook and logs that the integration is
 * active. Call it only when Mo' Bends is loaded.
 */
package dev.golem.core.mobends;

import dev.golem.core.GolemCore;
import dev.golem.core.render.BodyAnimations;

import goblinbob.mobends.api.skeleton.MoBendsAPI;

public final class MoBendsIntegration {

    private MoBendsIntegration() {
    }

    public static void setup() {
        BodyAnimations.install(MoBendsAPI::isAnimated);
        GolemCore.LOG.info("Mo' Bends present: humanoid layers follow its skeleton");
    }
}
