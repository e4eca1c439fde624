/*
 * Maps push message type strings to enum constants, and missing or unrecognised types become
 * UNKNOWN. fromMessage reads a message's type, and fromValue does the lookup.
 */
package unnamed;

import android.text.TextUtils;

public enum NotificationType {

    NEW_DRIVE_COMMENT("new_familyDrive_comment"),
    NEW_DRIVE_ITEM_COMMENT("new_familyDrive_item_comment"),
    NEW_DRIVE_CONTENT("new_familyDrive_content"),
    NEW_DRIVE_CONTRIBUTOR("new_familyDrive_contributor"),
    NEW_FAMILY_DRIVE_INVITATION("new_familyDrive_invitation"),
    NEW_FAMILY_DRIVE_INVITATION_AFTER_LOGIN("new_familyDrive_invitation_after_login"),
    INGESTION_COMPLETE("ingestion_complete"),
    COLLECTION_COPY_COMPLETE("collection_copy_complete"),
    NEW_REFERRED("new_referred"),
    FIREBASE("firebase"),
    DYNAMIC_LINK("dynamic_link"),
    UNKNOWN("");

    public final String value;

    NotificationType(String value) {
        this.value = value;
    }

    /**
     * Builds a new array on each call, with the constants in declaration order, the same as
     * values().
     */
    public static NotificationType[] getAllTypes() {
        return new NotificationType[]{
                NEW_DRIVE_COMMENT,
                NEW_DRIVE_ITEM_COMMENT,
                NEW_DRIVE_CONTENT,
                NEW_DRIVE_CONTRIBUTOR,
                NEW_FAMILY_DRIVE_INVITATION,
                NEW_FAMILY_DRIVE_INVITATION_AFTER_LOGIN,
                INGESTION_COMPLETE,
                COLLECTION_COPY_COMPLETE,
                NEW_REFERRED,
                FIREBASE,
                DYNAMIC_LINK,
                UNKNOWN
        };
    }

    public static NotificationType fromMessage(PushMessage message) {
        // A null message gives UNKNOWN without reading its type.
        if (message != null) {
            return fromValue(message.type);
        }

        return UNKNOWN;
    }

    /**
     * A linear scan using TextUtils.equals, which accepts null. The first match wins, and no match
     * gives UNKNOWN.
     */
    public static NotificationType fromValue(String value) {
        for (NotificationType type : values()) {
            if (TextUtils.equals(type.value, value)) {
                return type;
            }
        }

        return UNKNOWN;
    }

    public String getValue() {
        return value;
    }

}
