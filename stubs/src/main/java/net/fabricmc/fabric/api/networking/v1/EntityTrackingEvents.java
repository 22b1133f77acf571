// Stand-in for Fabric: net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents, only what Golem Core uses.
package net.fabricmc.fabric.api.networking.v1;

public class EntityTrackingEvents {
}
