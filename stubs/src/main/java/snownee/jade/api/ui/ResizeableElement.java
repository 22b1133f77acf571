// Stand-in for Jade: snownee.jade.api.ui.ResizeableElement, only what Golem Core uses.
package snownee.jade.api.ui;

/** An element the layout can widen into the free space of its row. */
public abstract class ResizeableElement extends Element {
    protected int width;
    protected int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public abstract void setFreeSpace(int width, int height);
}
