/*
 * Wraps an ImageView so that it can load a compat source drawable and tint settings from XML
 * attributes, and keep a tint applied whenever the image changes. Both loadFromAttributes and
 * setImageResource set the drawable. setImageResource and the tint setters then go through
 * applyImageTint, which uses a single tint source. It first tries the view's own tint list or
 * mode, read into a reused scratch TintState. Failing that it uses imageTint, set by the setters
 * here, and then internalTint. applyLevel reapplies the level last stored by saveLevel, or 0 if
 * nothing was stored.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AppCompatImageHelper {

    /**
     * Fixed at construction; every method reads its drawable, context, background and drawable
     * state from this view.
     */
    public final ImageView view;

    /**
     * Scratch state reused by applySupportImageTint and cleared on each call, so values from an
     * earlier call never carry over.
     */
    public TintState tmpInfo;
    /**
     * Created lazily by the tint setters; null means no tint has been set through this helper.
     */
    public TintState imageTint;
    /**
     * Never assigned in this class. When it is non-null, it turns on the view-tint path above
     * Lollipop and serves as the last fallback in applyImageTint.
     */
    public TintState internalTint;
    public int level = 0;

    public AppCompatImageHelper(ImageView view) {
        this.view = view;
    }

    /**
     * Loads the source drawable and the tint attributes and applies them to the view.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // The default style resource is 0. The attributes must be recycled, which the finally
        // block below does.
        final StyledAttributes a =
                StyledAttributes.obtain(view.getContext(), attrs, Styleable.AppCompatImageView, defStyleAttr, 0);
        ViewSupport.saveAttributeData(view, view.getContext(),
                Styleable.AppCompatImageView, attrs, a.getTypedArray(), defStyleAttr, 0);
        try {
            Drawable d = view.getDrawable();
            // srcCompat is read only when the view has no drawable yet, so a drawable already on
            // the view wins.
            if (d == null) {
                // The default of -1 marks the attribute as absent, and nothing is loaded in that
                // case.
                int id = a.getResourceId(Styleable.AppCompatImageView_srcCompat, -1);
                // load the drawable from srcCompat
                if (id != -1) {
                    d = ResourceLoader.getDrawable(view.getContext(), id);
                    if (d != null) {
                        view.setImageDrawable(d);
                    }
                }
            }
            // Whichever drawable ends up on the view, whether pre-existing or just loaded, is
            // passed through DrawableFixes.fix.
            if (d != null) {
                DrawableFixes.fix(d);
            }

            if (a.hasValue(Styleable.AppCompatImageView_tint)) {
                ImageTints.setTintList(view,
                        a.getColorStateList(Styleable.AppCompatImageView_tint));
            }
            if (a.hasValue(Styleable.AppCompatImageView_tintMode)) {
                ImageTints.setTintMode(view,
                        DrawableFixes.parseTintMode(a.getInt(Styleable.AppCompatImageView_tintMode, -1), null));
            }
        } finally {
            // Recycling in finally returns the attributes even if loading the drawable or the tint
            // throws.
            a.recycle();
        }
    }

    /**
     * Sets the image from a drawable resource, or clears it for 0.
     */
    public void setImageResource(int resId) {
        // An id of 0 clears the image. A non-zero id that loads null also clears it, because d is
        // still passed to setImageDrawable.
        if (resId != 0) {
            Drawable d = ResourceLoader.getDrawable(view.getContext(), resId);
            if (d != null) {
                DrawableFixes.fix(d);
            }
            view.setImageDrawable(d);
        } else {
            view.setImageDrawable(null);
        }

        // A new drawable carries no tint of its own, so the tint is reapplied after every image
        // change.
        applyImageTint();
    }

    public ColorStateList getImageTintList() {
        return imageTint != null ? imageTint.tintList : null;
    }

    public void setImageTintList(ColorStateList tint) {
        if (imageTint == null) {
            imageTint = new TintState();
        }
        imageTint.tintList = tint;
        // The list is marked as explicitly set even when tint is null.
        imageTint.hasTintList = true;
        applyImageTint();
    }

    public PorterDuff.Mode getImageTintMode() {
        return imageTint != null ? imageTint.tintMode : null;
    }

    public void setImageTintMode(PorterDuff.Mode tintMode) {
        if (imageTint == null) {
            imageTint = new TintState();
        }
        imageTint.tintMode = tintMode;
        imageTint.hasTintMode = true;
        applyImageTint();
    }

    public boolean hasOverlappingRendering() {
        final Drawable background = view.getBackground();
        // A null background is not a RippleDrawable, so this returns true. It returns false only
        // when the background is a ripple.
        return !(background instanceof RippleDrawable);
    }

    public void saveLevel(Drawable drawable) {
        level = drawable.getLevel();
    }

    public void applyLevel() {
        // With no drawable, the stored level is kept but not applied.
        if (view.getDrawable() != null) {
            view.getDrawable().setLevel(level);
        }
    }

    /**
     * Applies the view's own tint, or else the image tint or the internal tint, to the drawable.
     */
    public void applyImageTint() {
        final Drawable d = view.getDrawable();
        if (d != null) {
            DrawableFixes.fix(d);
        }

        if (d != null) {
            // applySupportImageTint runs only when framework tint is active. If it finds no tint
            // on the view it returns false, and control falls through to the helper's own tint
            // states.
            if (isFrameworkTintActive() && applySupportImageTint(d)) {
                // the view's own tint has been applied
                return;
            }

            // imageTint takes precedence over internalTint. When both are null the drawable is
            // left untinted by this method.
            if (imageTint != null) {
                TintManager.applyTint(d, imageTint, view.getDrawableState());
            } else if (internalTint != null) {
                TintManager.applyTint(d, internalTint, view.getDrawableState());
            }
        }
    }

    public final boolean isFrameworkTintActive() {
        // On API 21 this always returns true. Above 21 it returns true only when internalTint is
        // set, and below 21 it always returns false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return internalTint != null;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        return false;
    }

    public final boolean applySupportImageTint(final Drawable d) {
        if (tmpInfo == null) {
            tmpInfo = new TintState();
        }
        tmpInfo.clear();
        final ColorStateList tintList = ImageTints.getTintList(view);
        if (tintList != null) {
            tmpInfo.hasTintList = true;
            tmpInfo.tintList = tintList;
        }
        final PorterDuff.Mode tintMode = ImageTints.getTintMode(view);
        if (tintMode != null) {
            tmpInfo.hasTintMode = true;
            tmpInfo.tintMode = tintMode;
        }

        // Either part is enough. For example, a view with a tint mode but no tint list still gets
        // tinted with just that mode, and the method returns true.
        if (tmpInfo.hasTintList || tmpInfo.hasTintMode) {
            TintManager.applyTint(d, tmpInfo, view.getDrawableState());
            return true;
        }

        return false;
    }
}
