/*
 * Concrete value picker that reads labels, values, the selected value and the option type from
 * arguments written by its Builder. It restores the selection after recreation and builds its list
 * when the view is ready. onCreate swaps in its own FragmentInjector around initialization and
 * then restores the previous one. onViewCreated hands the fragment to that injector, and
 * onViewChanged, the listener callback registered in initialize, finds the list and calls
 * setupList. The selection is saved under the same "selectedValue" key the Builder writes.
 */
package com.brirotix.wallpaper.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.listview.ListView;

import unnamed.ArgsBuilder;
import unnamed.FragmentInjector;
import unnamed.HasOnViewChangedListeners;
import unnamed.ViewContainer;
import unnamed.WallpaperPreferences;

public final class ValueSelectionFragment extends BaseValueSelectionFragment implements ViewContainer, HasOnViewChangedListeners {
    public View rootView;
    public final FragmentInjector viewHelper = new FragmentInjector();

    public static ValueSelectionFragment.Builder builder() {
        return new ValueSelectionFragment.Builder();
    }

    /**
     * The order matters: arguments are read first, so a saved selection from a recreated fragment
     * overrides the argument value.
     */
    private void initialize(Bundle savedInstanceState) {
        presenter = new WallpaperPreferences(getActivity());
        FragmentInjector.registerListener(this);
        readArguments();
        restoreSelectedValue(savedInstanceState);

    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("labels")) {
                labels = args.getStringArray("labels");
            }
            if (args.containsKey("values")) {
                values = (Integer[]) args.getSerializable("values");
            }
            if (args.containsKey("selectedValue")) {
                selectedValue = (Integer) args.getSerializable("selectedValue");
            }
            if (args.containsKey("type")) {
                type = (WallpaperSettingsBaseFragment.SettingsOption) args.getSerializable("type");
            }
        }
    }

    private void restoreSelectedValue(Bundle savedInstanceState) {
        // A fresh start keeps the argument value. After recreation, the saved value replaces it,
        // even when the saved value is null.
        if (savedInstanceState == null) {
            return;
        }
        selectedValue = (Integer) savedInstanceState.getSerializable("selectedValue");
    }

    @Override
    public void onViewChanged(ViewContainer container) {
        // The layout must contain this list. findViewById returns null before onCreateView or
        // after onDestroyView, and setupList would then fail.
        listView = (ListView) container.findViewById(R.id.wallpaper_settings_values_list);
        setupList();
    }

    @Override
    public View findViewById(int id) {
        // rootView is null outside the span from onCreateView to onDestroyView.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle turple) {
        // activate returns the injector that was active before, which is put back after
        // super.onCreate. registerListener inside initialize therefore attaches to this fragment's
        // injector.
        FragmentInjector previousViewHelper = FragmentInjector.activate(viewHelper);
        initialize(turple);
        super.onCreate(turple);
        FragmentInjector.activate(previousViewHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is preferred. This fragment inflates its own layout only when the
        // superclass returns none, and does not attach it to the container.
        if ((rootView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            rootView = inflater.inflate(R.layout.wallpaper_settings_selection_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so findViewById stops returning views from a destroyed hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written with the same key that restoreSelectedValue reads on recreation.
        outState.putSerializable("selectedValue", selectedValue);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHelper.inject(this);
    }


    /**
     * Each setter's key must match the key readArguments checks, or that field stays unset.
     */
    public static class Builder extends ArgsBuilder<Builder, BaseValueSelectionFragment> {

        public BaseValueSelectionFragment build() {
            BaseValueSelectionFragment ret = new ValueSelectionFragment();
            ret.setArguments(args);
            return ret;
        }

        public Builder setLabels(String[] labels) {
            args.putStringArray("labels", labels);
            return this;
        }

        public Builder setSelectedValue(Integer selectedValue) {
            args.putSerializable("selectedValue", selectedValue);
            return this;
        }

        public Builder setType(WallpaperSettingsBaseFragment.SettingsOption type) {
            args.putSerializable("type", type);
            return this;
        }

        /**
         * Bundle has no Integer[] putter, so the array goes in as Serializable and readArguments
         * casts it back.
         */
        public Builder setValues(Integer[] values) {
            args.putSerializable("values", values);
            return this;
        }

    }

}
