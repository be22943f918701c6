// Stand-in for Minecraft's PoseStack (class_4587) so the mod runs without the game.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A stack of transforms applied to what GuiGraphics draws. */
public class class_4587 {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new Matrix4f()); }

    /** pushPose / popPose */
    public void method_22903() { stack.push(new Matrix4f(stack.peek())); }
    /**
     * Keeps the last pose; Minecraft's PoseStack pops it anyway.
     */
    public void method_22909() { if (stack.size() > 1) stack.pop(); }
    /** translate */
    public void method_46416(float x, float y, float z) { stack.peek().translate(x, y, z); }
    /** scale */
    public void method_22905(float x, float y, float z) { stack.peek().scale(x, y, z); }
    /** mulPose */
    public void method_22907(Quaternionf rotation) { stack.peek().rotate(rotation); }

    /** Where a point lands under the current transform. */
    public Vector3f apply(float x, float y) { return stack.peek().transformPosition(new Vector3f(x, y, 0)); }
}
