/*
 * Shows a cancelable single-choice list dialog built from parallel label and value arrays, tinting
 * the entry equal to selectedValue with the accent color. Callers fill the public fields before
 * the dialog is created. A tap or cancel reaches the callback target through DialogCallback,
 * together with requestCode so one receiver can tell several dialogs apart.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.fragment.app.DialogFragment;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import java.io.Serializable;

public abstract class ListDialogFragment extends DialogFragment {

    /**
     * Passed back unchanged with every selection.
     */
    public int requestCode;
    public String[] labels;
    public Serializable[] values;
    public String title;
    /**
     * Matched per row with values[position].equals, so null highlights no row.
     */
    public Serializable selectedValue;
    public int accentColor;

    /**
     * Получатель результатов диалога: родительский фрагмент, если он есть,
     * иначе активити.
     *
     * Получатель должен реализовать
     * {@linkplain DialogCallback интерфейс колбеков}
     */
    public final Object getCallbackTarget() {
        return this.getParentFragment() != null ? this.getParentFragment() : this.getActivity();
    }

    @Override
    public void onCancel(DialogInterface d) {
        super.onCancel(d);
        ((DialogCallback) getCallbackTarget()).onCancel();
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Resolved during onCreate, before onCreateDialog builds the adapter whose rows read it.
        accentColor = getActivity().getResources().getColor(R.color.accent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Labels of length 3 with values of length 2 throw here before any dialog is built.
        if (labels.length != values.length) {
            throw new IllegalArgumentException();
        }
        final ListAdapter adapter = new DialogListAdapter(labels, values, selectedValue);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Taps arriving while the fragment is not resumed are dropped.
                if (isResumed()) {
                    Object cb = getCallbackTarget();
                    // A target lacking DialogCallback silently ignores the selection; which is the
                    // row position, used directly as the values index.
                    if (cb instanceof DialogCallback) {
                        ((DialogCallback) cb).onItemSelected(which, values[which], requestCode);
                    }
                }
            }
        });
        builder.setCancelable(true);
        // A title is set only when StringUtils.isEmpty rejects it; otherwise the dialog has no
        // title bar text.
        if (!StringUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        Dialog d = builder.create();
        // Both the back key and a touch outside cancel the dialog, which leads to onCancel above.
        d.setCanceledOnTouchOutside(true);
        return d;
    }

    /**
     * Non-static inner class so that rows can read the fragment's accentColor.
     */
    public class DialogListAdapter implements ListAdapter {

        public final String[] labels;
        public final Object[] values;
        public Object selectedValue;

        public DialogListAdapter(String[] labels, Object[] values, Object selectedValue) {
            this.labels = labels;
            this.values = values;
            this.selectedValue = selectedValue;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        /**
         * Observers are not kept, so nothing is told about data changes; the arrays are fixed for
         * the dialog's life.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public Object getItem(int position) {
            return values[position];
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the ID, which stays stable because the arrays never change.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Reuses a recycled row only if it carries a holder under the view_holder tag;
            // otherwise it inflates and tags a new one.
            if (convertView != null) {
                vh = (ViewHolder) convertView.getTag(R.id.view_holder);
            }
            if (vh == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_dialog_item, parent, false);
                convertView.setTag(R.id.view_holder, vh);
                vh.itemView = convertView;
                vh.label = (TextView) convertView.findViewById(R.id.list_dialog_item_label);
            }
            vh.label.setText(labels[position]);
            // Calls equals on the row's value, so each entry in values must be non-null.
            if (values[position].equals(selectedValue)) {
                vh.itemView.setBackgroundColor(accentColor);
            } else {
                // 0 is the transparent color, clearing a highlight left on a recycled row.
                vh.itemView.setBackgroundColor(0);
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            // Checks values while getCount uses labels; the lengths match because onCreateDialog
            // enforces it.
            return values.length == 0;
        }

        public class ViewHolder {

            public View itemView;
            public TextView label;

        }
    }

    public interface DialogCallback {

        void onItemSelected(int index, Object itemValue, int requestCode);

        void onCancel();
    }
}
