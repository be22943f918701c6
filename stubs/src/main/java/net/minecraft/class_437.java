// Stand-in for Minecraft's Screen (class_437) so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A full-window screen: init builds its widgets for the window size; it draws its renderables and passes
 *  input to its children (escape closes it). */
public abstract class class_437 implements ContainerEventHandler, Renderable {
    /** title */
    protected final class_2561 field_22785;
    /** minecraft, font, width, height */
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789, field_22790;
    private final List<class_364> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    public class_2561 method_25440() { return field_22785; }

    /** init(minecraft, width, height): the screen builds its widgets for this size. */
    public final void method_25423(class_310 minecraft, int width, int height) {
        this.field_22787 = minecraft;
        this.field_22793 = minecraft.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        // Rebuilds the widgets on every call; Minecraft's Screen calls init only the first time
        // and repositions its elements on later calls.
        method_37067();
        method_25395(null);
        method_25426();
    }

    /** init */
    protected void method_25426() {}

    /** rebuildWidgets */
    protected void method_41843() {
        method_37067();
        method_25395(null);
        method_25426();
    }

    /** addRenderableWidget */
    protected <T extends class_364 & Renderable & class_6379> T method_37063(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** addWidget: takes input but is not drawn by the screen */
    protected <T extends class_364 & class_6379> T method_25429(T widget) {
        children.add(widget);
        return widget;
    }

    /** clearWidgets */
    protected void method_37067() {
        children.clear();
        renderables.clear();
    }

    /** setInitialFocus */
    protected void method_48265(class_364 listener) { method_25395(listener); }

    @Override public List<? extends class_364> method_25396() { return children; }
    @Override public class_364 method_25399() { return focused; }
    @Override public void method_25395(class_364 child) { focused = ContainerEventHandler.moveFocus(focused, child); }
    @Override public boolean method_25397() { return dragging; }
    @Override public void method_25398(boolean dragging) { this.dragging = dragging; }

    /** render: the background, then every renderable, in the order added */
    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        method_25420(g, mouseX, mouseY, partialTick);
        for (Renderable r : List.copyOf(renderables)) r.method_25394(g, mouseX, mouseY, partialTick);
    }

    /** renderBackground */
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        g.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    /** shouldCloseOnEsc */
    public boolean method_25422() { return true; }

    /** onClose */
    public void method_25419() { field_22787.method_1507(null); }

    /** removed: the screen is being replaced */
    public void method_25432() {}

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only escape is handled here; Minecraft's Screen also moves focus with tab and the arrow
        // keys.
        if (keyCode == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return ContainerEventHandler.super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) { return true; }
}
