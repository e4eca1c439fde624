/*
 * Shares one click listener that ignores clicks while the provider is disabled or has nothing
 * selected. Otherwise it either shows the selection limit or performs the subclass action, and may
 * then stop further selection.
 */
package unnamed

import android.view.View

internal abstract class ActionClickHandler(open val provider: SelectionBase) {

	val clickListener: View.OnClickListener = View.OnClickListener { handleClick(it) }


	private fun handleClick(v: View) {

		when {
			// if nothing is selected, or currently not available
			!provider.isEnabled() || provider.getSelectionSize()==0 -> return // ignore the click
			// Confirmation applies only when the cache manager reports support.
			requiresConfirmation() && CacheManager.getInstance().isSupported() -> {
				SelectionUtils.showSelectionLimit(provider.getSelectedIds())
			}
			else -> {
				performAction()
				if (shouldDisableAfterClick()) {
					provider.setSelectionAllowed(false)
				}
			}
		}
	}

	abstract fun shouldDisableAfterClick(): Boolean

	abstract fun performAction()

	abstract fun requiresConfirmation(): Boolean

	abstract fun getSelectedId(): Int

	abstract fun canToggle(hasSelection: Boolean): Boolean

}
