// Stand-in for Minecraft's Player (class_1657) so the mod runs without the game.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1657 extends class_1297 {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    /** Active effects by type. */
    public final Map<class_1294.Effect, class_1293> effects = new LinkedHashMap<>();
    /** Chat and action-bar messages received, in order. */
    public final List<String> chat = new ArrayList<>();
    /** Items whose stack broke in use. */
    public final List<class_1792> brokenItems = new ArrayList<>();

    protected class_1657(class_1937 level, GameProfile profile) {
        super(level);
        this.profile = profile;
        this.uuid = profile.id();
    }

    public GameProfile method_7334() { return profile; }
    public Inventory method_31548() { return inventory; }
    public Abilities method_31549() { return abilities; }
    public class_1799 method_6047() { return inventory.getSelected(); }

    /** Shows a message in chat, or above the hot bar when {@code actionBar}. */
    public void method_7353(class_2561 message, boolean actionBar) {
        chat.add((actionBar ? "[action bar] " : "") + message.getString());
    }

    /** Adds (or refreshes) an effect. */
    public boolean method_6092(class_1293 effect) {
        // Replaces a same-type effect; Minecraft keeps the stronger or longer one.
        effects.put(effect.effect(), effect);
        return true;
    }

    /** Throws a stack on the ground in front of the player. */
    public class_1542 method_7328(class_1799 stack, boolean randomly) {
        if (stack.method_7960()) return null;
        class_1542 e = new class_1542(level, x, y + 1.3, z, stack.method_46651(stack.method_7947()));
        e.method_6982(40);
        if (level instanceof class_3218 sl) sl.method_8649(e);
        stack.method_7939(0);
        return e;
    }

    /** Called when the item in {@code slot} broke through wear. */
    public void method_20235(class_1792 item, class_1304 slot) {
        brokenItems.add(item);
    }

    /** Effects run out as ticks pass. */
    @Override
    public void tick() {
        effects.replaceAll((k, e) -> new class_1293(e.effect(), e.duration() - 1, e.amplifier(), e.ambient(), e.visible(), e.showIcon()));
        // Infinite effects (-1) end at once here; Minecraft keeps them.
        effects.values().removeIf(e -> e.duration() <= 0);
    }
}
