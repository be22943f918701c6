// Stand-in for Minecraft's CreateWorldScreen (class_525) so the mod runs without the game.
package net.minecraft;

/** The world-creation screen: cycles the world preset and opens the selected preset's editor (Customize,
 *  active only when the preset has one). Creating the world is left to the host (the example's "world"). */
public class class_525 extends class_437 {
    private final class_437 lastScreen;
    private final class_8100 uiState;

    public class_525(class_310 minecraft, class_437 lastScreen, class_8100 uiState) {
        super(class_2561.method_43470("Create New World"));
        this.field_22787 = minecraft;
        this.lastScreen = lastScreen;
        this.uiState = uiState;
    }

    /** getUiState */
    public class_8100 method_48657() { return uiState; }

    @Override
    protected void method_25426() {
        // Three buttons only; Minecraft's create-world screen lays its options out in tabs.
        int cx = field_22789 / 2;
        method_37063(class_4185.method_46430(class_2561.method_43470("World Type: " + uiState.preset().method_29177()), b -> {
            var all = uiState.presets();
            uiState.setPreset(all.get((all.indexOf(uiState.preset()) + 1) % all.size()));
            method_41843();
        }).method_46434(cx - 155, 100, 210, 20).method_46431());
        class_4185 customize = class_4185.method_46430(class_2561.method_43470("Customize"), b -> {
            PresetEditor editor = PresetEditor.EDITORS.get(uiState.preset());
            if (editor != null) field_22787.method_1507(editor.createEditScreen(this, uiState.method_48728()));
        }).method_46434(cx + 60, 100, 95, 20).method_46431();
        customize.field_22763 = PresetEditor.EDITORS.containsKey(uiState.preset());
        method_37063(customize);
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> method_25419())
                .method_46434(cx - 75, field_22790 - 28, 150, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);
        g.method_27534(field_22793, field_22785, field_22789 / 2, 20, 0xFFFFFFFF);
    }

    @Override
    public void method_25419() { field_22787.method_1507(lastScreen); }
}
