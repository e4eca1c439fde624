/*
 * Each session wraps the view in one AndroidTextInputService, which backs both the returned
 * TextInputService and the input connections the adapter creates.
 */
package unnamed

import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

object AndroidTextInputFactory : PlatformTextInputFactory<AndroidTextInputFactory.AndroidTextInputAdapter> {
    override fun createSession(
        platformTextInput: PlatformTextInput,
        view: View
    ): AndroidTextInputAdapter {
        val androidService = AndroidTextInputService(view, platformTextInput)
        val service = TextInputService(androidService)
        return AndroidTextInputAdapter(service, androidService)
    }

    class AndroidTextInputAdapter(
        val service: TextInputService,
        private val androidService: AndroidTextInputService
    ) : InputConnectionHandler {
        /**
         * Delegates to the Android service, so the editor attributes are filled in there.
         */
        override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
            return androidService.createInputConnection(outAttrs)
        }
    }
}
