// Stand-in for DataFixerUpper's DynamicOps so the mod runs without the game.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/** Builds and reads values of one format; {@link #convertTo} walks a value into another format. */
public interface DynamicOps<T> {
    T createNumeric(Number n);
    T createBoolean(boolean b);
    T createString(String s);
    T createList(List<T> items);
    T createMap(Map<String, T> entries);
    T empty();
}
