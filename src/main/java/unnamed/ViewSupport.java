package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import androidx.core.view.ViewCompat;

/**
 * Keeps the attribute data a view was styled with, for the layout inspector (API 29 and up);
 * handed on to androidx ViewCompat.
 */
public final class ViewSupport {
    private ViewSupport() {
    }

    public static void saveAttributeData(View view, Context context, int[] styleable, AttributeSet attrs,
                                         TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        ViewCompat.saveAttributeDataForStyleable(view, context, styleable, attrs, typedArray, defStyleAttr, defStyleRes);
    }
}
