/*
 * Shows labelled integer values as a list, tracks one selected value and reports changes to a
 * settings-fragment listener. A subclass must fill labels, values, selectedValue, type and
 * listView before calling setupList, and must set the listener before any item is selected.
 */
package com.brirotix.wallpaper.settings;

import com.brirotix.ui.listview.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutBuilder;
import unnamed.LayoutState;
import unnamed.ListViewController;
import unnamed.BriroTixFragment;
import unnamed.Utilities;
import unnamed.ValueItem;
import unnamed.ValueListAdapter;
import unnamed.WallpaperPreferences;

@Deprecated
public abstract class BaseValueSelectionFragment extends BriroTixFragment {

    public ListView listView;
    public String[] labels;
    public Integer[] values;
    public Integer selectedValue;
    public WallpaperSettingsBaseFragment.SettingsOption type;
    public WallpaperSettingsBaseFragment listener;

    public ListViewController<List<ValueItem>> listHolder;
    public WallpaperPreferences presenter;

    /**
     * labels and values must have the same length, or this throws. An empty values array fails at
     * the last-element read. The last value is passed to the adapter as max.
     */
    public void setupList() {
        if (labels.length != values.length) {
            throw new IllegalArgumentException();
        }
        Integer max = values[values.length - 1];

        ValueListAdapter mainAdapter = new ValueListAdapter(this, selectedValue, max);

        // Every row has a fixed height of 43dp, rows are spaced 19dp apart, and no row is offset.
        final int itemHeight = Utilities.dpToPxContext(getActivity(), 43.0f);
        final int lineSpacing = Utilities.dpToPxContext(getActivity(), 19.0f);

        LayoutBuilder layoutBuilder = new LayoutBuilder<>(mainAdapter);
        layoutBuilder.setItemSizeProvider(new LayoutBuilder.ItemSizeProvider<ValueItem>() {
            @Override
            public int getHeight(LayoutState layoutState, ValueItem entity, int position) {
                return itemHeight;
            }

            @Override
            public int getOffset(LayoutState layoutState, ValueItem entity, int position) {
                return 0;
            }
        });
        layoutBuilder.setLineSpacing(lineSpacing);
        listHolder = listView.attachLayoutBuilder(layoutBuilder);

        // Each ValueItem carries its index, value and label, and the index comes back to the
        // listener as position.
        List<ValueItem> items = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            items.add(new ValueItem(i, values[i], labels[i]));
        }
        listHolder.addItem(items);
        listHolder.clearAdapter();
    }

    public void onItemSelected(ValueItem model) {
        // Compares by Integer value, so choosing the value that is already selected reports
        // nothing. A null selection accepts any item.
        if (selectedValue == null || !selectedValue.equals(model.value)) {
            selectedValue = model.value;
            listener.onOptionSelected(model.position, selectedValue, type);
            listHolder.clearAdapter();
        }
    }

    public void setListener(final WallpaperSettingsBaseFragment listener) {
        this.listener = listener;
    }
}
