package unnamed

import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

/**
 * The text field that an input method session serves.
 */
interface PlatformTextInput

/**
 * Starts an input method session for a text field shown in a view.
 */
interface PlatformTextInputFactory<T> {
    fun createSession(platformTextInput: PlatformTextInput, view: View): T
}

/**
 * What a view asks for when the input method wants to connect to it.
 */
interface InputConnectionHandler {
    fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection
}

/**
 * Connects the input method to a view for one text field: it fills in the editor info and hands
 * out an editable connection to the view.
 */
class AndroidTextInputService(val view: View, val platformTextInput: PlatformTextInput) {
    fun createInputConnection(outAttrs: EditorInfo): InputConnection {
        outAttrs.inputType = android.text.InputType.TYPE_CLASS_TEXT
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_FULLSCREEN
        outAttrs.initialSelStart = 0
        outAttrs.initialSelEnd = 0
        return android.view.inputmethod.BaseInputConnection(view, true)
    }
}

/**
 * The text input service that the app's text fields talk to, over the platform service.
 */
class TextInputService(val platformService: AndroidTextInputService)
