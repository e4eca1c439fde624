/*
 * Lets the user pick a server address of one of three kinds, either from a spinner of presets or
 * by typing it, and saves it on Apply. onCreate fills the static endpoints array for the kind
 * named in the arguments, with a Custom entry last, before onCreateDialog builds the view from
 * that array. Typing sets pendingRefresh and invalidates; refreshViews then parses the text and
 * moves the spinner to the matching preset or to Custom. Choosing a preset writes its address into
 * the text field, which loops back through the same refresh. The view hierarchy state and the
 * custom flag are saved and restored by hand.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.EditText;

import java.io.Serializable;

public class EndpointDialogFragment extends AppDialogFragment implements DialogInterface.OnClickListener {

    public enum EndpointType {
        OLD_ENDPOINT, NEW_V3_ENDPOINT, ANALYTICS_ENDPOINT;

        /**
         * Returns a new array in declaration order on each call.
         */
        public static EndpointType[] types() {
            return new EndpointType[] {
                    OLD_ENDPOINT,
                    NEW_V3_ENDPOINT,
                    ANALYTICS_ENDPOINT
            };
        }
    }

    /**
     * True while the Custom entry is chosen; it decides whether the custom address field is
     * visible.
     */
    public boolean customSelected = false;
    /**
     * Spinner position last handled, or -1 until one is handled. onItemSelected compares against
     * it to skip callbacks caused by refreshViews itself.
     */
    public int selectedIndex = -1;
    /**
     * Starts true so that the first refresh syncs the spinner with the initial address.
     */
    public boolean pendingRefresh = true;

    public View rootView;
    public View customView;
    public EditText apiUriInput;
    public Spinner endpointSpinner;

    /**
     * Static, so it is shared by every instance and replaced whenever any instance runs onCreate.
     * Every array assigned in onCreate ends with the Custom entry.
     */
    public static ApiService[] endpoints;

    public EndpointDialogFragment() {
        super();
    }

    @Override
    public void refreshViews() {
        super.refreshViews();

        if (pendingRefresh) {
            pendingRefresh = false;

            // Example: text that parses to the second preset sets index 1, moves the spinner and
            // returns, leaving customSelected as it was. A null parse skips straight to the Custom
            // fallback.
            final ApiService apiService = ApiService.parse(apiUriInput.getText().toString());

            if (apiService != null) {
                for (int index = 0; index < endpoints.length; index++) {
                    if (apiService.equals(endpoints[index])) {
                        selectedIndex = index;
                        endpointSpinner.setSelection(index);

                        customView.setVisibility(customSelected ? View.VISIBLE : View.GONE);
                        return;
                    }
                }
            }

            // No predefined endpoint matches the entered address, so fall back to the custom entry
            customSelected = true;

            selectedIndex = endpoints.length - 1;
            endpointSpinner.setSelection(endpoints.length - 1);
        }

        customView.setVisibility(customSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the dialog content from the static endpoints array, so onCreate must have filled that
     * array first.
     */
    public final View createDialogView(Bundle savedInstanceState) {
        final View view = View.inflate(getActivity(), R.layout.select_endpoint, null);

        customView = view.findViewById(R.id.select_endpoint_custom);
        endpointSpinner = (Spinner) view.findViewById(R.id.select_endpoint_spinner);
        apiUriInput = (EditText) view.findViewById(R.id.select_endpoint_api_uri);

        endpointSpinner.setAdapter(new ArrayAdapter<>(getActivity(),
                R.layout.select_endpoint_item,
                R.id.select_endpoint_item,
                endpoints));

        endpointSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final ApiService apiService = endpoints[position];

                // refreshViews sets selectedIndex before calling setSelection, so the resulting
                // callback sees no change and the typed text is not overwritten.
                if (selectedIndex != position) {
                    selectedIndex = position;

                    // Choosing a preset writes its URI into the field, which fires the text
                    // watcher and a later refresh that finds this same index. Choosing the last
                    // entry keeps the text and only shows the custom field.
                    if (position < endpoints.length - 1) {
                        customSelected = false;
                        apiUriInput.setText(apiService.getUri().toString());
                    } else {
                        customSelected = true;
                        invalidate();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The watcher is attached before the initial setText, so loading the stored address also
        // marks a pending refresh.
        apiUriInput.addTextChangedListener(textWatcher);

        // With no type argument the field starts empty. For each type, the current address is read
        // from ServiceLocator.
        final Serializable type = getSerializableArgument("arg_type_name");
        String endpoint = "";
        if (type == null) {
        } else if (type.equals(EndpointType.ANALYTICS_ENDPOINT)) {
            endpoint = ServiceLocator.getInstance().getAnalyticsEndpoint();
        } else if (type.equals(EndpointType.OLD_ENDPOINT)) {
            endpoint = ServiceLocator.getInstance().getOldEndpoint();
        } else if (type.equals(EndpointType.NEW_V3_ENDPOINT)) {
            endpoint = ServiceLocator.getInstance().getV3Endpoint();
        }

        apiUriInput.setText(endpoint);
        // The dialog hierarchy does not save this view by itself. onSaveInstanceState stores the
        // view's state under viewState instead, and restoring it after setText lets the saved text
        // replace the stored address.
        view.setSaveFromParentEnabled(false);

        if (savedInstanceState != null) {
            final SparseArray<Parcelable> viewState = savedInstanceState.getSparseParcelableArray("viewState");
            if (viewState != null) {
                view.restoreHierarchyState(viewState);
            }
        }

        rootView = view;
        return view;
    }

    public static ApiService[] getEndpoints() {
        return endpoints;
    }

    /**
     * Static accessors for the selection state, usable from outside the instance.
     */
    public static int getSelectedIndex(EndpointDialogFragment dialogFragment) {
        return dialogFragment.selectedIndex;
    }

    public static void setCustomSelected(EndpointDialogFragment dialogFragment, boolean selected) {
        dialogFragment.customSelected = selected;
    }

    public static void setSelectedIndex(EndpointDialogFragment dialogFragment, int index) {
        dialogFragment.selectedIndex = index;
    }

    public static EditText getApiUriInput(EndpointDialogFragment dialogFragment) {
        return dialogFragment.apiUriInput;
    }

    /**
     * Passes the type as an argument so that onCreate and onClick can read it after recreation.
     */
    public static void showEndpointDialog(FragmentManager fragmentManager, EndpointType type) {
        final EndpointDialogFragment dialogFragment = new EndpointDialogFragment();
        final Bundle args = new Bundle();
        args.putSerializable("arg_type_name", type);
        dialogFragment.setArguments(args);

        dialogFragment.show(fragmentManager, null);
    }

    public TextWatcher textWatcher = new TextChangedWatcher(s -> onUrlChanged(s));

    /**
     * Any edit, including the setText from a spinner choice, defers the spinner sync to the next
     * refreshViews.
     */
    public final void onUrlChanged(CharSequence s) {
        pendingRefresh = true;
        invalidate();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Only Apply saves; Cancel is routed here too but changes nothing. The text is parsed
            // again here rather than taken from the spinner, so a typed address is saved as
            // entered, through the save method matching the type.
            final ApiService apiService = ApiService.parse(apiUriInput.getText().toString());

            final Serializable type = getSerializableArgument("arg_type_name");
            if (type == null) {
                return;
            } else if (type.equals(EndpointType.OLD_ENDPOINT)) {
                BatteryLevelCalculator.getInstance().saveChannelB(apiService);
            } else if (type.equals(EndpointType.NEW_V3_ENDPOINT)) {
                BatteryLevelCalculator.getInstance().saveChannelC(apiService);
            } else if (type.equals(EndpointType.ANALYTICS_ENDPOINT)) {
                BatteryLevelCalculator.getInstance().saveChannelA(apiService);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restored here, before onCreateDialog, so that the first refreshViews shows or hides the
        // custom field to match.
        customSelected = savedInstanceState != null && savedInstanceState.getBoolean("custom");

        final Serializable type = getSerializableArgument("arg_type_name");
        // Each type gets its own presets, followed by a Custom entry that is used when the address
        // matches none of them.
        if (type.equals(EndpointType.OLD_ENDPOINT)) {
            endpoints = new ApiService[] {
                    ApiService.forOldApi("app.example", true, false),
                    ApiService.forOldApi("dev.api.app.example", true, true),
                    ApiService.forOldApi("ci.app.example", true, false),
                    ApiService.forOldApi("staging.example", true, false),
                    ApiService.forOldApi("dev2.app.example", true, false),
                    ApiService.forOldApi("demo.example", true, false),
                    new ApiService("Custom", Collection2.parse("http://custom"))
            };
        } else if (type.equals(EndpointType.NEW_V3_ENDPOINT)) {
            endpoints = new ApiService[] {
                    ApiService.forV3Api("dev.gw.app.example", true),
                    new ApiService("Custom", Collection2.parse("http://custom"))
            };
        } else if (type.equals(EndpointType.ANALYTICS_ENDPOINT)) {
            endpoints = new ApiService[] {
                    ApiService.forAnalytics("analytics.in.app.example", "/app"),
                    ApiService.forAnalytics("analytics.dev.app.example", "/demo"),
                    new ApiService("Custom", Collection2.parse("http://custom"))
            };
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Server address");
        builder.setView(createDialogView(savedInstanceState));
        builder.setPositiveButton("Apply", this);
        builder.setNegativeButton("Cancel", this);

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // rootView is null until the dialog view is built, so the view state is saved only once
        // that view exists.
        outState.putBoolean("custom", customSelected);

        if (rootView != null) {
            final SparseArray<Parcelable> viewState = new SparseArray<Parcelable>();
            rootView.saveHierarchyState(viewState);
            outState.putSparseParcelableArray("viewState", viewState);
        }
    }
}
