/*
 * Shows a screen for choosing a drive cover. The picker is built over the inflated view using the
 * drive id from the arguments. The toolbar's done action turns the picker's choice into an
 * add-cover request and then closes the screen.
 */
package unnamed;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

public final class AddCoverFragment extends BaseFragment3 {
    /**
     * Assigned in onViewCreated; getCoverArgs and onActionClick dereference it, so they must only
     * run once the view exists.
     */
    public DriveCoverPicker picker;

    public static FragmentRequest newInstance(long tagId) {
        FragmentRequest request = new FragmentRequest(AddCoverFragment.class, BaseFragment3.createArguments(tagId));
        return request;
    }

    @Override
    public void onActionClick() {
        MiDriveCoverArgs args = getCoverArgs();
        if (args != null) {
            args.startAddCover(getContext());
        }

        // Closes even when nothing was chosen and no request was started.
        close();
    }

    /**
     * The add-cover request: the picker's chosen item and crop in the arguments (createArguments
     * put the drive id under the key MiDriveCoverArgs reads); null while nothing is chosen.
     */
    public MiDriveCoverArgs getCoverArgs() {
        return picker.buildArgs(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_add_cover, container, false);
    }

    @Override
    public void updateActionTitle() {
        actionItem.setTitle(FormattedText2.ofResource(R.string.done));
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        applyToolbarStyle();
    }

    private void applyToolbarStyle() {
        ToolbarView toolbar = getToolbar();

        toolbar.setTitle(R.string.midrive_settings_cover_actionbar_title);
        toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Long.MIN_VALUE is the fallback when the arguments carry no miDriveId.
        picker = new DriveCoverPicker(this, view, getLongArgument("miDriveId", Long.MIN_VALUE));

        final DisplayMetrics dm = view.getResources().getDisplayMetrics();
        // Screen height in dp: 1280 px at density 2.0 is 640 dp and keeps the layout, while 1000
        // px at 2.0 is 500 dp and shrinks it.
        if (dm.heightPixels / dm.density < 540) {
            // Shrink the cover area on short screens
            View container = view.findViewById(R.id.add_cover_container);
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            // The compound assignment truncates back to int, so 300 px becomes 240 and 301 px
            // becomes 240 too (240.8 truncated).
            lp.height *= 0.8;
            container.setLayoutParams(lp);
        }
    }
}
