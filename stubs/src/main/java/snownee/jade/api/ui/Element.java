// Stand-in for Jade: snownee.jade.api.ui.Element, only what Golem Core uses.
package snownee.jade.api.ui;

public abstract class Element implements IElement {
    private int x;
    private int y;
    private int flexGrow;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getFlexGrow() {
        return flexGrow;
    }

    public Element setFlexGrow(int flexGrow) {
        this.flexGrow = flexGrow;
        return this;
    }
}
