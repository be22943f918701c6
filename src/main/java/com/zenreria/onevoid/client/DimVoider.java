package com.zenreria.onevoid.client;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_525;
import net.minecraft.class_5321;
import net.minecraft.class_5363;

/** Enumerates the dimensions known to the world-creation screen, for the
 *  "add a dimension to void" picker. */
public final class DimVoider {
    private DimVoider() {}

    /** Union of both dimension sets of the creation screen's registries, excluding
     *  nothing — filtering the three vanilla ones out is the caller's job. */
    public static List<class_2960> list(class_525 createScreen) {
        // A LinkedHashSet drops ids that appear in both sets and keeps first-seen order, so each
        // dimension is listed once and the picker order stays stable.
        Set<class_2960> ids = new LinkedHashSet<>();
        for (Map.Entry<class_5321<class_5363>, class_5363> e : createScreen.method_48657().method_48728().comp_1027().method_29722()) ids.add(e.getKey().method_29177());
        // The second set is read through a map's entry set, so a dimension present in both sources
        // is still added only once.
        for (Map.Entry<class_5321<class_5363>, class_5363> e : createScreen.method_48657().method_48728().comp_1028().comp_1014().entrySet())
            ids.add(e.getKey().method_29177());
        return new ArrayList<>(ids);
    }

}
