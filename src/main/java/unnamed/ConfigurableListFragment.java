/*
 * Sets up a three-column grid once the fragment's view exists. An ItemLayoutBinder gets the span
 * count, 6 dp spacing and a 120 dp item size, and the data source binds each MediaBrowseItem's
 * children through that binder.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ConfigurableListFragment extends ThisDayBaseFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ItemLayoutBinder builder = new ItemLayoutBinder(this.contextMenuHelper);
        builder.setSpanCount(3);
        builder.setSpacing(Utilities.dpToPx(this.getResources(), (float) 6));
        builder.setItemSize(Utilities.dpToPx(this.getResources(), (float) 120));
        // The anonymous source captures builder, so every later bind uses the settings made just
        // above.
        setDataSource(new AnchorScrollHelper<MediaBrowseItem>() {
            @Override
            public void bindData(LayoutState layoutState, MediaBrowseItem data) {
                // Items with null data or no thumbnail are left unbound. Binding uses the children,
                // not the thumbnail.
                if (data != null && data.thumbnail != null) {
                    builder.apply(layoutState, data.children);
                }
            }
        });
    }
}
