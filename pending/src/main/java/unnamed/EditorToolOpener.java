package unnamed;

/**
 * Each method sends exactly one editor action. The tool-name strings, including the space in "Red
 * Eye", must match what the action's receiver expects.
 */
public class EditorToolOpener {

    /**
     * Sends the cancel-changes action and passes no tool name.
     */
    public static void openDefaultTool() {
        Actions.imageEditorCancelChanges().send();
    }
    public static void openCropTool() {
        Actions.navigationImageEditor("Crop").send();
    }

    public static void openAdjustTool() {
        Actions.navigationImageEditor("Adjust").send();
    }

    public static void openFramesTool() {
        Actions.navigationImageEditor("Frames").send();
    }

    public static void openVignetteTool() {
        Actions.navigationImageEditor("Vignette").send();
    }

    public static void openEffectsTool() {
        Actions.navigationImageEditor("Effects").send();
    }

    public static void openDrawTool() {
        Actions.navigationImageEditor("Draw").send();
    }

    public static void openOrientationTool() {
        Actions.navigationImageEditor("Orientation").send();
    }

    public static void openTextTool() {
        Actions.navigationImageEditor("Text").send();
    }

    public static void openRedEyeTool() {
        Actions.navigationImageEditor("Red Eye").send();
    }

    public static void openBlurTool() {
        Actions.navigationImageEditor("Blur").send();
    }

    public static void openSharpnessTool() {
        Actions.navigationImageEditor("Sharpness").send();
    }

    /**
     * The ordinal-named methods send frame colour, frame width, save, redo and undo actions
     * instead of navigating to a tool.
     */
    public static void openSecondaryTool() {
        Actions.clickFrameColor().send();
    }

    public static void openTertiaryTool() {
        Actions.sliderFrameWidth().send();
    }

    public static void openQuaternaryTool() {
        Actions.imageEditorSaveChanges().send();
    }

    public static void openQuinaryTool() {
        Actions.swipeRedo().send();
    }

    public static void openSenaryTool() {
        Actions.swipeUndo().send();
    }
}
