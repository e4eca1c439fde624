package unnamed;

import android.content.Context;

/**
 * Whether the stored shortlist still belongs to the signed-in user; a change of account marks it
 * invalid.
 */
public final class ShortlistPreferences extends VersionedPreferences {
    private static final String SHORTLIST_VALID = "shortlistValid";

    public ShortlistPreferences(Context context) {
        super(context, "shortlist", 1);
    }

    public void setShortlistValid(boolean valid) {
        edit(editor -> editor.putBoolean(SHORTLIST_VALID, valid));
    }
}
