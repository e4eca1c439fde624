package unnamed;

import android.graphics.Matrix;
import android.view.View;

/**
 * The view operations that transitions need, each done by the platform call of the running version.
 */
public abstract class TransitionViewHelper {
    public abstract float getAlpha(View view);

    public abstract void setLeftTopRightBottom(View view, int left, int top, int right, int bottom);

    public abstract void setAlpha(View view, float alpha);

    public abstract void setVisibility(View view, int visibility);

    public abstract void transformMatrixToLocal(View view, Matrix matrix);

    public abstract void transformMatrixToGlobal(View view, Matrix matrix);

    public abstract void setAnimationMatrix(View view, Matrix matrix);
}
