// Stand-in for Minecraft 26.1: net.minecraft.world.level.saveddata.SavedData, only what Golem Core uses.
package net.minecraft.world.level.saveddata;

/** Data saved with a level; dirty data is written on the next save. */
public abstract class SavedData {
    private boolean dirty;

    public void setDirty() {
        setDirty(true);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }
}
