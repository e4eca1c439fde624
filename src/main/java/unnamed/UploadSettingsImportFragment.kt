/*
 * Screen that embeds a FilePickerFragment in its file_picker_fragment container and registers
 * itself as that picker's listener. The picker gets mode 14 and a type from PickerMappings for
 * that same mode. Close and confirm callbacks both go through onBackPressed, which lets the picker
 * handle back navigation before this fragment does.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.brirotix.orbic.R
import com.brirotix.picker.FilePickerFragment

class UploadSettingsImportFragment : BaseFragment5(), FilePickerFragment.FilePickerListener {

	/**
	 * Set in onViewCreated, so reading it before then, for example from onBackPressed, throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var defaultFilePickerFragment: FilePickerFragment
	override fun setupActionBar() {
		super.setupActionBar()
		val actionBarView = getDataSource()
		actionBarView.setNavigationIcon(R.drawable.i_24_nav_back)
		actionBarView.setTitle(R.string.account_settings_import_title)
	}

	override fun close() {
		onBackPressed()
	}

	/**
	 * Confirming goes through the same back path as closing, so the picker may consume it first.
	 */
	override fun onConfirm() {
		onBackPressed()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.upload_settings_import, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setPageStyle(ViewCompat.requireViewById(view, R.id.action_bar))

		val arguments = Bundle()
		arguments.putInt("mode", 14)
		// Derived from the same mode value, so the mode and type arguments always match.
		arguments.putInt("type", PickerMappings.getSortOrder(14))
		defaultFilePickerFragment = FilePickerFragment()
		defaultFilePickerFragment.arguments = arguments
		// The picker is styled with the same bar that setupActionBar configures.
		defaultFilePickerFragment.setPageStyle(getDataSource())
		defaultFilePickerFragment.setCallback(this)
		childFragmentManager.beginTransaction().replace(
			R.id.file_picker_fragment,
			defaultFilePickerFragment
		).commit()
	}

	// The embedded picker gets the first chance to consume back navigation.
	override fun onBackPressed(): Boolean {
		return if (defaultFilePickerFragment.onBackPressed()) true else super.onBackPressed()
	}
}
