package unnamed;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One share target of the sharing sheet: an app or a destination, with its label and icon.
 */
public class SharePage {
    public final long id;
    public final String title;
    public final Drawable icon;
    /** The activity that receives the share; null for the app's own targets, such as "Create link". */
    public final ComponentName component;
    /** The title, under the name that the target order compares. */
    public final String label;
    /** The receiving activity as the system describes it; null for the app's own targets. */
    public ActivityInfo activityInfo;

    public SharePage(long id, String title, Drawable icon) {
        this(id, null, title, icon);
    }

    public SharePage(long id, ComponentName component, String title, Drawable icon) {
        this.id = id;
        this.component = component;
        this.title = title;
        this.label = title;
        this.icon = icon;
    }

    /** An app's activity that takes the share; its id is drawn from the component's name. */
    public SharePage(ResolveInfo info, PackageManager pm) {
        this(new ComponentName(info.activityInfo.packageName, info.activityInfo.name), info, pm);
        this.activityInfo = info.activityInfo;
    }

    private SharePage(ComponentName component, ResolveInfo info, PackageManager pm) {
        this(component.flattenToString().hashCode(), component, String.valueOf(info.loadLabel(pm)), info.loadIcon(pm));
    }

    public long getId() {
        return id;
    }
}
