// Stand-in for Fabric: net.fabricmc.api.EnvType, only what Golem Core uses.
package net.fabricmc.api;

public class EnvType {
}
