/*
 * A dialog fragment that shows and edits a proxy address. onCreateDialog builds an AlertDialog
 * around a layout with a text field and a clear button, prefilled from the host and port stored in
 * BatteryLevelCalculator. A text watcher sets the clear button's alpha to 1 or 0 as the field
 * turns non-empty or empty. On Apply the text is split into host and port, short numeric hosts are
 * expanded, and both values are stored back. The view hierarchy state is saved and restored by
 * hand under the "viewState" key.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.EditText;

/**
 * 设置代理
 */
public class ProxyDialog extends DialogFragment implements DialogInterface.OnClickListener
{
    /**
     * Stays null until buildContentView runs. onSaveInstanceState checks this before saving the
     * hierarchy.
     */
    public View rootView;

    public EditText proxyInput;

    private View buildContentView(Bundle savedInstanceState)
    {
        View rootView = View.inflate(this.getActivity(), R.layout.select_proxy, null);

        this.proxyInput = (EditText) rootView.findViewById(R.id.select_proxy_uri);

        final View clearButton = rootView.findViewById(R.id.select_proxy_clear);
        clearButton.animate().setDuration(200);
        // The button starts invisible, and only the watcher below raises its alpha.
        clearButton.setAlpha(0);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                proxyInput.setText(null);
            }
        });

        // The watcher is attached before the prefill below, so prefilled text already makes the
        // clear button visible.
        this.proxyInput.addTextChangedListener(new TextWatcher() {
            // Remembers whether the field was last empty, so alpha changes only when that state
            // flips.
            boolean hasText = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                //Empty
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                boolean hasText = s.length() > 0;
                if (this.hasText == hasText) return;
                this.hasText = hasText;
                clearButton.setAlpha(hasText ? 1 : 0);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                //Empty
            }
        });

        String host = BatteryLevelCalculator.getInstance().getStoredToken();
        int port = BatteryLevelCalculator.getInstance().getStoredState();
        // Shows "host:port" only when a host is stored: host "proxy" and port 3128 give
        // "proxy:3128". With no host stored the field is cleared instead.
        this.proxyInput.setText(!StringUtils.isEmpty(host) ? host + ":" + port : null);
        this.proxyInput.setImeVisibility(true);

        // Restoring from the parent is turned off, so only the explicit "viewState" array written
        // in onSaveInstanceState restores this view tree.
        rootView.setSaveFromParentEnabled(false);
        if (savedInstanceState != null)
        {
            SparseArray<Parcelable> viewState = savedInstanceState.getSparseParcelableArray("viewState");
            if (viewState != null) rootView.restoreHierarchyState(viewState);
        }
        this.rootView = rootView;

        return rootView;
    }

    public static void showProxyDialog(androidx.fragment.app.FragmentManager fragmentManager)
    {
        ProxyDialog instance = new ProxyDialog();
        instance.show(fragmentManager, null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Cancel is also routed here but falls into the empty default branch, so only the positive
        // button saves anything.
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE:
                String address = this.proxyInput.getText().toString().trim();
                // Splits the text at the last colon: "proxy:3128" gives host "proxy" and port text
                // "3128". Text without a colon is all host, with null port text.
                int separatorIndex = address.lastIndexOf(':');
                String host = separatorIndex >= 0 ? address.substring(0, separatorIndex) : address;
                String portString = separatorIndex >= 0 ? address.substring(separatorIndex + 1) : null;
                // Port 8080 stays in place when the host or the port text is empty, or when the
                // port text is not a number. Parsed values are clamped to 0..65535, so "70000"
                // becomes 65535 and "-5" becomes 0.
                int port = 8080;
                if (!StringUtils.isEmpty(host) && !StringUtils.isEmpty(portString))
                {
                    try
                    {
                        port = Math.max(0, Math.min(65535, Integer.parseInt(portString)));
                    }
                    catch (NumberFormatException e)
                    {
                        // Ignore.
                    }
                }

                if (!StringUtils.isEmpty(host))
                {
                    // Shorthand hosts are expanded: "5" gets the "192.168.163." prefix and "1.20"
                    // gets the "192.168." prefix. Any other host is kept as typed.
                    if (host.matches("^\\d{1,3}$"))
                    {
                        host = "192.168.163." + host;
                    }
                    else if (host.matches("^\\d{1,3}\\.\\d{1,3}$"))
                    {
                        host = "192.168." + host;
                    }
                }

                // The values are stored even when the host is empty, and in that case the port is
                // 8080.
                BatteryLevelCalculator.getInstance().saveStoredInt(host, port);
                break;
            default:
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("Proxy address");
        // buildContentView is called here, so proxyInput and rootView are set only once the dialog
        // has been created.
        builder.setView(this.buildContentView(savedInstanceState));
        builder.setPositiveButton("Apply", this);
        builder.setNegativeButton("Cancel", this);
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // If the dialog was never created, no view state is written.
        if (this.rootView != null)
        {
            SparseArray<Parcelable> viewState = new SparseArray<>();
            this.rootView.saveHierarchyState(viewState);
            outState.putSparseParcelableArray("viewState", viewState);
        }
    }

    public static EditText getProxyInput(ProxyDialog dialog)
    {
        return dialog.proxyInput;
    }
}
