package unnamed

import android.view.View

/**
 * The view with this id in this view's tree, or null when there is none.
 */
fun View.findViewOrNull(id: Int): View? = findViewById(id)
