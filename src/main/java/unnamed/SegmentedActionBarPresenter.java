/*
 * Drives a two-part action bar whose left and right halves each show as text or as an image.
 * onViewCreated must run before the other methods, since it finds the four views, makes this their
 * click listener and reads both text colors. A click selects a side only when the listener allows
 * it: left when isRecentlyLoggedIn is true, right when isTwoFactorEnabled is true. Selection marks
 * a side's text and image views together and recolors both texts.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

public class SegmentedActionBarPresenter implements CustomLayout, View.OnClickListener {

	public ChallengeStatus listener;
	public TextView leftText, rightText;
	public ImageButton leftImage, rightImage;
	public int unselectedColor;
	public int selectedColor;

	public SegmentedActionBarPresenter(ChallengeStatus listener) {
		this.listener = listener;
	}

	@Override
	public void onViewCreated(View root) {
		leftText = root.findViewById(R.id.segmented_action_bar_left);
		rightText = root.findViewById(R.id.segmented_action_bar_right);
		leftImage = root.findViewById(R.id.segmented_action_bar_left_image);
		rightImage = root.findViewById(R.id.segmented_action_bar_right_image);

		leftText.setOnClickListener(this);
		rightText.setOnClickListener(this);
		leftImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);

		selectedColor = root.getResources().getColor(R.color.gray);
		unselectedColor = root.getResources().getColor(R.color.text_dark);
	}

	@Override
	public void onShow(long transitionTime) {
	}

	@Override
	public void onHide(long transitionTime) {
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false, so the caller adds the view to its container.
		View root = inflater.inflate(R.layout.segmented_action_bar_light, container, false);
		return root;
	}

	public void applyCondensedStyle() {
		leftText.setBackgroundResource(R.drawable.segmented_action_bar_left_condensed);
		leftImage.setBackgroundResource(R.drawable.segmented_action_bar_left_condensed);
		rightText.setBackgroundResource(R.drawable.segmented_action_bar_right_condensed);
		rightImage.setBackgroundResource(R.drawable.segmented_action_bar_right_condensed);
	}

	public void selectLeftImage(int drawableResId, boolean skipAnimation) {
		leftImage.setImageResource(drawableResId);
		leftImage.setVisibility(View.VISIBLE);
		leftText.setVisibility(View.GONE);

		// The flag picks the side: true selects left, while false selects right, because
		// updateSelection gets false and true.
		updateSelection(skipAnimation, skipAnimation == false);
	}

	public void selectRightImage(int drawableResId, boolean skipAnimation) {
		rightImage.setImageResource(drawableResId);
		rightImage.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.GONE);

		// Here true selects right and false selects left: selectRightImage(id, true) gives
		// updateSelection(false, true).
		updateSelection(skipAnimation == false, skipAnimation);
	}

	/**
	 * Both views of each side are set, so whichever one is visible shows the state.
	 */
	public final void updateSelection(boolean isLeftSelected, boolean isRightSelected) {
		leftText.setSelected(isLeftSelected);
		rightText.setSelected(isRightSelected);
		leftImage.setSelected(isLeftSelected);
		rightImage.setSelected(isRightSelected);
		rightText.setTextColor(isRightSelected ? selectedColor : unselectedColor);
		leftText.setTextColor(isLeftSelected ? selectedColor : unselectedColor);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.segmented_action_bar_left:
			case R.id.segmented_action_bar_left_image:
				// When the listener refuses, the selection is left unchanged.
				if (listener.isRecentlyLoggedIn())
					updateSelection(true, false);
				break;
			case R.id.segmented_action_bar_right:
			case R.id.segmented_action_bar_right_image:
				if (listener.isTwoFactorEnabled())
					updateSelection(false, true);
				break;
		}
	}
}
