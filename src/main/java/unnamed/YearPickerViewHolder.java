/*
 * Binds year numbers to text items in a date picker. Each item shows its year, and a click scrolls
 * the calendar to the year that getData returns for that view. Opacity marks how far a year is
 * from the current one.
 */
package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.thisday.calendar.DatePickerDialogFragment;
import com.brirotix.ui.components.TextView;

public class YearPickerViewHolder extends ViewHolderAdapter<TextView, Integer> {
    public final DatePickerDialogFragment calendar;
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            calendar.scrollToYear(getData(v));
        }
    };

    public YearPickerViewHolder(DatePickerDialogFragment calendar) {
        super(R.layout.this_day_date_picker_year_item);
        this.calendar = calendar;
    }

    @Override
    public TextView getItem(View view) {
        view.setOnClickListener(clickListener);
        return (TextView) view;
    }

    @Override
    public void bindView(View view, TextView root, Integer data) {
        root.setText(String.valueOf(data));
        int current = calendar.getCurrentYear();
        if (current == data) {
            view.setAlpha(0.8f);
        } else if (data == current + 1 || data == --current) {
            view.setAlpha(0.3f);
        } else {
            view.setAlpha(0.1f);
        }
    }
}
