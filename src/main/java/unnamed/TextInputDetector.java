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
            if ((editText.getInputType() & 128) != 0) {
                return true;
            }
            if ((editText.getInputType() & 16) != 0) {
                return true;
            }
            if ((editText.getInputType() & 224) != 0) {
                return true;
            }
            if ((editText.getInputType() & 144) != 0) {
                return true;
            }
            if ((editText.getInputType() & 32) != 0) {
                return true;
            }
            return (editText.getInputType() & 208) != 0;
        }

        return false;
    }
}
