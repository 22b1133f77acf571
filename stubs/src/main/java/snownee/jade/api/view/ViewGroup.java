// Stand-in for Jade: snownee.jade.api.view.ViewGroup, only what Golem Core uses.
package snownee.jade.api.view;

import java.util.List;

public class ViewGroup<T> {
    public final List<T> views;

    public ViewGroup(List<T> views) {
        this.views = views;
    }
}
