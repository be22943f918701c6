// Stand-in for Architectury's Event so the mod runs without the game.
package dev.architectury.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Listeners registered in order; the invoker calls each of them. */
public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    private Event(Function<List<T>, T> invokerFactory) { this.invoker = invokerFactory.apply(listeners); }

    public static <T> Event<T> of(Function<List<T>, T> invokerFactory) { return new Event<>(invokerFactory); }

    /**
     * No unregister here, unlike Architectury's Event.
     */
    public void register(T listener) { listeners.add(listener); }

    public T invoker() { return invoker; }
}
