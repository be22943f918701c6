// Stand-in for Fabric API's Event so the mod runs without the game.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/** Listeners in registration order; the invoker calls them as the event's factory combines them. */
public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    private Event(Function<List<T>, T> factory) {
        this.invoker = factory.apply(Collections.unmodifiableList(listeners));
    }

    public static <T> Event<T> create(Function<List<T>, T> factory) { return new Event<>(factory); }

    /**
     * No phase overload, unlike Fabric API's Event.
     */
    public void register(T listener) { listeners.add(listener); }

    public T invoker() { return invoker; }
}
