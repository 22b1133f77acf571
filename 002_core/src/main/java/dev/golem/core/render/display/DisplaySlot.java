package dev.golem.core.render.display;

/** The display slots of an item model, each with its key in a vanilla {@code display} block. */
public enum DisplaySlot {
    THIRD_PERSON_RIGHT_HAND("thirdperson_righthand"),
    THIRD_PERSON_LEFT_HAND("thirdperson_lefthand"),
    FIRST_PERSON_RIGHT_HAND("firstperson_righthand"),
    FIRST_PERSON_LEFT_HAND("firstperson_lefthand"),
    HEAD("head"),
    GUI("gui"),
    GROUND("ground"),
    FIXED("fixed");

    private final String serializedName;

    DisplaySlot(String serializedName) {
        this.serializedName = serializedName;
    }

    /** The vanilla display key, e.g. {@code thirdperson_righthand}. */
    public String serializedName() {
        return serializedName;
    }

    /** The same view in the other hand; a slot that is no hand is its own partner. */
    public DisplaySlot partner() {
        return switch (this) {
            case THIRD_PERSON_RIGHT_HAND -> THIRD_PERSON_LEFT_HAND;
            case THIRD_PERSON_LEFT_HAND -> THIRD_PERSON_RIGHT_HAND;
            case FIRST_PERSON_RIGHT_HAND -> FIRST_PERSON_LEFT_HAND;
            case FIRST_PERSON_LEFT_HAND -> FIRST_PERSON_RIGHT_HAND;
            default -> this;
        };
    }

    public boolean leftHand() {
        return this == THIRD_PERSON_LEFT_HAND || this == FIRST_PERSON_LEFT_HAND;
    }
}
