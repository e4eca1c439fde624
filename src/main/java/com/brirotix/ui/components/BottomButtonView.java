/*
 * A button-like relative layout that inflates its own content layout, keeps the title text view
 * and progress bar found in it, and sets a green background. The title comes from the first styled
 * attribute. setText and setTitle both replace it, and setEnabled dims only the title.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;
import unnamed.FormattedText2;
import unnamed.ResourceAttributes;
import unnamed.RichTextView;
import unnamed.ViewFinder;

public class BottomButtonView extends RelativeLayout implements RichTextView {

    public TextView titleView;
    public android.widget.ProgressBar progressBar;

    public BottomButtonView(Context context) {
        super(context);
        initView(context, null);
    }

    public BottomButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BottomButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void bindViews() {
        this.titleView = ViewFinder.find(this, R.id.bottom_btn_title);
        this.progressBar = ViewFinder.find(this, R.id.bottom_btn_progress);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The attribute is read before inflation and recycled in the finally block even if reading
        // fails.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, ResourceAttributes.BottomButtonView, 0, 0);
        String title;
        try {
            title = typedArray.getString(0);
        } finally {
            typedArray.recycle();
        }

        // Inflation has to come before bindViews, and bindViews before setting the title, since
        // titleView is null until then.
        View.inflate(context, R.layout.v_bottom_btn, this);

        bindViews();

        setBackground(ColorCompat.getDrawable(context, R.drawable.green_bottom_btn));

        this.titleView.setTextString(title);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the title fades, to 0.4; the background and the progress bar keep their look.
        this.titleView.setAlpha((enabled) ? 1.0f : 0.4f);
    }

    public void setProgressVisible(boolean visible) {
        // GONE also removes the bar from layout, unlike INVISIBLE.
        this.progressBar.setVisibility((visible) ? VISIBLE : GONE);
    }

    /**
     * Has the same effect as setTitle; this is the RichTextView entry point.
     */
    @Override
    public void setText(FormattedText2 text) {
        this.titleView.setText(text);
    }

    public void setTitle(FormattedText2 title) {
        this.titleView.setText(title);
    }
}
