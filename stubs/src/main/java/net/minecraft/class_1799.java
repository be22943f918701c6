// Stand-in for Minecraft's ItemStack (class_1799) so the mod runs without the game.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count;
    private int damage;

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }
    public int method_7947() { return method_7960() ? 0 : count; }
    public void method_7939(int count) { this.count = count; }
    public int method_7914() { return method_7960() ? 64 : item.maxStackSize(); }
    public boolean method_7963() { return !method_7960() && item.maxDamage() > 0; }
    public int method_7919() { return damage; }
    public int method_7936() { return method_7960() ? 0 : item.maxDamage(); }

    public class_1799 method_7972() {
        class_1799 s = new class_1799(item, count);
        s.damage = damage;
        return s;
    }

    public class_1799 method_46651(int count) {
        class_1799 s = method_7972();
        s.count = count;
        return s;
    }

    public class_2561 method_7964() { return method_7960() ? class_2561.method_43470("Air") : item.method_7864(this); }

    /** Wears the stack by {@code amount}; at its max damage it breaks (empties) and {@code onBreak} gets the item. */
    public void method_7956(int amount, class_3218 level, class_3222 player, java.util.function.Consumer<class_1792> onBreak) {
        if (!method_7963()) return;
        // Damage is added in full here, with no enchantment or creative-mode checks as in the
        // game.
        damage += amount;
        if (damage >= item.maxDamage()) {
            class_1792 broken = item;
            // The whole stack is emptied and its damage kept, whereas the game shrinks the stack
            // by one and resets its damage.
            count = 0;
            onBreak.accept(broken);
        }
    }

    /** Host save of the stack (item id, count, damage), for chests and player data. */
    public class_2487 toTag() {
        class_2487 tag = new class_2487();
        tag.method_10582("id", String.valueOf(class_7923.field_41178.method_10221(method_7909())));
        tag.method_10569("count", method_7947());
        if (damage > 0) tag.method_10569("damage", damage);
        return tag;
    }

    public static class_1799 fromTag(class_2487 tag) {
        class_1799 s = new class_1799(class_7923.field_41178.method_10223(class_2960.method_12829(tag.method_10558("id"))), tag.method_10550("count"));
        s.damage = tag.method_10550("damage");
        return s;
    }

    @Override public String toString() { return method_7947() + " " + method_7909(); }
}
