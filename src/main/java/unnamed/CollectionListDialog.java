package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

/**
 * The tablet's add-to-collection picker: the phone screen's collection list
 * (CreatedCollectionFragment) with the same "actionBuilder" arguments, in a dialog over the
 * screen that asked for it.
 */
public final class CollectionListDialog extends DialogFragment {

    public static void show(FragmentManager fm, Bundle actionBuilder) {
        Bundle args = new Bundle();
        args.putBundle("actionBuilder", actionBuilder);
        CollectionListDialog dialog = new CollectionListDialog();
        dialog.setArguments(args);
        dialog.show(fm, "CollectionListDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(R.id.child_route);
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on first creation: after recreation the child fragment manager restores the list.
        if (savedInstanceState == null) {
            CreatedCollectionFragment list = new CreatedCollectionFragment();
            list.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().add(R.id.child_route, list).commit();
        }
    }
}
