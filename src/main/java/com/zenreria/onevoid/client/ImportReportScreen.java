/*
 * Reports the outcome of importing a share code and then returns to the OneVoid config screen. The
 * constructor captures the import result and the name it was saved under. Init places a single OK
 * button. Each render frame rebuilds the whole report from those fields: a heading, what was
 * applied, where it was saved, then the entries that could not be carried over. Both OK and
 * closing lead back to the parent screen.
 */
package com.zenreria.onevoid.client;

import com.zenreria.onevoid.ShareCodes;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Shown after importing a code: states the result plainly, says where it was
 * saved, and lists everything it couldn't carry over, then returns to OneVoid.
 */
public class ImportReportScreen extends class_437 {
    /**
     * Caps how many missing entries are listed so the column stays on screen; with 14 rows spaced
     * 12 pixels apart from y 108, the last listed line sits at y 264 and any overflow line at 276.
     */
    private static final int MAX_LISTED = 14;

    private final OneVoidConfigScreen parent;
    private final ShareCodes.Result result;
    private final String savedAs;

    public ImportReportScreen(OneVoidConfigScreen parent, ShareCodes.Result result, String savedAs) {
        super(class_2561.method_43470("Import complete"));
        this.parent = parent;
        this.result = result;
        this.savedAs = savedAs;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("OK"), b -> method_25419())
                .method_46433(cx - 75, this.field_22790 - 32).method_46437(150, 20).method_46431());
    }

    /**
     * The OK button also routes through here, so every exit shows the config screen that opened
     * this report.
     */
    @Override
    public void method_25419() { this.field_22787.method_1507(parent); }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        int cx = this.field_22789 / 2;
        // Anything that is not a preset is reported as an age set, and a blank label drops the
        // quoted name entirely rather than showing empty quotes.
        String kind = result.kind == ShareCodes.Kind.PRESET ? "full preset" : "age set";
        String label = result.label.isBlank() ? "" : " “" + result.label + "”";
        g.method_27534(this.field_22793,
                class_2561.method_43470("Imported a " + kind + label).method_27694(s -> s.method_36139(0x55FF55)),
                cx, 40, 0xFFFFFFFF);
        // Age counts are pluralised by hand: 1 gives "Added 1 age", while 3 gives "Added 3 ages".
        String applied = (result.kind == ShareCodes.Kind.PRESET)
                ? "Applied to your whole setup."
                : "Added " + result.ages.size() + (result.ages.size() == 1 ? " age" : " ages") + " to this dimension.";
        g.method_27534(this.field_22793, class_2561.method_43470(applied), cx, 58, 0xFFCCCCCC);

        // Say under which name the import was saved, and where to find it.
        if (savedAs != null && !savedAs.isBlank()) {
            // The location hint follows the kind, so a preset points to the presets list and an
            // age set to the age save/load list.
            String where = (result.kind == ShareCodes.Kind.PRESET) ? "Presets" : "Save / Load Age";
            g.method_27534(this.field_22793,
                    class_2561.method_43470("Saved as “" + savedAs + "” — find it in " + where + ".")
                            .method_27694(s -> s.method_36139(0xFFAAD4FF)),
                    cx, 72, 0xFFFFFFFF);
        }

        List<String> missing = result.missing;
        // With nothing missing, the report ends on a success line and returns early, skipping the
        // header and list below.
        if (missing.isEmpty()) {
            g.method_27534(this.field_22793,
                    class_2561.method_43470("Everything came over cleanly.").method_27694(s -> s.method_36139(0xFFAAFFAA)),
                    cx, 88, 0xFFFFFFFF);
            return;
        }
        g.method_27534(this.field_22793,
                class_2561.method_43470(missing.size() + (missing.size() == 1 ? " thing" : " things")
                                + " couldn't come over (their mod isn't installed):")
                        .method_27694(s -> s.method_36139(0xFFFFAA55)),
                cx, 88, 0xFFFFFFFF);
        int y = 108;
        // Lists at most MAX_LISTED entries in their given order; with 20 missing, entries 0 to 13
        // are drawn.
        int shown = Math.min(missing.size(), MAX_LISTED);
        for (int i = 0; i < shown; i++) {
            String line = missing.get(i);
            g.method_27534(this.field_22793, class_2561.method_43470(line), cx, y, 0xFF999999);
            y += 12;
        }
        // Only when the list was truncated is the remainder summarised on the next line, so 20
        // missing gives "…and 6 more".
        if (missing.size() > MAX_LISTED) {
            g.method_27534(this.field_22793,
                    class_2561.method_43470("…and " + (missing.size() - MAX_LISTED) + " more (see log)"),
                    cx, y, 0xFF777777);
        }
    }
}
