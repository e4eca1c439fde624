/*
 * Shows a button that displays either a label or a formatted date with a clear ("cross") control.
 * The constructor inflates the layout, reads the label and an optional date pattern from styled
 * attributes, and starts with only the label visible. setDate swaps what is shown, and callers
 * attach their own handlers for choosing a date and for the cross.
 */
package com.brirotix.ui.components.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brirotix.app.AppLocale;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ObjectUtils;
import unnamed.ResourceAttributes;
import unnamed.ViewFinder;

public final class DateButton
      extends LinearLayout
{
    public final View crossView;
    public final TextView dateView;
    public final TextView labelView;
    public final DateFormat dateFormat;
    public Date date;

    public DateButton(Context context)
    {
        this(context, null);
    }

    public DateButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @Override
    public int getBaseline()
    {
        // Baseline alignment always follows the label view, whether the label or the date is
        // shown.
        return labelView.getBaseline();
    }

    public void setCrossClickListener(OnClickListener listener)
    {
        crossView.setOnClickListener(listener);
    }

    public void setDate(Date newDate)
    {
        // Setting an equal date, or null when already null, changes no view.
        if (!ObjectUtils.equalsNullSafe(this.date, newDate))
        {
            this.date = newDate;
            dateView.setText(newDate != null ? dateFormat.format(newDate) : "");
            labelView.setVisibility(newDate != null ? View.GONE : View.VISIBLE);
            dateView.setVisibility(newDate != null ? View.VISIBLE : View.GONE);
            // A non-null date hides the label and shows the date and cross; null restores the
            // label-only state.
            crossView.setVisibility(newDate == null ? View.GONE : View.VISIBLE);
        }
    }

    public void setDateSelectListener(OnClickListener listener)
    {
        // The listener goes on the whole button, so a tap anywhere outside the cross's own
        // listener opens date selection.
        setOnClickListener(listener);
    }

    public DateButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.button_gray_stroke);
        inflate(context, R.layout.v_date_button, this);
        labelView = ViewFinder.h(this, R.id.date_button_label);
        dateView = ViewFinder.h(this, R.id.date_button_date);
        crossView = ViewFinder.h(this, R.id.date_button_cross);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, ResourceAttributes.DateButton);
        // Index 1 of the styled attributes holds the label and index 0 the date pattern.
        labelView.setText(ta.getString(1));
        String pattern = ta.getString(0);
        // Without a pattern the default gives a four-digit year, month and day separated by
        // hyphens, formatted in the app's locale.
        pattern = pattern == null ? "yyyy-MM-dd" : pattern;
        ta.recycle();
        dateFormat = new SimpleDateFormat(pattern, AppLocale.getLocale(getContext()));
        dateView.setVisibility(GONE);
        crossView.setVisibility(GONE);
    }
}
