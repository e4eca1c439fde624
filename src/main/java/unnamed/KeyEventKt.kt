/*
 * Adapts Android key events to Key and KeyEventType values; any action other than down or up, for
 * example ACTION_MULTIPLE, maps to Unknown.
 */
package unnamed

import android.view.KeyEvent

internal val KeyEvent.key: Key
    get() = Key(nativeKeyCode = keyCode)

internal val KeyEvent.type: KeyEventType
    get() = if (action == KeyEvent.ACTION_DOWN) {
        KeyEventType.KeyDown
    } else if (action == KeyEvent.ACTION_UP) {
        KeyEventType.KeyUp
    } else {
        KeyEventType.Unknown
    }

internal val KeyEvent.isShiftPressed: Boolean
    get() = isShiftPressed()
