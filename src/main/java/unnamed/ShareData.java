/*
 * A mutable holder for share targets, a tag page and an intent, each null until set.
 */
package unnamed;

import android.content.Intent;

import java.util.List;

public final class ShareData {
    public List<SharePage> targets;
    public TagPage page;
    public Intent intent;
}
