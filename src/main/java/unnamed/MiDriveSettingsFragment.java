/*
 * Shows a drive's settings: a name field that renames on focus loss, a cover thumbnail and cover
 * picker, a member list, a delete-or-leave button, and tag and date editing handed to a
 * DateRangeTagsFragment presenter. onStateChanged receives each PeriodRecord and refreshes the
 * views from it, with level 0 or 1 allowing edits and level 0 labelling the button delete, while
 * refreshViews applies the read-only state on top. Renaming focus and the presenter's tag state
 * survive recreation through the Bundle.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brirotix.midrive.MiDriveUserLayout;
import com.brirotix.orbic.R;
import com.brirotix.thisday.calendar.DatePickerDialogFragment;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.components.EditText;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;

public class MiDriveSettingsFragment extends MiDriveBaseFragment implements DatePickerDialogFragment.OnDateSelectedListener, ActionListener {
	public Drawable clearIcon;
	public MediaItemDecorator.DecorationContext sharedState;
	public MediaItemView coverThumbnail;
	public View coverPlaceholder;
	public EditText nameField;
	public View nameUnderline;
	public View coverButton;
	public View membersSection;
	public View membersBar;
	public MiDriveUserLayout membersLayout;
	public final DateRangeTagsFragment presenter = new DateRangeTagsFragment(this);

	public boolean sectionVisible = true;
	public boolean nameEditable;
	public boolean renameRequested;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.f_mi_drive_settings, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// bindViews must run before bindListeners, which uses the fields it fills.
		presenter.onViewReady(view);
		bindViews(view);
		bindListeners();

		// The rename argument is read only on first creation; after recreation, focus returns to
		// the name field if it was focused when saved.
		if (savedInstanceState == null) {
			renameRequested = getBooleanArgument("ARG_MI_DRIVE_RENAME", false);
		}
		else if (savedInstanceState.getBoolean("KEY_RENAMING_STATE")) {
			nameField.requestFocus();
		}
	}

	@Override
	public boolean dispatchToChildRoute(NavigationEvent navigationEvent) {
		// Navigation types 2, 3 and 4 flush pending tags before the event is passed on.
		if (navigationEvent.getType() == 3 ||
				navigationEvent.getType() == 2 ||
				navigationEvent.getType() == 4) {
			stopPresenter();
		}
		return super.dispatchToChildRoute(navigationEvent);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Presenter state is restored in onCreate, before the view and its data binding exist.
			presenter.restoreState(savedInstanceState);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("KEY_RENAMING_STATE", nameField.isFocused());
		presenter.saveState(outState);
	}

	/** The title and back, as the drive's other routed screens set them (the tablet's settings set theirs in refreshViews). */
	@Override
	public void notifyListenersStart() {
		super.notifyListenersStart();
		getDataSource().setTitle(R.string.midrive_settings_title);
		getDataSource().setNavigationIcon(R.drawable.i_24_nav_back);
		getDataSource().setNavigationBtnClickListener(v -> navigateBack());
	}

	@Override
	public void onResume() {
		super.onResume();
		RequestScheduler.getInstance().retryType12(getDriveId(), false);
	}

	@Override
	public void refreshViews() {
		super.refreshViews();
		presenter.onPause();
		// When read-only, the keyboard is hidden if the name field has focus, and the field and
		// cover button are disabled and dimmed; an editable name in a read-only drive is disabled
		// at 0.4 alpha, while a non-editable name stays at full alpha.
		boolean isDisabled = isReadOnly();
		if (isDisabled && nameField.isFocused()) {
			hideKeyboard();
		}
		nameField.setEnabled(nameEditable && !isDisabled);
		nameField.setAlpha(nameEditable && !nameField.isEnabled() ? 0.4f : 1);
		nameUnderline.setAlpha(nameField.isEnabled() ? 1 : 0.4f);
		coverButton.setEnabled(!isDisabled);
		coverButton.setAlpha(isDisabled ? 0.4f : 1);
	}

	@Override
	public void onChildEvent(int requestCode, Bundle result) {
		super.onChildEvent(requestCode, result);
		// A tags edit result goes to the presenter, and the settings notifier is told of the
		// change.
		if (requestCode == R.id.message_edited_tags) {
			presenter.setTagsState(result);
			MiDriveSettingsNotifier.notifyChanged(this);
		}
	}

	public void bindListeners() {
		nameField.setOnFocusChangeListener(this::onNameFocusChanged);
		nameField.setOnEditorActionListener(this::onEditorAction);
		membersBar.setOnClickListener(this::onMembersBarClicked);
		membersSection.setVisibility(sectionVisible ? View.VISIBLE : View.GONE);
		// Created before setSharedState so the thumbnail gets a decoration context.
		ensureSharedState();
		coverThumbnail.setSharedState(sharedState);
		coverThumbnail.setScaleToViewSize(false);
		coverButton.setOnClickListener(this::onCoverButtonClicked);
	}

	public void stopPresenter() {
		presenter.flushTags();
	}

	/**
	 * Built once and reused; it holds a single BitmapDecorator.
	 */
	private void ensureSharedState() {
		if (sharedState != null)
			return;
		sharedState = new MediaItemDecorator.DecorationContext(getContext());
		sharedState.setDecorators(
				java.util.Arrays.asList(new MediaItemDecorator[]{new BitmapDecorator(sharedState, false)})
		);
	}

	public void bindViews(View view) {
		coverThumbnail = ViewFinder.find(view, R.id.mi_drive_cover_thumbnail);
		coverPlaceholder = ViewFinder.find(view, R.id.mi_drive_cover_placeholder);
		nameField = ViewFinder.find(view, R.id.mi_drive_name_field);
		nameUnderline = ViewFinder.find(view, R.id.mi_drive_name_field_underline);
		coverButton = ViewFinder.find(view, R.id.mi_drive_cover_button);
		membersSection = ViewFinder.find(view, R.id.mi_drive_members_section);
		membersBar = ViewFinder.find(view, R.id.mi_drive_members_bar);
		membersLayout = ViewFinder.find(view, R.id.mi_drive_members_layout);
		// Delete for the owner, leave for a member (refreshRenameState); the tablet's settings bind their own.
		ViewFinder.find(view, R.id.mi_drive_delete_button).setOnClickListener(v -> refreshRenameState());
		// Index 2 of getCompoundDrawables is the right-hand drawable, kept so onStateChanged can
		// remove it and put it back as editability changes. nameEditable starts true so the first
		// state without edit rights clears it.
		clearIcon = nameField.getCompoundDrawables()[2];
		nameEditable = true;
	}

	@Override
	public void onStateChanged(PeriodRecord model) {
		super.onStateChanged(model);
		presenter.bindData(model);

		// Only levels 0 and 1 may edit the name and cover.
		final boolean canEdit = model.level == 0 || model.level == 1;
		String name = model.account.getTitle();
		// Text is replaced only when the field isn't focused and differs, so incoming updates
		// don't overwrite what the user is typing.
		if (!nameField.isFocused() && (!ObjectUtils.equalsNullSafe(nameField.getText(), name))) {
			nameField.setText(name);
		}
		// One-shot: the rename request focuses the field on the first state received, then is
		// cleared.
		if (renameRequested) {
			renameRequested = false;
			nameField.requestFocus();
		}

		membersLayout.setUsers(model.attachments, false);
		((TextView) ViewFinder.find(getView(), R.id.mi_drive_delete_button)).setText(
				model.level == 0 ? R.string.midrive_settings_delete : R.string.midrive_settings_leave);

		if (nameEditable != canEdit) {
			nameEditable = canEdit;
			nameField.setCompoundDrawables(null, null, nameEditable ? clearIcon : null, null);
		}
		nameUnderline.setVisibility(nameEditable ? View.VISIBLE : View.GONE);
		// INVISIBLE rather than GONE keeps the cover button's space in the layout.
		coverButton.setVisibility(nameEditable ? View.VISIBLE : View.INVISIBLE);

		MediaItem2 coverItem = model.account.getContextMedia();
		if (coverItem == null) {
			coverPlaceholder.setVisibility(View.VISIBLE);
		}
		else {
			coverPlaceholder.setVisibility(View.GONE);
			coverThumbnail.setMediaItemInfo(coverItem);
		}

		invalidate();
	}

	private boolean onEditorAction(TextView v, int actionId, @Nullable KeyEvent event) {
		boolean handled = false;
		// Done on the keyboard, or Enter on key release, hides the keyboard; returning true
		// consumes the action.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			handled = true;
		}
		else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			handled = true;
		}
		if (handled) {
			hideKeyboard();
		}
		return handled;
	}

	public final void onNameFocusChanged(View v, boolean hasFocus) {
		// Runs on focus loss while the fragment is active: an empty or unchanged trimmed name puts
		// back the current drive name, and anything else is tracked and sent as a rename.
		if (!hasFocus && isActive()) {
			final String name = nameField.getText().toString().trim();
			if (name.length() == 0 || StringUtils.equal(getDriveName(), name)) {
				nameField.setText(getDriveName());
			}
			else {
				EditorEvents.trackRename();
				MiDriveActions.renameDrive(getActivity(), getDriveId(), name);
			}
		}
	}

	private void onMembersBarClicked(View view) {
		onMembersClicked();
	}

	/**
	 * Empty here; the members bar click lands in this method.
	 */
	public void onMembersClicked() {
	}

	private void onCoverButtonClicked(View view) {
		final MiDriveSettingsFragment that = this;
		// The cover picker opens only if runIfAllowed permits it.
		runIfAllowed(that::launchCoverPicker);
	}

	public final void launchCoverPicker() {
		removeFromHost(AddCoverFragment.newInstance(getDriveId()));
	}

	public void showRenameDialog(boolean dialWindow) {
		if (!isActive()) {
			return;
		}

		// With dialWindow false and CacheManager supported, CollectionHelper is shown; otherwise
		// the delete dialog is shown with the flag. refreshRenameState passes level != 0, so level
		// 0 gets false and any other level true.
		if (!dialWindow && CacheManager.getInstance().isSupported()) {
			CollectionHelper.show(getFragmentManager());
		}
		else {
			DeleteMiDriveDialog.show(getChildFragmentManager(), getDriveId(), getDriveName(), dialWindow);
		}
	}

	public void refreshRenameState() {
		PeriodRecord data = getCurrentState();
		if (data != null) {
			showRenameDialog(data.level != 0);
		}
	}

	public void setSectionVisible(boolean sectionVisible) {
		if (this.sectionVisible != sectionVisible) {
			this.sectionVisible = sectionVisible;
			// Before the view is bound the value is only stored, and bindListeners applies it.
			if (membersSection != null) {
				membersSection.setVisibility(sectionVisible ? View.VISIBLE : View.GONE);
			}
		}
	}

	public Bundle getSavedState() {
		return presenter.getTagsState();
	}

	/** Action 3, from DeleteMiDriveDialog: the drive is left or deleted, so the phone goes back to the MiDrive list. */
	@Override
	public void onActionSelected(int action) {
		if (action == 3) {
			removeFromHostIfPresent(SectionRoutes.MiDriveRoutes.miDriveSectionRoute());
		}
	}

	@Override
	public void onDateSelected(DatePickerDialogFragment source, long utcTs, boolean isAllDay) {
		presenter.onDateSelected(source, utcTs, isAllDay);
	}
}
