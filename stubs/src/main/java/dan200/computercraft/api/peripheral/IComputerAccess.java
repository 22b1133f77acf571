// Stand-in for CC: Tweaked: dan200.computercraft.api.peripheral.IComputerAccess, only what Golem Core uses.
package dan200.computercraft.api.peripheral;

/** The computer a peripheral is attached to. */
public interface IComputerAccess {
    String getAttachmentName();
}
