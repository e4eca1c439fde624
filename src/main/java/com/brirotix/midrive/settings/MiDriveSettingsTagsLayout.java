/*
 * Lays out AlbumItem2 tags using a row layout named by an XML attribute, and shows each tag as a
 * formatted title beside a cover clipped to a rounded shape. readAttributes copies four styled
 * attributes into this field and base-class fields when the view is inflated with an attribute
 * set. The overflow view shows how many tags were left out. Tag setup and click binding do
 * nothing, so tags are display-only.
 */
package com.brirotix.midrive.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.AbstractTagsLayout;
import com.brirotix.ui.components.ICImageView;
import com.brirotix.ui.components.TextView;

import unnamed.AlbumItem2;
import unnamed.FormattedText;
import unnamed.HtmlTagHandler;
import unnamed.HtmlTagHandler2;
import unnamed.ResourceAttributes;
import unnamed.RoundRectShape;
import unnamed.ViewFinder;

/**
 * Tags layout used on the MiDrive settings screen.
 */
public final class MiDriveSettingsTagsLayout extends AbstractTagsLayout<AlbumItem2, View> {
	/**
	 * Stays 0, meaning no layout resource, when the one-argument constructor is used or the
	 * attribute is absent.
	 */
	public int tagLayoutId = 0;

	public final void readAttributes(AttributeSet attrs) {
		if (attrs == null) {
			return;
		}

		// The indices 0 to 3 below are positions in the ResourceAttributes.TagsLayout array, not
		// attribute ids.
		TypedArray styledAttributes = getContext().obtainStyledAttributes(
				attrs,
				ResourceAttributes.TagsLayout,
				0,
				0);

		tagLayoutId = styledAttributes.getResourceId(0, 0);
		// Defaults when an attribute is absent: -1 rows, a width ratio of 1.0, and not manageable.
		maxRows = styledAttributes.getInteger(2, -1);
		// With base and pbase both 1, a value of "50%" gives 0.5.
		widthRatio = styledAttributes.getFraction(3, 1, 1, 1.0F);
		manageable = styledAttributes.getBoolean(1, false);

		// The values are already copied into fields, so the TypedArray can be returned to the pool
		// here.
		styledAttributes.recycle();
	}

	public MiDriveSettingsTagsLayout(Context in) {
		super(in);
	}

	public MiDriveSettingsTagsLayout(Context in, AttributeSet attrs) {
		super(in, attrs);
		readAttributes(attrs);
	}

	public MiDriveSettingsTagsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(attrs);
	}

	@Override
	public int getTagLayout() {
		return tagLayoutId;
	}

	@Override
	public void setupTagView(View child) {}

	@Override
	public void bindClickListener(View child, AlbumItem2 data) {

	}

	@Override
	public void setupMoreView(View tagView, final int notShown) {
		TextView tagLabel = (TextView) ViewFinder.find(tagView, R.id.mi_drive_tag_row_label);
		// notShown fills the string's format argument, so 3 hidden tags yield the "more" text for
		// 3.
		tagLabel.setText(getResources().getString(R.string.tag_layout_more, notShown));
	}

	private static Object createTagSpan(final String input) {
		return new ForegroundColorSpan(0);
	}

	@Override
	public void bindTagData(View child, AlbumItem2 data) {

		TextView tagLabel = (TextView) ViewFinder.find(child, R.id.mi_drive_tag_row_label);
		ICImageView albumCover = (ICImageView) ViewFinder.find(child, R.id.mi_drive_tag_cover);

		// One shape object per bound view; the provider overwrites it on each call instead of
		// allocating a new one.
		final RoundRectShape roundRectShape = new RoundRectShape();

		albumCover.setShapeProvider(
				bounds -> {
					// The radius is half the shorter side, so a 100×60 box gets radius 30 (fully
					// rounded ends) and a square becomes a circle.
					float rounding = Math.min(bounds.height(), bounds.width()) / 2f;
					roundRectShape.setRoundRect(
							bounds.left,
							bounds.top,
							bounds.right,
							bounds.bottom,
							rounding,
							rounding);
					return roundRectShape;
				});

		HtmlTagHandler tagHandler = new HtmlTagHandler2(
				input -> createTagSpan(input));

		tagLabel.setTagHandler(tagHandler);

		tagLabel.setText(FormattedText.ofFormat(data.getTitle()));
		albumCover.setICItemInfo(data.getItemInfo());
	}
}
