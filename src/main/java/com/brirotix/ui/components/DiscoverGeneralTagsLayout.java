/*
 * Fills each tag view inflated from discover_general_tag with a Tag's data. The name goes through
 * StyleTextBuilder with tagNameStyle and the three general TagTextStyle values, and the item count
 * is shown as a decimal number. The tag and more views get no extra setup.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.orbic.R;

import unnamed.OptionalText;
import unnamed.StyleTextBuilder;
import unnamed.Tag;
import unnamed.TagTextStyle;

public class DiscoverGeneralTagsLayout extends AbstractTagsLayout<Tag, View> {

    /**
     * Starts as OptionalText.EMPTY so binding works before any style is set.
     */
    public OptionalText tagNameStyle = OptionalText.EMPTY;

    public DiscoverGeneralTagsLayout(Context context) {
        super(context);
    }

    public DiscoverGeneralTagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverGeneralTagsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only binds made after this call use the new style; views already bound keep their text.
     */
    public void setTagNameStyleParams(OptionalText tagNameStyle) {
        this.tagNameStyle = tagNameStyle;
    }

    @Override
    public int getTagLayout() {
        return  R.layout.discover_general_tag;
    }

    @Override
    public void setupTagView(View tagView) {

    }

    @Override
    public void setupMoreView(View more, int minTags) {
        // do nothing special
    }

    @Override
    public void bindTagData(View tagView, Tag data) {
        TextView tagNameView = (TextView) tagView.findViewById(R.id.tag_name);
        TextView tagItemsNumberView = (TextView) tagView.findViewById(R.id.items_number);
        tagNameView.setText(StyleTextBuilder.build(data.getNameValue(), tagNameStyle,
                TagTextStyle.GENERAL_DEFAULT,
                TagTextStyle.GENERAL_BASE,
                TagTextStyle.GENERAL_HIGHLIGHT));
        tagItemsNumberView.setText(String.valueOf(data.getItemsCountValue()));
    }
}
