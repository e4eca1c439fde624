/*
 * Lists items in selection mode with a bottom add button. Tapping the button copies the selected
 * ids into AddToMiDriveArgs, rebuilt from the "actionBuilder" bundle argument, runs addToMiDrive,
 * and finishes the host activity with RESULT_OK. updatePullState keeps the button's title and
 * visibility in step with getItemCount2(). An empty list either shows CollectionHelper or starts a
 * create request. A finished request that reports hasNext selects the item at its offset and adds
 * it to the list view.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.BottomButtonView;

public class AddToDriveFragment extends com.brirotix.midrive.list.MiDriveListFragment
{

	public BottomButtonView addButton;

	private void onAddToDriveClicked(View view)
	{
		// The isActive guard drops taps that arrive after the fragment stops being active, before
		// the activity or its result is touched.
		if (!isActive())
			return;

		new AddToMiDriveArgs(getBundleArgument("actionBuilder"))
			.setMiDriveIds(getSelectedIds())
			.addToMiDrive(getActivity());
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

	@Override
	public void updatePullState()
	{
		super.updatePullState();

		// Exactly 1 picks the singular string, and 0 or more than 1 pick the plural one; at 0 the
		// button is hidden anyway by the visibility line below.
		int buttonTextId = getItemCount2() == 1
			? R.string.midrive_add_to_button_one
			: R.string.midrive_add_to_button_many;
		addButton.setTitle(FormattedText.ofFormat(getResources().getString(buttonTextId)));

		addButton.setVisibility(getItemCount2() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onContentEmpty()
	{
		if (!isActive())
			return;
		if (CacheManager.getInstance().isSupported())
		{
			CollectionHelper.show(getFragmentManager());
		}
		else
		{
			startCreateRequest(false);
		}
	}

	@Override
	public void onItemAction(MediaItem7 itemInfo, boolean userAction, boolean viaMenu)
	{
		if (!isActive())
			return;

		selectItem(itemInfo.getItemId(), itemInfo);
	}

	@Override
	public void onCreateRequestDone(PageInfo request)
	{
		super.onCreateRequestDone(request);

		if (request.hasNext())
		{
			MediaItem7 item = findItem(request.getOffset());
			if (item != null)
			{
				setItemSelected(request.getOffset(), findItem(request.getOffset()), true);
				getListView().add(selectAdapter(item), item, false);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setShowCreateMiDrive(true);
		setSelectionMode(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.add_to_mi_drive_phone, container, false);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		RequestScheduler.getInstance().retryType1(false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// addButton is assigned only here, so updatePullState must not run before the view has
		// been created.
		addButton = (BottomButtonView) ViewFinder.find(view, R.id.add_to_mi_drive_button);
		addButton.setOnClickListener(v -> onAddToDriveClicked(v));
	}
}
