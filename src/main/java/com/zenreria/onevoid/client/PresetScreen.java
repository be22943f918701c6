/*
 * Lets the player save the live configuration under a typed name, manage saved presets through a
 * PresetListWidget, and move configurations through the clipboard as share codes. Every action
 * reports through the single status text, and every failure message uses 0xFF5555. The list rows
 * call loadPreset, sharePreset and deletePreset here, and a successful save or delete re-reads
 * PresetStore.names() into the list. Back and a successful load return to the parent
 * OneVoidConfigScreen, while a successful import moves on to an ImportReportScreen built with that
 * parent.
 */
package com.zenreria.onevoid.client;

import com.zenreria.onevoid.AgeSetStore;
import com.zenreria.onevoid.PresetStore;
import com.zenreria.onevoid.ShareCodes;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Save / load / delete / share whole-mod configuration presets. Opened from the
 * main config screen.
 */
public class PresetScreen extends class_437 {

    private final OneVoidConfigScreen parent;
    private class_342 nameField;
    private PresetListWidget list;
    /**
     * Starts empty, and method_25394 skips drawing it while its text is empty.
     */
    private class_2561 status = class_2561.method_43473();

    public PresetScreen(OneVoidConfigScreen parent) {
        super(class_2561.method_43470("OneVoid Presets"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;

        // The name field spans cx - 150 to cx + 64 and Save spans cx + 70 to cx + 150. Together
        // they form a 300-pixel row centred on cx with a 6-pixel gap.
        nameField = new class_342(this.field_22793, cx - 150, 34, 214, 20,
                class_2561.method_43470("preset name"));
        nameField.method_47404(class_2561.method_43470("Preset name\u2026"));
        nameField.method_1880(48);
        this.method_37063(nameField);

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Save"), b -> saveCurrent())
                .method_46433(cx + 70, 34).method_46437(80, 20).method_46431());

        // List region.
        int listTop = 66;
        // Leaves 40 pixels below the list for the status line at height - 44 and the button row at
        // height - 30.
        int listH = this.field_22790 - listTop - 40;
        list = new PresetListWidget(this.field_22787, this.field_22789, listH, listTop, this);
        list.refresh(PresetStore.names());
        this.method_37063(list);

        // Bottom folder / back row.
        int by = this.field_22790 - 30;
        int bw = 110;
        int gap = 6;
        int step = bw + gap;
        // Centres four 110-wide buttons with three 6-pixel gaps. The row is 458 wide, so it starts
        // at cx - 229 and the last button ends at cx + 229.
        int start = cx - (4 * bw + 3 * gap) / 2;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Share current"),
                b -> shareCode()).method_46433(start, by).method_46437(bw, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Import Code"),
                b -> importCode()).method_46433(start + step, by).method_46437(bw, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Open Folder"),
                b -> openFolder()).method_46433(start + 2 * step, by).method_46437(bw, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"),
                b -> method_25419()).method_46433(start + 3 * step, by).method_46437(bw, 20).method_46431());

        // Focus the name field so the user can type immediately.
        this.method_48265(nameField);
    }

    /** Encodes the current layout into a share code and copies it to the clipboard. */
    private void shareCode() {
        String code = ShareCodes.exportCurrentPreset(nameField.method_1882());
        // A null code leaves the clipboard untouched and only sets the error status.
        if (code == null) {
            status = class_2561.method_43470("Could not build a share code")
                    .method_27694(s -> s.method_36139(0xFF5555));
            return;
        }
        this.field_22787.field_1774.method_1455(code);
        status = class_2561.method_43470("Copied share code to clipboard!")
                .method_27694(s -> s.method_36139(0x55FF55));
    }

    /** Opens the import review screen for whatever OneVoid code is on the clipboard. */
    private void importCode() {
        String code = this.field_22787.field_1774.method_1460();
        ShareCodes.Result res = ShareCodes.decode(code);
        // A decode failure shows res.error as given and changes nothing else.
        if (!res.ok) {
            status = class_2561.method_43470(res.error).method_27694(s -> s.method_36139(0xFF5555));
            return;
        }
        String savedAs;
        // Any kind other than PRESET takes the age branch.
        if (res.kind == ShareCodes.Kind.PRESET) {
            // Auto-save the whole layout (loading a preset resets live selection).
            parent.resetSelectionState();
            // A blank label falls back to a fixed name, so the store never receives a blank name
            // from here.
            savedAs = res.label.isBlank() ? "Imported preset" : res.label;
            PresetStore.save(savedAs);
        } else {
            // Merge the one age into the live selection and persist it separately.
            parent.addLoadedAges(res.ages);
            savedAs = res.label.isBlank() ? "Imported age" : res.label;
            AgeSetStore.save(savedAs, res.ages);
        }
        // The report receives the parent, the decoded result and the name the import was stored
        // under.
        this.field_22787.method_1507(new ImportReportScreen(parent, res, savedAs));
    }

    private void openFolder() {
        // ensureDir runs before presetsDir() is turned into a URI and handed to method_673.
        PresetStore.ensureDir();
        class_156.method_668().method_673(PresetStore.presetsDir().toUri());
    }

    private void saveCurrent() {
        String name = nameField.method_1882();
        // Null and blank names stop here with the 0xFFAA55 hint, and nothing is saved.
        if (name == null || name.isBlank()) {
            status = class_2561.method_43470("Enter a name first").method_27694(s -> s.method_36139(0xFFAA55));
            return;
        }
        // Checked before the save so the message can tell an overwrite from a new preset. The
        // trimmed name appears only in the message; PresetStore gets the name as typed.
        boolean overwrote = PresetStore.exists(name);
        if (PresetStore.save(name)) {
            status = class_2561.method_43470((overwrote ? "Updated \"" : "Saved \"") + name.trim() + "\"")
                    .method_27694(s -> s.method_36139(0x55FF55));
            // Only a successful save re-reads the names, so a failed save leaves the list as it
            // was.
            list.refresh(PresetStore.names());
        } else {
            status = class_2561.method_43470("Could not save preset").method_27694(s -> s.method_36139(0xFF5555));
        }
    }

    // ---- Called by PresetListWidget entries ----

    public void loadPreset(String name) {
        if (PresetStore.load(name)) {
            // Loading replaces the selection, so clear live state.
            parent.resetSelectionState();
            // On success, switches straight to the parent, the same target method_25419 uses.
            this.field_22787.method_1507(parent);
        } else {
            status = class_2561.method_43470("Could not load preset").method_27694(s -> s.method_36139(0xFF5555));
        }
    }

    /** Encodes a saved preset into a share code and copies it to the clipboard. */
    public void sharePreset(String name) {
        // Sends the stored data for name along with the name. A null code sets the error status
        // and leaves the clipboard alone.
        String code = ShareCodes.exportPreset(name, PresetStore.dataFor(name));
        if (code == null) {
            status = class_2561.method_43470("Could not share \"" + name + "\"")
                    .method_27694(s -> s.method_36139(0xFF5555));
            return;
        }
        this.field_22787.field_1774.method_1455(code);
        status = class_2561.method_43470("Copied \"" + name + "\" share code!")
                .method_27694(s -> s.method_36139(0x55FF55));
    }

    public void deletePreset(String name) {
        // A false result changes neither status nor list, so a failed delete shows no message.
        if (PresetStore.delete(name)) {
            status = class_2561.method_43470("Deleted \"" + name + "\"").method_27694(s -> s.method_36139(0xFFAA55));
            list.refresh(PresetStore.names());
        }
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float deltaTicks) {
        super.method_25394(ctx, mouseX, mouseY, deltaTicks);
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFFFF);
        if (!status.getString().isEmpty()) {
            // Centred 44 pixels above the bottom edge, just above the button row at height - 30.
            ctx.method_27534(this.field_22793, status,
                    this.field_22789 / 2, this.field_22790 - 44, 0xFFFFFFFF);
        }
    }

}
