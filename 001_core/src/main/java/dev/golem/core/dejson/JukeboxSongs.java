package dev.golem.core.dejson;

import com.google.gson.JsonObject;

/**
 * Jukebox soundtrack entries.
 *
 * A jukebox song is data: a sound event, a displayed description, a length,
 * and how strongly a jukebox holding it reads out on a comparator.
 */
public final class JukeboxSongs {

    private JukeboxSongs() {
    }

    /**
     * A jukebox song at {@code data/<namespace>/jukebox_song/<id>.json}. The
     * description is a translatable component, given by its key.
     *
     * @param comparator the comparator signal, 0-15
     */
    public static JsonObject declare(String namespace, String id, String soundEvent, String descriptionKey,
            float lengthInSeconds, int comparator) {
        Models.requireId(soundEvent, "sound event");
        if (lengthInSeconds <= 0) {
            throw new DejsonException(id + " has no length");
        }
        // A comparator reads 0 to 15, inclusive at both ends.
        if (comparator < 0 || comparator > 15) {
            throw new DejsonException(id + " comparator " + comparator);
        }
        // The description is written as {"translate": descriptionKey}.
        JsonObject description = new JsonObject();
        description.addProperty("translate", descriptionKey);

        JsonObject out = new JsonObject();
        out.addProperty("comparator_output", comparator);
        out.add("description", description);
        out.addProperty("length_in_seconds", lengthInSeconds);
        out.addProperty("sound_event", soundEvent);
        return Data.declare("data/" + namespace + "/jukebox_song/" + id + ".json", out);
    }

    /** The Vanilla disc tag, ready to extend. */
    public static JsonObject discs(String... ids) {
        // The tag is declared in the minecraft namespace, so these ids join the Vanilla
        // music_discs tag.
        return Tags.item("minecraft", "music_discs", ids);
    }
}
