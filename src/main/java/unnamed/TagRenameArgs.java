/*
 * Typed wrapper over a Bundle for tag rename requests, with chained setters and getters for the
 * origin screen, merge confirmation, operation id, name and tag id; sendRenameAction enqueues the
 * bundle as ACTION_TAG_RENAME work.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public class TagRenameArgs {

    public final Bundle fromScreenBundle;

    public TagRenameArgs() {
        this(null);
    }

    public TagRenameArgs(Bundle bundle) {
        if (null == bundle) {
            // A null bundle becomes an empty one, so every getter and setter can use the field
            // without null checks.
            bundle = new Bundle();
        }
        fromScreenBundle = bundle;
    }

    public Keys getFromScreen() {
        return Keys.fromBundle(fromScreenBundle, "fromScreen");
    }

    public TagRenameArgs setFromScreen(Keys keys) {
        Keys.putInBundle(fromScreenBundle, "fromScreen", keys);
        return this;
    }

    public boolean isConfirmedMerge() {
        // An absent key reads as false.
        return fromScreenBundle.getBoolean("confirmedMerge");
    }

    public TagRenameArgs setConfirmedMerge(boolean confirmedMerge) {
        fromScreenBundle.putBoolean("confirmedMerge", confirmedMerge);
        return this;
    }

    public String getOperationId() {
        return fromScreenBundle.getString("operationId");
    }

    public TagRenameArgs setOperationId(String operationId) {
        fromScreenBundle.putString("operationId", operationId);
        return this;
    }

    public String getName() {
        return fromScreenBundle.getString("name");
    }

    public TagRenameArgs setName(String name) {
        fromScreenBundle.putString("name", name);
        return this;
    }

    public long getTagId() {
        // Long.MIN_VALUE signals that no tag id was set.
        return fromScreenBundle.getLong("tagId", Long.MIN_VALUE);
    }

    public TagRenameArgs setTagId(long tagId) {
        fromScreenBundle.putLong("tagId", tagId);
        return this;
    }

    public void sendRenameAction(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_TAG_RENAME", fromScreenBundle);
    }

    /**
     * Returns the live bundle, so later setter calls still change what the caller holds.
     */
    public Bundle getBundle() {
        return fromScreenBundle;
    }
}
