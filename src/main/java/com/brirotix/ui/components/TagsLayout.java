/*
 * AbstractTagsLayout specialised for String tags shown in TextViews. Constructors given attributes
 * read the tag layout, row limit, width ratio and manageable flag from the TagsLayout styleable.
 * The base class calls the overrides to bind text, set up a manage-tags button whose clicks go to
 * the registered listener, and label the extra view.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;
import unnamed.ResourceAttributes;
import unnamed.Utilities;

public class TagsLayout extends AbstractTagsLayout<String, TextView> {
    public int tagLayoutRes = 0;
    public OnManageTagsClickListener manageTagsListener;

    public interface OnManageTagsClickListener {
        public void onManageTagsClick(TagsLayout tagsLayout);
    }

    public TagsLayout(Context context) {
        super(context);
        readAttributes(null);
    }

    public TagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public TagsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // Without attributes, maxRows, widthRatio and manageable keep their inherited defaults,
        // and the tag layout stays 0.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs,
                    ResourceAttributes.TagsLayout, 0, 0);

            // Indexes follow the styleable's order; missing values fall back to layout 0, maxRows
            // -1, widthRatio 1 and manageable false.
            tagLayoutRes = ta.getResourceId(0, 0);
            maxRows = ta.getInteger(2, -1);
            widthRatio = ta.getFraction(3, 1, 1, 1);
            manageable = ta.getBoolean(1, false);

            ta.recycle();
        }
    }

    @Override
    public int getTagLayout() {
        return tagLayoutRes;
    }


    @Override
    public void bindTagData(TextView tagView, String string) {
        // 7.5 dp is converted to pixels for the current screen, and the same side padding is used
        // on the manage-tags view.
        int padding = Utilities.dpToPx(getResources(), 7.5f);
        tagView.setPadding(padding, 0, padding, 0);
        tagView.setText(string);
    }

    @Override
    public void setupTagView(TextView tagView) {
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after setup still gets the
                // clicks.
                if (manageTagsListener != null)
                    manageTagsListener.onManageTagsClick(TagsLayout.this);
            }
        });

        int padding = Utilities.dpToPx(getResources(), 7.5f);

        tagView.setPadding(padding, 0, padding, 0);
        tagView.setText(R.string.manage_tags);
        tagView.setBackgroundResource(R.drawable.manage_tags);
        // Accent text and the manage_tags background mark this view as the manage button rather
        // than a tag.
        tagView.setTextColor(ColorCompat.getColor(getContext(), R.color.accent));
    }

    @Override
    public void setupMoreView(TextView moreView, int i) {
        int padding = Utilities.dpToPx(getResources(), 2);

        moreView.setPadding(padding, 0, padding, 0);
        // The count i is formatted into the tag_layout_more string.
        moreView.setText(getResources().getString(R.string.tag_layout_more, i));
        // Resource 0 clears any background the inflated layout gave this view.
        moreView.setBackgroundResource(0);
    }

    public void setManageTagsClickListener(OnManageTagsClickListener listener) {
        manageTagsListener = listener;
    }
}
