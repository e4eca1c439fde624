/*
 * Decides from a view's class and input type bits whether it counts as a text input view. Surface
 * and texture views always do, edit texts do only for a fixed list of input type values, and other
 * views never do.
 */
package unnamed;

import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;

public abstract class TextInputDetector {
    public static final boolean isTextInputView(View view) {
        if ((view instanceof SurfaceView) || (view instanceof TextureView)) {
            return true;
        }

        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            // sensitive input types, such as phone numbers and passwords
            if ((editText.getInputType() & 15) == 3) {
                return true;
            }
            // The first test keeps only the low four bits (& 15), and the rest keep the low twelve
            // (& 4095), so higher flag bits do not change the match. For example, 129 with extra
            // high bits set still returns true here.
            if ((editText.getInputType() & 4095) == 129) {
                return true;
            }
            if ((editText.getInputType() & 4095) == 18) {
                return true;
            }
            if ((editText.getInputType() & 4095) == 225) {
                return true;
            }
            if ((editText.getInputType() & 4095) == 145) {
                return true;
            }
            if ((editText.getInputType() & 4095) == 33) {
                return true;
            }
            return (editText.getInputType() & 4095) == 209;
        }

        return false;
    }
}
