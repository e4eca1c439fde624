/*
 * Registers AndroidX activity-result callbacks for activities and fragments and wraps each
 * returned launcher in ActivityResultLauncher. Each callback logs what arrives under LOG_TAG and
 * then passes it to the caller's code block. Two registrations use ActivityContract and deliver an
 * UpdateResult. The other two use RequestMultiplePermissions and deliver a map from permission
 * name to whether it was granted. AndroidX requires registration before the activity or fragment
 * reaches STARTED, so these calls belong in creation code.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

class ActivityResultHelper {

    companion object {
        private val LOG_TAG = "GetResultFromActivityHelper"
        /**
         * Whatever codeBlock returns is discarded, here and in the other handlers.
         */
        private fun handleFragmentResult(fragment:Fragment,codeBlock: (result: UpdateResult) -> Any?, result: UpdateResult) {
            Logger3.info(LOG_TAG,"registerActivityResultLauncher: $result")
            // The RoutedFragment hook runs before codeBlock, so it has already run when the caller
            // sees the result. Other fragment types skip it.
            if (fragment is RoutedFragment) {  fragment.onRouteActivated() }
            codeBlock(result)
        }
        private fun handleActivityResult(codeBlock: (result: UpdateResult) -> Any?, result: UpdateResult) {
            Logger3.info(LOG_TAG,"registerActivityResultLauncher: $result")
            codeBlock(result)
        }
        private fun handleActivityPermissionResult(codeBlock: (result: Map<String, Boolean>) -> Any?, results: Map<String,Boolean>) {
            Logger3.info(LOG_TAG,"registerActivityResultPermissionLauncher: $results")
            codeBlock(results)
        }
        private fun handleFragmentPermissionResult(codeBlock: (result: Map<String, Boolean>) -> Any?, results: Map<String,Boolean>) {
            Logger3.info(LOG_TAG,"registerFragmentResultPermissionLauncher: $results")
            codeBlock(results)
        }

        /**
         * Each call registers a new, separate callback with the activity's result registry.
         */
        fun registerActivityResult(activity: ComponentActivity, codeBlock: (result: UpdateResult) -> Any?) =
            ActivityResultLauncher(activity.registerForActivityResult(ActivityContract()) { result: UpdateResult ->
                handleActivityResult(codeBlock, result)
            })

        fun registerFragmentResult(fragment: Fragment, codeBlock: (result: UpdateResult) -> Any?) =
            ActivityResultLauncher(fragment.registerForActivityResult(ActivityContract()) { result: UpdateResult ->
                handleFragmentResult(fragment, codeBlock, result)
            })

        /**
         * The callback gets one map covering every permission requested in a single launch.
         */
        fun registerActivityPermissionResult(activity: ComponentActivity, codeBlock: (result: Map<String,Boolean>) -> Any?) =
            ActivityResultLauncher(activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results: Map<String,Boolean> ->
                handleActivityPermissionResult(codeBlock,results)
            })

        fun registerFragmentPermissionResult(fragment: Fragment, codeBlock: (result: Map<String,Boolean>) -> Any?) =
            ActivityResultLauncher(fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results: Map<String,Boolean> ->
                handleFragmentPermissionResult(codeBlock,results)
            })
    }
}
