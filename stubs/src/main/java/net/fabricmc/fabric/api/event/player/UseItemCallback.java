// Stand-in for Fabric: net.fabricmc.fabric.api.event.player.UseItemCallback, only what Golem Core uses.
package net.fabricmc.fabric.api.event.player;

public class UseItemCallback {
}
