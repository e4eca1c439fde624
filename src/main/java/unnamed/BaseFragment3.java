package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.BottomButtonView;

import java.util.ArrayList;

/**
 * Base of the routed full screens: helpers added with addFragmentCallback follow its lifecycle,
 * the toolbar is set up at each start (its back button closes the screen), and a
 * bottom action button (R.id.add_cover_next_btn), where the layout has one, runs onActionClick.
 */
public abstract class BaseFragment3 extends RoutedFragment {
    public final ArrayList<FragmentCallback> fragmentCallbacks = new ArrayList<>();
    public BottomButtonView actionItem;

    /** The arguments of a screen for the drive (tag) of the given id. */
    public static Bundle createArguments(long tagId) {
        Bundle args = new Bundle();
        args.putLong("miDriveId", tagId);
        return args;
    }

    /** Added in a field initializer, the callback sees onCreate too. */
    public void addFragmentCallback(FragmentCallback callback) {
        fragmentCallbacks.add(callback);
    }

    /** Clears what the previous screen left in the bar; subclasses then set their own. */
    public void setupToolbar() {
        ToolbarView toolbar = getToolbar();
        toolbar.setCustomLayout(null);
        toolbar.setNavigationBtnClickListener(v -> close());
    }

    public void updateActionTitle() {
        actionItem.setTitle(FormattedText2.ofResource(R.string.done));
    }

    public void onActionClick() {
        close();
    }

    /** Goes back one step in the host's stack, which removes this screen. */
    public void close() {
        if (isActive()) {
            navigateBack();
        }
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        setupToolbar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionItem = view.findViewById(R.id.add_cover_next_btn);
        if (actionItem != null) {
            actionItem.setOnClickListener(v -> onActionClick());
            updateActionTitle();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (FragmentCallback callback : fragmentCallbacks) {
            callback.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        for (FragmentCallback callback : fragmentCallbacks) {
            callback.onSaveState(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (FragmentCallback callback : fragmentCallbacks) {
            callback.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (FragmentCallback callback : fragmentCallbacks) {
            callback.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (FragmentCallback callback : fragmentCallbacks) {
            callback.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (FragmentCallback callback : fragmentCallbacks) {
            callback.onStop();
        }
    }
}
