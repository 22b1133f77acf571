// Stand-in for Fabric: net.fabricmc.fabric.api.entity.FakePlayer, only what Golem Core uses.
package net.fabricmc.fabric.api.entity;

public class FakePlayer {
}
