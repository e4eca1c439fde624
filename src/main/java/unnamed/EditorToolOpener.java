/*
 * Each static method sends exactly one event from NotificationEventFactory and keeps no state. The
 * tool methods pass a fixed tool name to navigationImageEditor; the others send cancel, save,
 * undo, redo, frame-color or frame-width events.
 */
package unnamed;

public class EditorToolOpener {

    /**
     * Sends the cancel-changes event, not a navigation event.
     */
    public static void openDefaultTool() {
        NotificationEventFactory.imageEditorCancelChanges().send();
    }
    public static void openCropTool() {
        NotificationEventFactory.navigationImageEditor("Crop").send();
    }

    public static void openAdjustTool() {
        NotificationEventFactory.navigationImageEditor("Adjust").send();
    }

    public static void openFramesTool() {
        NotificationEventFactory.navigationImageEditor("Frames").send();
    }

    public static void openVignetteTool() {
        NotificationEventFactory.navigationImageEditor("Vignette").send();
    }

    public static void openEffectsTool() {
        NotificationEventFactory.navigationImageEditor("Effects").send();
    }

    public static void openDrawTool() {
        NotificationEventFactory.navigationImageEditor("Draw").send();
    }

    public static void openOrientationTool() {
        NotificationEventFactory.navigationImageEditor("Orientation").send();
    }

    public static void openTextTool() {
        NotificationEventFactory.navigationImageEditor("Text").send();
    }

    public static void openRedEyeTool() {
        // This tool name contains a space.
        NotificationEventFactory.navigationImageEditor("Red Eye").send();
    }

    public static void openBlurTool() {
        NotificationEventFactory.navigationImageEditor("Blur").send();
    }

    public static void openSharpnessTool() {
        NotificationEventFactory.navigationImageEditor("Sharpness").send();
    }

    /**
     * The secondary to senary methods send frame color, frame width, save, redo and undo events in
     * that order.
     */
    public static void openSecondaryTool() {
        NotificationEventFactory.clickFrameColor().send();
    }

    public static void openTertiaryTool() {
        NotificationEventFactory.sliderFrameWidth().send();
    }

    public static void openQuaternaryTool() {
        NotificationEventFactory.imageEditorSaveChanges().send();
    }

    public static void openQuinaryTool() {
        NotificationEventFactory.swipeRedo().send();
    }

    public static void openSenaryTool() {
        NotificationEventFactory.swipeUndo().send();
    }
}
