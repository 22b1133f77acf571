// Stand-in for CC: Tweaked: dan200.computercraft.api.peripheral.IPeripheral, only what Golem Core uses.
package dan200.computercraft.api.peripheral;

/** Something a computer can attach to. */
public interface IPeripheral {
    String getType();

    boolean equals(IPeripheral other);

    default Object getTarget() {
        return null;
    }
}
