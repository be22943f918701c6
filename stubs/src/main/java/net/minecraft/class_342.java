// Stand-in for Minecraft's EditBox (class_342) so the mod runs without the game.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Predicate;

/** A one-line text field: typed characters and backspace edit its value at the cursor while it is focused
 *  and editable; every new value must pass the filter and fit the max length, and is reported to the responder. */
public class class_342 extends class_339 {
    private final class_327 font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private boolean editable = true;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;
    private class_2561 hint;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setResponder */
    public void method_1863(Consumer<String> responder) { this.responder = responder; }
    /** setFilter */
    public void method_1890(Predicate<String> filter) { this.filter = filter; }
    /** setHint */
    public void method_47404(class_2561 hint) { this.hint = hint; }
    public class_2561 hint() { return hint; }
    /** setEditable */
    public void method_1888(boolean editable) { this.editable = editable; }
    /** getValue */
    public String method_1882() { return value; }

    /** setMaxLength: a longer value is cut. */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            changed();
        }
    }

    /** setValue: refused when the filter refuses it; cut to the max length. */
    public void method_1852(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    /** insertText: inserts at the cursor, within the max length, if the filter accepts the result. */
    public void method_1867(String text) {
        StringBuilder ok = new StringBuilder();
        for (char c : text.toCharArray()) if (c >= ' ' && c != 127 && c != '\u00a7') ok.append(c);
        int room = maxLength - value.length();
        String add = ok.length() > room ? ok.substring(0, Math.max(0, room)) : ok.toString();
        String next = value.substring(0, cursor) + add + value.substring(cursor);
        if (!filter.test(next)) return;
        value = next;
        cursor += add.length();
        changed();
    }

    private void deleteBefore() {
        if (cursor == 0) return;
        String next = value.substring(0, cursor - 1) + value.substring(cursor);
        if (!filter.test(next)) return;
        value = next;
        cursor--;
        changed();
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    private boolean canConsumeInput() { return field_22764 && method_25370() && editable; }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!canConsumeInput() || chr < ' ' || chr == 127 || chr == '\u00a7') return false;
        method_1867(Character.toString(chr));
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // No selection, Shift or Ctrl shortcuts here, unlike Minecraft's edit box.
        switch (keyCode) {
            case 259 -> deleteBefore();                                  // backspace
            case 261 -> { if (cursor < value.length()) { cursor++; deleteBefore(); } } // delete
            case 263 -> cursor = Math.max(0, cursor - 1);                // left
            case 262 -> cursor = Math.min(value.length(), cursor + 1);   // right
            case 268 -> cursor = 0;                                      // home
            case 269 -> cursor = value.length();                         // end
            default -> { return false; }
        }
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22764 || button != 0 || !method_25405(mouseX, mouseY)) return false;
        // The cursor goes to the end, where Minecraft puts it at the clicked character.
        cursor = value.length();
        return true;
    }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float partialTick) {
        int x = method_46426(), y = method_46427();
        g.method_25294(x, y, x + field_22758, y + field_22759, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.method_25294(x + 1, y + 1, x + field_22758 - 1, y + field_22759 - 1, 0xFF000000);
        int ty = y + (field_22759 - 8) / 2;
        if (value.isEmpty() && hint != null) g.method_51439(font, hint, x + 4, ty, 0x808080, false);
        else g.method_51433(font, font.method_27523(value, field_22758 - 8), x + 4, ty, editable ? 0xE0E0E0 : 0x707070, true);
    }

    @Override
    public String displayLabel() {
        String shown = value.isEmpty() && hint != null ? "(" + hint.getString() + ")" : value;
        return "[" + shown + (method_25370() ? "_" : "") + "]";
    }
}
