package dev.golem.core.world;

/** Ticks a boat's control behaviour. */
public interface BoatControl {
    /**
     * The golem$ prefix keeps the name from clashing with methods on the implementing class.
     */
    void golem$controlBoat();
}
