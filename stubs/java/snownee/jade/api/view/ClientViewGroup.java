// Stand-in for Jade: a group of client-side views.
package snownee.jade.api.view;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import org.jetbrains.annotations.Nullable;

public class ClientViewGroup<T> {
    public final List<T> views;

    public ClientViewGroup(List<T> views) {
        this.views = views;
    }

    public static <IN, OUT> List<ClientViewGroup<OUT>> map(List<ViewGroup<IN>> groups, Function<IN, OUT> itemFactory,
            @Nullable BiConsumer<ViewGroup<IN>, ClientViewGroup<OUT>> clientGroupDecorator) {
        List<ClientViewGroup<OUT>> out = new ArrayList<>(groups.size());
        for (ViewGroup<IN> group : groups) {
            List<OUT> views = new ArrayList<>(group.views.size());
            for (IN view : group.views) {
                views.add(itemFactory.apply(view));
            }
            ClientViewGroup<OUT> client = new ClientViewGroup<>(views);
            if (clientGroupDecorator != null) {
                clientGroupDecorator.accept(group, client);
            }
            out.add(client);
        }
        return out;
    }
}
