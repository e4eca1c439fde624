package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.brirotix.orbic.R;

/**
 * The sections of the sidebar, in the order their ordinals are stored in fragment arguments
 * ("section"), with the row's label and icon. A row shows title when set, else titleRes, and
 * icon when set, else iconRes (0: none). divider is the separator row; none means no section.
 */
public enum SidebarTab {
    home(R.string.sidebar_home),
    photos(R.string.sidebar_photos),
    videos(R.string.sidebar_videos),
    music(R.string.sidebar_music),
    divider(0),
    miDrive(R.string.sidebar_midrive),
    favorites(R.string.sidebar_favorites),
    collections(R.string.sidebar_device_collections),
    discover(R.string.sidebar_discover),
    uploads(R.string.sidebar_uploads),
    account(R.string.sidebar_account),
    none(0);

    /** The first of the gallery tabs, where the app opens. */
    public static final SidebarTab h = home;
    /** Where a user who is not signed in lands. */
    public static final SidebarTab guest = home;
    /** The settings live in the account section. */
    public static final SidebarTab SETTINGS = account;

    public final int id;
    public final int titleRes;
    public int iconRes;
    public String title;
    public Drawable icon;
    public int badgeCount;

    SidebarTab(int titleRes) {
        this.titleRes = titleRes;
        this.id = titleRes == 0 ? View.NO_ID : View.generateViewId();
    }
}
