// Stand-in for Minecraft's Component (class_2561, literal text with style and siblings) so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_2561 {
    private final String text;
    private class_2583 style = class_2583.EMPTY;
    private final List<class_2561> siblings = new ArrayList<>();

    protected class_2561(String text) { this.text = text; }

    public static class_2561 method_43470(String text) { return new class_2561(text); }
    public static class_2561 method_43473() { return new class_2561(""); }

    public class_2561 method_10852(class_2561 sibling) { siblings.add(sibling); return this; }
    public class_2561 method_27692(class_124 format) { style = style.apply(format); return this; }
    public class_2561 method_27694(UnaryOperator<class_2583> f) { style = f.apply(style); return this; }

    /** The plain text of this component and its siblings. */
    public String getString() {
        StringBuilder sb = new StringBuilder(text);
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override public String toString() { return getString(); }
}
