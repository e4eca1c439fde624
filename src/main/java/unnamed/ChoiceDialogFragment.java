package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

public final class ChoiceDialogFragment extends ListDialogFragment implements ViewContainer {
    public static class Builder extends ArgsBuilder<Builder, ListDialogFragment> {
        public ListDialogFragment build() {
            ChoiceDialogFragment fragment_holder = new ChoiceDialogFragment();
            // The fragment receives the bundle the setters have filled.
            fragment_holder.setArguments(args);
            return fragment_holder;
        }

        /* (non-javadoc)
         * Set the labels argument.
         *
         * @param value The labels value.
         * @return self instance.
         */
        public Builder setLabels(String[] value) {
            args.putStringArray("labels", value);
            return this;
        }

        /* (non-javadoc)
         * Set the requestCode argument.
         *
         * @param value The requestCode value.
         * @return self instance.
         */
        public Builder setRequestCode(int value) {
            args.putInt("requestCode", value);
            return this;
        }

        /* (non-javadoc)
         * Set the selectedValue argument.
         *
         * @param value The selectedValue value.
         * @return self instance.
         */
        public Builder setSelectedValue(Serializable value) {
            args.putSerializable("selectedValue", value);
            return this;
        }

        /* (non-javadoc)
         * Set the title argument.
         *
         * @param value The title value.
         * @return self instance.
         */
        public Builder setTitle(String value) {
            args.putString("title", value);
            return this;
        }

        /* (non-javadoc)
         * Set the values argument.
         *
         * @param value The values value.
         * @return self instance.
         */
        public Builder setValues(Serializable[] value) {
            args.putSerializable("values", value);
            return this;
        }
    }

    public View rootView;

    /* (non-javadoc)
     * The scope holder. It is made current while onCreate runs and notified once the view exists.
     */
    public final FragmentInjector scopeHolder = new FragmentInjector();

    /* (non-javadoc)
     * Create a builder instance of this fragment.
     *
     * @return builder instance.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * savedInstanceState is ignored; every field comes from the fragment arguments, which also
     * survive re-creation.
     */
    private void loadArguments(Bundle savedInstanceState_holder) {
        readArguments();
    }

    /* (non-javadoc)
     * Read arguments and save them in fields.
     */
    private void readArguments() {
        Bundle arguments_holder = getArguments();
        // With no arguments bundle, all fields keep their current values.
        if (arguments_holder != null) {
            // Each key is copied only when present, so an absent key leaves its field as it was,
            // not reset to zero or null.
            if (arguments_holder.containsKey("requestCode")) {
                requestCode = arguments_holder.getInt("requestCode");
            }
            if (arguments_holder.containsKey("selectedValue")) {
                selectedValue = arguments_holder.getSerializable("selectedValue");
            }
            if (arguments_holder.containsKey("values")) {
                // Stored with putSerializable by the builder, so it is read back the same way and
                // cast to the array type.
                values = (Serializable[]) arguments_holder.getSerializable("values");
            }
            if (arguments_holder.containsKey("title")) {
                title = arguments_holder.getString("title");
            }
            if (arguments_holder.containsKey("labels")) {
                labels = arguments_holder.getStringArray("labels");
            }
        }
    }

    /* (non-javadoc)
     * Find a view from the root view and return the corresponding instance or 'null' if there is no root view.
     *
     * @param id_holder The view's id.
     */
    @Override
    public View findViewById(int id_holder) {
        if (rootView == null) {
            return null;
        } else {
            return rootView.findViewById(id_holder);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState_holder) {
        // The scope holder is current only while arguments are read and super.onCreate runs.
        // Arguments are read first, so the fields are set before the superclass code runs. The
        // previously current holder is put back afterwards.
        FragmentInjector scopeHolder_saved = FragmentInjector.activate(scopeHolder);
        loadArguments(savedInstanceState_holder);
        super.onCreate(savedInstanceState_holder);
        FragmentInjector.activate(scopeHolder_saved);
    }

    @Override
    public View onCreateView(LayoutInflater inflater_holder, ViewGroup container_holder, Bundle savedInstanceState_holder) {
        // The root view is kept so findViewById can search it until onDestroyView.
        return rootView = super.onCreateView(inflater_holder, container_holder, savedInstanceState_holder);
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView, so findViewById returns null from here on.
        rootView = null;
        super.onDestroyView();
    }

    /* (non-javadoc)
     * Notify the scope holder that the views of this fragment are available.
     */
    @Override
    public void onViewCreated(View view_holder, Bundle savedInstanceState) {
        super.onViewCreated(view_holder, savedInstanceState);
        // Runs after super.onViewCreated, so the views are in place when the holder is notified.
        scopeHolder.inject(this);
    }
}
