package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

/**
 * Lists the security questions in a spinner; an item's id is the question's id, and the selected
 * question is checked in the drop-down list. Null questions give an empty list.
 */
public final class QuestionsAdapter extends BaseAdapter {
    public final LiveValue<String> questions;
    public int selectedPosition;

    public QuestionsAdapter(LiveValue<String> questions, int selectedPosition) {
        this.questions = questions;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public String getItem(int position) {
        return questions.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        return questions.keyAt(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_spinner_item, parent, false));
        view.setText(getItem(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false));
        view.setText(getItem(position));
        view.setChecked(position == selectedPosition);
        return view;
    }
}
