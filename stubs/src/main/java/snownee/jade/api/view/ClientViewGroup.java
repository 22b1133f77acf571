// Stand-in for Jade: snownee.jade.api.view.ClientViewGroup, only what Golem Core uses.
package snownee.jade.api.view;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class ClientViewGroup<T> {
    public final List<T> views;

    public ClientViewGroup(List<T> views) {
        this.views = views;
    }

    /** Maps each group's views; {@code decorator}, when given, sees each pair of groups. */
    public static <IN, OUT> List<ClientViewGroup<OUT>> map(List<ViewGroup<IN>> groups, Function<IN, OUT> itemFactory,
            BiConsumer<ViewGroup<IN>, ClientViewGroup<OUT>> decorator) {
        List<ClientViewGroup<OUT>> out = new ArrayList<>(groups.size());
        for (ViewGroup<IN> group : groups) {
            ClientViewGroup<OUT> client = new ClientViewGroup<>(group.views.stream().map(itemFactory).toList());
            if (decorator != null) {
                decorator.accept(group, client);
            }
            out.add(client);
        }
        return out;
    }
}
