/*
 * A custom frame view that shows a preview image with a year label and a date label. It also keeps
 * a shade whose height share is set by the shadowRatio attribute. The shade collapses while no
 * bitmap is shown and opens to the configured ratio once one is set, either at once through
 * setImage or with a cross-fade through setImageAnimated. Clicks on the shade are passed to
 * whatever listener setOnViewClickListener last stored.
 */
package com.brirotix.surpriseme;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import unnamed.Formatter;
import unnamed.ResourceAttributes;

public class SurpriseMeVideoPreview extends FrameLayout {
	public View shadowView;
	public View nonShadowView;
	public TextView dateLabel;

	public View previewShade;
	public TextView yearLabel;
	public View.OnClickListener viewClickListener;

	public ImageView previewImage;
	public final float fullRatio = 1;
	public final float minRatio = 0;

	/**
	 * Configured share of the shade, read once from XML and held within 0 to 1; it is applied only
	 * while a bitmap is shown.
	 */
	public float shadowRatio;

	public SurpriseMeVideoPreview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	public SurpriseMeVideoPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public SurpriseMeVideoPreview(Context context) {
		super(context);
		init(null);
	}

	public final void init(AttributeSet attrs) {
		View.inflate(getContext(), R.layout.surprise_me_video_preview, this);
		// Only reads the attribute; the child views are looked up after it, and the ratio is
		// applied once an image arrives.
		this.readAttributes(attrs);

		this.previewImage = (ImageView) this.findViewById(R.id.preview_image);
		this.shadowView = this.findViewById(R.id.shadow);
		this.nonShadowView = this.findViewById(R.id.non_shadow);
		this.previewShade = this.findViewById(R.id.preview_shade);
		this.yearLabel = (TextView) this.findViewById(R.id.year_label);
		this.dateLabel = (TextView) this.findViewById(R.id.date_label);

		// Starts with the shade collapsed, because no bitmap has been set yet.
		this.setShadowRatio(minRatio);
		attachShadeClick();
	}

	public final void readAttributes(AttributeSet attrs) {
		Resources.Theme theme = getContext().getTheme();
		TypedArray array = theme.obtainStyledAttributes(
				attrs, ResourceAttributes.SurpriseMeVideoPreview, 0, 0);
		try {
			// Reads the first styled attribute with a default of 0. A value such as 1.5 is clamped
			// to 1, and -0.2 is clamped to 0.
			this.shadowRatio = Formatter.clamp(array
					.getFloat(
							0,
							0.0f), 0, 1);
		} finally {
			array.recycle();
		}
	}

	private void setShadowRatio(float ratio) {

		// Both views have height 0, so their weights decide how the parent's space is split. A
		// ratio of 0.3 gives weights 0.3 and 0.7, and 0 gives the shadow view no share at all.
		this.shadowView
				.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, ratio));
		this.nonShadowView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0,
				fullRatio - ratio));

	}

	public final void attachShadeClick() {
		this.previewShade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read at click time, so a listener set after init still receives
				// clicks, and a null listener makes the click do nothing.
				if (viewClickListener != null)
					viewClickListener.onClick(v);
			}
		});
	}

	public void setDate(CharSequence date) {
		this.dateLabel.setText(date);
	}

	public void setYear(CharSequence year) {
		this.yearLabel.setText(year);
	}

	public void setImage(Bitmap bitmap) {
		this.previewImage.setImageBitmap(bitmap);

		// A null bitmap collapses the shade again.
		this.setShadowRatio(bitmap != null ? shadowRatio : minRatio);
		this.currentBitmap = bitmap;
	}

	public Bitmap currentBitmap;

	public final boolean hasSameSize(Bitmap bitmap) {
		// Returns false when either bitmap is null, so the first image or a null image always goes
		// through setImage first.
		if (this.currentBitmap == null || bitmap == null) {
			return false;
		}

		return this.currentBitmap.getWidth() == bitmap.getWidth()
				&& this.currentBitmap.getHeight() == bitmap.getHeight();
	}

	public void setImageAnimated(Bitmap image, int durationMillis) {
		if (!hasSameSize(image)) {
			setImage(image);
		}

		// The fade runs from currentBitmap to the new image over durationMillis, and the new image
		// then becomes currentBitmap.
		BitmapDrawable from = new BitmapDrawable(getResources(), currentBitmap);
		BitmapDrawable to = new BitmapDrawable(getResources(), image);

		TransitionDrawable transition = new TransitionDrawable(new Drawable[] {
				from, to });

		this.previewImage.setImageDrawable(transition);
		transition.startTransition(durationMillis);

		setShadowRatio(image != null ? shadowRatio : minRatio);
		currentBitmap = image;
	}

	public void setOnViewClickListener(View.OnClickListener viewClickListener) {
		this.viewClickListener = viewClickListener;
	}
}
