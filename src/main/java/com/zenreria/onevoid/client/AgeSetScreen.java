/*
 * Lets the user save the parent screen's selected age under a typed name, list the saved names
 * with per-row Load, Share and Delete buttons, and share or import codes through the clipboard.
 * Every change to the saved list or to the scroll offset calls rebuildRows, which clears all
 * widgets and re-adds them from the current name list and scroll offset. The single name field
 * instance is re-added each time, so its text survives a rebuild. Each action reports its outcome
 * through the status text drawn near the bottom.
 */
package com.zenreria.onevoid.client;

import com.zenreria.onevoid.Age;
import com.zenreria.onevoid.AgeSetStore;
import com.zenreria.onevoid.PresetStore;
import com.zenreria.onevoid.ShareCodes;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Sub-screen to save the selected age under a name, or load/delete/share a saved one. */
public class AgeSetScreen extends class_437 {

    private final OneVoidConfigScreen parent;
    private class_342 nameField;
    /**
     * Starts empty; the render method draws the status line only while its text is non-empty.
     */
    private class_2561 status = class_2561.method_43473();
    private List<String> saved = List.of();
    /**
     * Pixel offset subtracted from rowsTop when laying out rows, kept between 0 and maxScroll().
     */
    private int scroll = 0;
    private int rowsTop;
    private int rowsBottom;

    /**
     * Vertical spacing between saved rows, and also the number of pixels one mouse-wheel notch
     * scrolls.
     */
    private static final int ROW_H = 22;

    public AgeSetScreen(OneVoidConfigScreen parent) {
        super(class_2561.method_43470("OneVoid — Save / Load Age"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;

        this.nameField = new class_342(this.field_22793, cx - 150, 40, 214, 20, class_2561.method_43470("ages name"));
        this.nameField.method_47404(class_2561.method_43470("Name this age…"));
        // Caps typed names at 48 characters.
        this.nameField.method_1880(48);
        this.method_37063(this.nameField);
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Save current"), b -> this.saveCurrent())
                .method_46433(cx + 70, 40).method_46437(80, 20).method_46431());

        this.saved = AgeSetStore.names();
        this.rowsTop = 74;
        // The row band ends 40 pixels above the bottom, leaving room for the bottom button row
        // placed at height minus 30.
        this.rowsBottom = this.field_22790 - 40;
        this.rebuildRows();
        this.method_48265(this.nameField);
    }

    private void rebuildRows() {
        // Clearing removes every widget, so the name field and Save button must be added back
        // before the rows.
        this.method_37067();
        this.method_37063(this.nameField);
        int cx = this.field_22789 / 2;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Save current"), b -> this.saveCurrent())
                .method_46433(cx + 70, 40).method_46437(80, 20).method_46431());

        // Example: with scroll 0 and a screen height of 240, rowsBottom is 200, so rows sit at y =
        // 74, 96, 118, 140 and 162; the next row at 184 fails the y <= 178 test and gets no
        // buttons.
        int y = this.rowsTop - this.scroll;
        for (String name : this.saved) {
            // Only rows that end inside the visible band get buttons, so none reaches the bottom
            // row; one row above rowsTop is allowed so a row scrolling out stays clickable while
            // partly visible.
            if (y >= this.rowsTop - ROW_H && y <= this.rowsBottom - ROW_H) {
                // Clicking the name itself also loads that age.
                this.method_37063(class_4185.method_46430(class_2561.method_43470(name), b -> this.loadSet(name))
                        .method_46434(cx - 150, y, 164, 20).method_46431());
                // Share: encode this age as a code and put it on the clipboard so it can be posted.
                this.method_37063(class_4185.method_46430(class_2561.method_43470("Share"), b -> this.shareSet(name))
                        .method_46434(cx + 18, y, 48, 20).method_46431());
                this.method_37063(class_4185.method_46430(class_2561.method_43470("Load"), b -> this.loadSet(name))
                        .method_46434(cx + 70, y, 48, 20).method_46431());
                this.method_37063(class_4185.method_46430(class_2561.method_43470("✕"), b -> this.deleteSet(name))
                        .method_46434(cx + 122, y, 28, 20).method_46431());
            }
            y += ROW_H;
        }

        // Bottom row: Share current / Import Code / Open Folder / Back, centered.
        int by = this.field_22790 - 30;
        int bw = 110, bgap = 6;
        int bstep = bw + bgap;
        // Centers four 110-pixel buttons with 6-pixel gaps (458 pixels in total); at width 480, cx
        // is 240, so the buttons start at x = 11 and step by 116.
        int bleft = cx - (4 * bw + 3 * bgap) / 2;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Share current"), b -> this.shareCode())
                .method_46433(bleft, by).method_46437(bw, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Import Code"), b -> this.importCode())
                .method_46433(bleft + bstep, by).method_46437(bw, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Open Folder"), b -> this.openFolder())
                .method_46433(bleft + bstep * 2, by).method_46437(bw, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), b -> this.method_25419())
                .method_46433(bleft + bstep * 3, by).method_46437(bw, 20).method_46431());
    }

    /** Encode a saved age as an OVA1 code and copy it to the clipboard. */
    private void shareSet(String name) {
        // exportAges returns null when the load gives null or the encoding fails; both cases end
        // in the error status.
        String code = ShareCodes.exportAges(name, AgeSetStore.load(name));
        if (code == null) {
            this.status = class_2561.method_43470("Could not share \"" + name + "\"")
                    .method_27694(s -> s.method_36139(0xFF5555));
            return;
        }
        // Puts the code on the system clipboard through the client's keyboard handler.
        this.field_22787.field_1774.method_1455(code);
        this.status = class_2561.method_43470("Copied \"" + name + "\" age code!")
                .method_27694(s -> s.method_36139(0x55FF55));
    }

    /** Copy the parent screen's selected age to the clipboard as a share code. */
    private void shareCode() {
        // The name field's text becomes the code's label; a blank field produces a code with no
        // label.
        String code = ShareCodes.exportAges(this.nameField.method_1882(), this.parent.copySelectedAge());
        if (code == null) {
            this.status = class_2561.method_43470("Could not build a share code")
                    .method_27694(s -> s.method_36139(0xFF5555));
            return;
        }
        this.field_22787.field_1774.method_1455(code);
        this.status = class_2561.method_43470("Copied age share code to clipboard!")
                .method_27694(s -> s.method_36139(0x55FF55));
    }

    /** Decode the clipboard code, save it under a name and open the import report screen. */
    private void importCode() {
        String code = this.field_22787.field_1774.method_1460();
        // On success, decode has already applied a preset code to the live config, so this method
        // only stores the result and updates the parent.
        ShareCodes.Result r = ShareCodes.decode(code);
        if (!r.ok) {
            this.status = class_2561.method_43470(r.error).method_27694(s -> s.method_36139(0xFF5555));
            return;
        }
        String savedAs;
        if (r.kind == ShareCodes.Kind.PRESET) {
            // The live config was just replaced, so the parent's selection state is reset.
            this.parent.resetSelectionState();
            // A code without a label is saved under a default name.
            savedAs = r.label.isBlank() ? "Imported preset" : r.label;
            PresetStore.save(savedAs);          // also save it as a named preset
        } else {
            this.parent.addLoadedAges(r.ages);
            savedAs = r.label.isBlank() ? "Imported age" : r.label;
            AgeSetStore.save(savedAs, r.ages);  // also save it as a named age set
        }
        // Hands the decode result, including any unknown ids, and the name it was saved under to
        // the report screen.
        this.field_22787.method_1507(new ImportReportScreen(this.parent, r, savedAs));
    }

    /** Open the saved-ages directory in the OS file explorer. */
    private void openFolder() {
        try {
            // Creates the folder first so the system opener has a directory to show; if creation
            // fails, opening is still attempted.
            Files.createDirectories(AgeSetStore.dir());
        } catch (IOException ignored) {
        }
        class_156.method_668().method_673(AgeSetStore.dir().toUri());
    }

    private void saveCurrent() {
        String name = this.nameField.method_1882();
        // A null or blank name is rejected before anything is stored.
        if (name == null || name.isBlank()) {
            this.status = class_2561.method_43470("Enter a name first").method_27694(s -> s.method_36139(0xFFAA55));
            return;
        }
        boolean ok = AgeSetStore.save(name, this.parent.copySelectedAge());
        if (ok) {
            this.status = class_2561.method_43470("Saved age \"" + name.trim() + "\"").method_27694(s -> s.method_36139(0x55FF55));
            // Re-reads the saved names so the new entry appears, then rebuilds the buttons.
            this.saved = AgeSetStore.names();
            this.rebuildRows();
        } else {
            this.status = class_2561.method_43470("Could not save age").method_27694(s -> s.method_36139(0xFF5555));
        }
    }

    private void loadSet(String name) {
        List<Age> ages = AgeSetStore.load(name);
        // A null or empty result leaves the parent untouched and stays on this screen.
        if (ages == null || ages.isEmpty()) {
            this.status = class_2561.method_43470("Could not load age").method_27694(s -> s.method_36139(0xFF5555));
            return;
        }
        // insert right after the selected age, on the dimension page we opened from
        this.parent.addLoadedAges(ages);
        // Returns to the parent right after the insert.
        this.field_22787.method_1507(this.parent);
    }

    private void deleteSet(String name) {
        // Status and list change only when the store reports the delete succeeded.
        if (AgeSetStore.delete(name)) {
            this.status = class_2561.method_43470("Deleted \"" + name + "\"").method_27694(s -> s.method_36139(0xFFAA55));
            this.saved = AgeSetStore.names();
            // The list shrank, so the offset is clamped; with a 126-pixel band, going from 8 to 7
            // names drops maxScroll from 50 to 28.
            this.scroll = Math.min(this.scroll, this.maxScroll());
            this.rebuildRows();
        }
    }

    private int maxScroll() {
        // Total row height minus the band height, never negative; with 8 names it is 8 × 22 − 126
        // = 50.
        return Math.max(0, this.saved.size() * ROW_H - (this.rowsBottom - this.rowsTop));
    }

    @Override
    public boolean method_25401(double mx, double my, double dx, double dy) {
        // A positive wheel delta lowers the offset (moves toward the top); one notch moves 22
        // pixels, clamped to 0..maxScroll().
        this.scroll = class_3532.method_15340(this.scroll - (int) (dy * ROW_H), 0, this.maxScroll());
        this.rebuildRows();
        // Returning true marks the scroll as handled.
        return true;
    }

    @Override
    public void method_25419() {
        // Return to the dimension page we came from.
        this.field_22787.method_1507(this.parent);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Widgets are drawn first so the title, hint and status text appear on top of them.
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFFFF);
        // Names the age that Save current would store and the dimension it came from.
        ctx.method_27534(this.field_22793,
                class_2561.method_43470("Saving: " + this.parent.selectedAgeName() + "  (" + this.parent.selectedDimLabel() + ")"),
                this.field_22789 / 2, 26, 0xFFAAAAAA);

        if (this.saved.isEmpty()) {
            ctx.method_27534(this.field_22793, class_2561.method_43470("No saved ages yet — name one above and Save current."),
                    this.field_22789 / 2, this.field_22790 / 2, 0xFF888888);
        } else {
            ctx.method_27534(this.field_22793, class_2561.method_43470("Load inserts the saved age after the current one."),
                    this.field_22789 / 2, this.field_22790 - 58, 0xFF777777);
        }

        // Drawn just above the bottom button row, with the colour chosen by the action that set
        // it.
        if (!this.status.getString().isEmpty()) {
            ctx.method_27534(this.field_22793, this.status, this.field_22789 / 2, this.field_22790 - 44, 0xFFFFFFFF);
        }
    }
}
