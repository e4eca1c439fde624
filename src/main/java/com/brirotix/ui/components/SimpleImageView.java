/*
 * Draws one bitmap scaled and centred into the padded area, either directly or through a shape.
 * Each onDraw recomputes the matrix from the view size, the bitmap size and the optional maximum
 * size. With a shape provider, the bitmap is applied as a clamped BitmapShader whose local matrix
 * is that same matrix, and the shape is drawn over bounds, the padding-inset rectangle kept by
 * onSizeChanged.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ImageShapes;

/**
 * Lightweight view which draws a bitmap scaled to fit its bounds,
 * optionally clipped to a shape.
 */
public final class SimpleImageView extends View
{
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	public final Matrix matrix = new Matrix();
	public final Rect bounds = new Rect();
	public Bitmap bitmap;
	public int maxWidth;
	public int maxHeight;
	public ImageShapes.ShapeProvider shapeProvider;
	
	public SimpleImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setWillNotDraw(false);
	}

	// private methods
	// ------------------------------------------------------------------------

	public final void updateMatrix()
	{
		// Requires a non-null bitmap; onDraw checks this before calling.
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		int viewportWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewportHeight = getHeight() - getPaddingTop() - getPaddingBottom();

		float maxScale;

		// use max width or height if specified
		if (maxWidth > 0 && maxHeight > 0 && bitmapWidth > 0 && bitmapHeight > 0)
		{
			// The cap applies only when both maximums and both bitmap sides are positive;
			// otherwise Float.MAX_VALUE leaves the scale uncapped.
			maxScale = Math.min((float)maxWidth / bitmapWidth, (float)maxHeight / bitmapHeight);
		}
		else
		{
			maxScale = Float.MAX_VALUE;
		}

		float scale;

		// Cross-multiplying compares aspect ratios without dividing. A relatively wider bitmap is
		// scaled to the viewport height, otherwise to its width, so the bitmap covers the viewport
		// and the overflow is cropped unless the cap is smaller. For a 200x100 bitmap in a 100x100
		// viewport, 20000 > 10000 gives scale 1, dx -50 and dy 0.
		if (bitmapWidth * viewportHeight > viewportWidth * bitmapHeight)
		{
			scale = Math.min(maxScale, (float)viewportHeight / bitmapHeight);
		}
		else
		{
			scale = Math.min(maxScale, (float)viewportWidth / bitmapWidth);
		}

		// center the scaled bitmap
		int dx = Math.round((viewportWidth - bitmapWidth * scale) * 0.5f);
		int dy = Math.round((viewportHeight - bitmapHeight * scale) * 0.5f);

		matrix.setScale(scale, scale);
		matrix.postTranslate(dx, dy);
	}
	
	// public
	// ------------------------------------------------------------------------
	
	public Bitmap getBitmap()
	{
		return bitmap;
	}
	
	public int getMaxHeight()
	{
		return maxHeight;
	}
	
	public int getMaxWidth()
	{
		return maxWidth;
	}

	public void setFilterBitmap(boolean value)
	{
		paint.setFilterBitmap(value);
	}
	
	/**
	 * Only drawing depends on these values, so invalidate suffices; updateMatrix picks them up on
	 * the next draw.
	 */
	public void setMaxSize(int maxWidth, int maxHeight)
	{
		if (this.maxWidth != maxWidth || this.maxHeight != maxHeight)
		{
			this.maxWidth = maxWidth;
			this.maxHeight = maxHeight;
			invalidate();
		}
	}

	public void setMaxSizeDp(int maxWidthDp, int maxHeightDp)
	{
		float displayDensity = getResources().getDisplayMetrics().density;
		// With density 2.0, 48 dp becomes 96 pixels; the cast drops any fraction.
		setMaxSize((int)(displayDensity * maxWidthDp), (int)(displayDensity * maxHeightDp));
	}
	
	public void setShapeProvider(ImageShapes.ShapeProvider value)
	{
		shapeProvider = value;

		// Without a bitmap no shader is made here, and setImageBitmap creates it once a bitmap
		// arrives. So the shader exists whenever both are set, which onDraw's getShader call
		// relies on.
		if (value != null && bitmap != null)
		{
			paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
	}
	
	// overrides
	// ------------------------------------------------------------------------
	
	@Override
	public void onDraw(Canvas canvas)
	{
		if (bitmap != null)
		{
			updateMatrix();
			
			if (shapeProvider != null)
			{
				paint.getShader().setLocalMatrix(matrix);
				shapeProvider.getShape(bounds).draw(canvas, paint);
			}
			else
			{
				canvas.drawBitmap(bitmap, matrix, paint);
			}
		}
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		bounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
	}

	public void setImageBitmap(Bitmap value)
	{
		if (bitmap != value)
		{
			bitmap = value;

			// A shader is created here if a shape provider is already set; otherwise setShapeProvider creates it.
			if (shapeProvider != null && value != null)
			{
				final Shader shader = new BitmapShader(value, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
				paint.setShader(shader);
			}

			invalidate();
		}
	}
}
