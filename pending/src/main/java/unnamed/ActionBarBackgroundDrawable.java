package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

/**
 * Draws the container's backgrounds as one drawable. When i is set, only h is drawn; otherwise f
 * is drawn, with g on top when j is set.
 */
public class ActionBarBackgroundDrawable extends Drawable {
        public final ActionBarContainer actionBar;

        public ActionBarBackgroundDrawable(ActionBarContainer container) {
            actionBar = container;
        }

        @Override
        public void draw(Canvas canvas) {
            if (actionBar.i) {
                if (actionBar.h != null) actionBar.h.draw(canvas);
            } else {
                if (actionBar.f != null) actionBar.f.draw(canvas);
                if (actionBar.g != null && actionBar.j) actionBar.g.draw(canvas);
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
         * The outline comes from the same drawable that draw uses first; g never contributes to
         * it.
         */
        @Override
        public void getOutline(Outline outline) {
            if (actionBar.i) {
                if (actionBar.h != null) {
                    OutlineHelper.fillOutline(actionBar.h, outline);
                }
            } else {
                Drawable background = actionBar.f;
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
