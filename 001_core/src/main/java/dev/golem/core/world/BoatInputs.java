package dev.golem.core.world;

/** The four rider-input reads a controlled boat consults. */
public interface BoatInputs {
    /**
     * One flag per direction, prefixed with golem$ to avoid name clashes on the implementing
     * class.
     */
    boolean golem$inputLeft();

    boolean golem$inputRight();

    boolean golem$inputUp();

    boolean golem$inputDown();
}
