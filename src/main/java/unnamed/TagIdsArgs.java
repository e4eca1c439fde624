/*
 * Wraps a Bundle that carries a source screen and a set of tag ids, with chainable setters.
 * deleteTags enqueues the bundle as work for the tag-delete action.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public class TagIdsArgs {
    public Bundle args;
    
    public TagIdsArgs() {
        this((Bundle)null);
    }
    
    public TagIdsArgs(Bundle bundle) {
        // A null bundle is replaced by a new one, so args is never null.
        args = ((bundle != null) ? bundle : new Bundle());
    }
    
    public Keys getFromScreen() {
        return Keys.fromBundle(args, "fromScreen");
    }
    
    public long[] getTagIds() {
        // Returns null when no ids have been set.
        return args.getLongArray("tagIds");
    }
    
    public TagIdsArgs setFromScreen(Keys keys) {
        Keys.putInBundle(args, "fromScreen", keys);
        return this;
    }
    
    public TagIdsArgs setTagIds(long... ids) {
        args.putLongArray("tagIds", ids);
        return this;
    }
    
    public void deleteTags(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_TAG_DELETE", args);
    }
    
    /**
     * Returns the held bundle itself, so changes made to it show up in this object.
     */
    public Bundle getArgs() {
        return args;
    }
}
