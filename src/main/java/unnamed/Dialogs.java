package unnamed;

/**
 * The kinds of confirmation that a ConfirmedAction asks for before its gated action: the feature
 * that asks, and the MiDrive screens, whose dialogs take the dark look.
 */
public final class Dialogs {
    public enum DialogKind {
        DEFAULT_DIALOG,
        MI_DRIVE_DIALOG,
        AUTO_UPLOAD_DIALOG,
        IMPORT_CONTACTS_DIALOG,
        IMPORT_FROM_OTHER_DIALOG
    }
}
