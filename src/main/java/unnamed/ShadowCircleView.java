/*
 * A circular image view whose background is an oval ShapeDrawable filled with the given color.
 * Because shouldSkipShadow returns true, the constructor gives it a 4dp elevation. In the other
 * branch, a ShadowOvalShape draws a soft ring, the view uses a software layer and padding, and
 * onMeasure grows the size to fit the ring. Animation start and end are forwarded to an optional
 * listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;
import android.widget.ImageView;
import androidx.core.view.ViewCompat;

public class ShadowCircleView extends ImageView {

	public int shadowRadius;
	public Animation.AnimationListener animationListener;

	/**
	 * Whether the elevation is used instead of a custom drawn shadow.
	 */
	public final boolean shouldSkipShadow() {
		return true;
	}

	public ShadowCircleView(Context context, int color) {
		super(context);

		// Sizes are dp times density, truncated: at density 2, the y offset is 3 px and
		// shadowRadius 7 px.
		final float density = getContext().getResources().getDisplayMetrics().density;
		final int y_offset = (int) (1.75f * density);
		final int shadow_offset = (int) (0f * density);
		shadowRadius = (int) (3.5f * density);
		ShapeDrawable drawable;
		if (shouldSkipShadow()) {
			drawable = new ShapeDrawable(new OvalShape());
			ViewCompat.setElevation(this, 4f * density);
		} else {
			ShadowOvalShape ovalShape = new ShadowOvalShape(shadowRadius);
			drawable = new ShapeDrawable(ovalShape);
			// Paint shadow layers on shapes need software rendering on older Android versions.
			setLayerType(LAYER_TYPE_SOFTWARE, drawable.getPaint());
			drawable.getPaint().setShadowLayer(shadowRadius, shadow_offset, y_offset, 0x1E000000);
			int padding = shadowRadius;
			setPadding(padding, padding, padding, padding);
		}

		drawable.getPaint().setColor(color);
		ViewCompat.setBackground(this, drawable);
	}

	public void setAnimationListener(Animation.AnimationListener animationListener) {
		this.animationListener = animationListener;
	}
	
	@Override
	public void onAnimationEnd() {
		super.onAnimationEnd();
		if(animationListener != null) {
			animationListener.onAnimationEnd(getAnimation());
		}
	}
	
    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
        	animationListener.onAnimationStart(getAnimation());
        }
    }

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!shouldSkipShadow()) {
			// Adds the ring on both sides: a 40 px measurement becomes 54 px with shadowRadius 7.
			setMeasuredDimension(getMeasuredWidth() + shadowRadius * 2, getMeasuredHeight() + shadowRadius * 2);
		}
	}

	@Override
	public void setBackgroundColor(int color) {
		// Other background types are left unchanged, and the view's own setBackgroundColor is not
		// called.
		if (getBackground() instanceof ShapeDrawable) {
			((ShapeDrawable) getBackground()).getPaint().setColor(color);
		}
	}

	public class ShadowOvalShape extends OvalShape {
		public RadialGradient gradient;
		public Paint shadowPaint = new Paint();

		public ShadowOvalShape(int shadowRadius) {
			ShadowCircleView.this.shadowRadius = shadowRadius;
			// onResize rebuilds the gradient once the shape gets its real size.
			updateGradient((int) rect().width());
		}

		public final void updateGradient(int width) {
			// Integer halving comes first: width 55 gives a center at 27.0.
			float halfWidth = width / 2;
			gradient = new RadialGradient(halfWidth, halfWidth, shadowRadius, new int[] { 0x3D000000, 0 }, null, Shader.TileMode.CLAMP);
			shadowPaint.setShader(gradient);
		}

		@Override
		public void draw(Canvas canvas, Paint paint) {
			final int viewWidth = ShadowCircleView.this.getWidth();
			final int viewHeight = ShadowCircleView.this.getHeight();
			// The gradient circle spans the full half width and the fill circle sits inset by
			// shadowRadius; at 54 px and radius 7, they have radii 27 and 20.
			canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2), shadowPaint);
			canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2) - shadowRadius, paint);
		}

		@Override
		public void onResize(float width, float height) {
			super.onResize(width, height);
			updateGradient((int) width);
		}

	}
}
