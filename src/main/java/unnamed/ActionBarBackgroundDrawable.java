package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

/**
 * Draws the container's backgrounds as one drawable. When the container is split, only its split
 * background is drawn; otherwise its background is drawn, with the stacked one on top when it is
 * stacked. The container keeps them in package-private fields, read here by reflection.
 */
public class ActionBarBackgroundDrawable extends Drawable {
        public final ActionBarContainer actionBar;

        public ActionBarBackgroundDrawable(ActionBarContainer container) {
            actionBar = container;
        }

        public boolean flag(String name) {
            return (Boolean) field(name);
        }

        public Drawable drawable(String name) {
            return (Drawable) field(name);
        }

        public Object field(String name) {
            try {
                java.lang.reflect.Field field = ActionBarContainer.class.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(actionBar);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            if (flag("mIsSplit")) {
                if (drawable("mSplitBackground") != null) drawable("mSplitBackground").draw(canvas);
            } else {
                if (drawable("mBackground") != null) drawable("mBackground").draw(canvas);
                if (drawable("mStackedBackground") != null && flag("mIsStacked")) drawable("mStackedBackground").draw(canvas);
            }
        }

        /**
         * Alpha and color filters are ignored, so the drawn drawables keep their own settings.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            // 0 is PixelFormat.UNKNOWN.
            return 0;
        }

        /**
         * The outline comes from the same drawable that draw uses first; the stacked background
         * never contributes to it.
         */
        @Override
        public void getOutline(Outline outline) {
            if (flag("mIsSplit")) {
                if (drawable("mSplitBackground") != null) {
                    OutlineHelper.fillOutline(drawable("mSplitBackground"), outline);
                }
            } else {
                Drawable background = drawable("mBackground");
                if (background != null) {
                    OutlineHelper.fillOutline(background, outline);
                }
            }
        }

        public static class OutlineHelper {
            public static void fillOutline(Drawable drawable, Outline outline) {
                drawable.getOutline(outline);
            }
        }
    }
