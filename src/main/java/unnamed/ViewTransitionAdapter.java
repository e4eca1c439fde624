/*
 * Implements TransitionViewHelper by passing each operation straight to the matching View method.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;

public class ViewTransitionAdapter extends TransitionViewHelper {

    @Override
    public float getAlpha(View view) {
        // Transition alpha is separate from the view's own alpha property, so transitions leave
        // the value set through setAlpha on the View alone.
        return view.getTransitionAlpha();
    }

    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        // Sets all four bounds in a single call.
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    public void setAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    @Override
    public void setVisibility(View view, int visibility) {
        // Sets visibility through setTransitionVisibility rather than through the view's regular
        // setVisibility.
        view.setTransitionVisibility(visibility);
    }

    @Override
    public void transformMatrixToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }

    @Override
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    public void setAnimationMatrix(View view, Matrix matrix) {
        view.setAnimationMatrix(matrix);
    }
}
