// Stand-in for Minecraft's GuiGraphics (class_332) so the mod runs without the game.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.joml.Vector3f;

/** Draws nothing: records the text, items and rectangles drawn (through the pose and inside the scissor),
 *  so that a frame can be printed as text. */
public class class_332 {
    /** One thing drawn: kind is "text", "item" or "fill"; widget is the widget being drawn, if any. */
    public record Drawn(String kind, String text, int x, int y, int x2, int y2, int color, class_339 widget) {}

    private final class_4587 pose = new class_4587();
    private final List<Drawn> drawn = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final Deque<class_339> widgets = new ArrayDeque<>();

    public class_332(int width, int height) { }

    public List<Drawn> drawn() { return drawn; }
    /** pose */
    public class_4587 method_51448() { return pose; }

    void beginWidget(class_339 w) { widgets.push(w); }
    void endWidget() { widgets.pop(); }

    private void record(String kind, String text, float x, float y, float x2, float y2, int color) {
        Vector3f a = pose.apply(x, y), b = pose.apply(x2, y2);
        int ax = Math.round(a.x), ay = Math.round(a.y);
        int[] s = scissors.peek();
        // An item is kept or dropped whole by its top-left corner, where Minecraft clips each
        // pixel against the scissor.
        if (s != null && (ax < s[0] || ax >= s[2] || ay < s[1] || ay >= s[3])) return;
        drawn.add(new Drawn(kind, text, ax, ay, Math.round(b.x), Math.round(b.y), color, widgets.peek()));
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) { record("fill", "", x1, y1, x2, y2, color); }

    /** renderOutline */
    public void method_49601(int x, int y, int width, int height, int color) {
        record("fill", "outline", x, y, x + width, y + height, color);
    }

    /** drawString with shadow; answers the x after the text. */
    public int method_25303(class_327 font, String text, int x, int y, int color) {
        return method_51433(font, text, x, y, color, true);
    }

    /** drawString */
    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return x;
        int w = font.method_1727(text);
        record("text", text, x, y, x + w, y + font.field_2000, color);
        return x + w;
    }

    /** drawString of a component */
    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(font, text.getString(), x, y, color, shadow);
    }

    /** drawCenteredString */
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        String s = text.getString();
        method_51433(font, s, centerX - font.method_1727(s) / 2, y, color, true);
    }

    /** renderItem: a 16x16 item icon */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) return;
        record("item", itemId(stack), x, y, x + 16, y + 16, 0);
    }

    /** renderTooltip of an item: its name by the mouse */
    public void method_51446(class_327 font, class_1799 stack, int mouseX, int mouseY) {
        record("text", "tooltip: " + stack.method_7964().getString(), mouseX + 12, mouseY - 12, mouseX + 12, mouseY, 0xFFFFFFFF);
    }

    /** enableScissor / disableScissor: drawing outside the box is dropped. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        Vector3f a = pose.apply(x1, y1), b = pose.apply(x2, y2);
        // Pushed as given; Minecraft intersects a new scissor with the one already on the stack.
        scissors.push(new int[] {Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y)});
    }

    /**
     * Popping an empty stack is ignored here; Minecraft throws on scissor underflow.
     */
    public void method_44380() { if (!scissors.isEmpty()) scissors.pop(); }

    static String itemId(class_1799 stack) {
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        return (id == null ? "?" : id.toString()) + (stack.method_7947() > 1 ? " x" + stack.method_7947() : "");
    }
}
