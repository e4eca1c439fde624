/*
 * Drives a frame-editing screen with a color list, a frame list and a size seek bar: picks go to
 * the EffectPresenter view model, and its streams, subscribed from onStart to onStop, update the
 * adapters and the FrameOverlayController preview. Selected color, frame and size are saved to the
 * Bundle and read back in onCreate before onViewCreated builds the adapters from them.
 * onActivityCreated then creates the preview and view model and seeds it, so both exist before
 * onStart subscribes. The activity is held in portrait while the view exists.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

import java.util.List;

public class FrameEditorFragment extends BaseFragment4 {

	/**
	 * Seek bar maximum; progressToFraction divides by it, so progress 500 gives 0.5.
	 */
	private static final int MAX_SIZE = 1000;
	public static final int DEFAULT_SIZE = 500;

	public final CompositeDisposable subscriptions = new CompositeDisposable();
	public View colorListLayout;

	public ColorPickerAdapter colorAdapter;
	public FrameMenuAdapter frameAdapter;
	public SeekBar sizeBar;

	public EffectPresenter viewModel;
	public FrameOverlayController previewAdapter;

	public View sizeBarLayout;
	public boolean changingConfigurations;

	/**
	 * Called for every progress change, including programmatic setProgress calls, since the
	 * listener ignores fromUser.
	 */
	public static void onSizeSeekChanged(FrameEditorFragment fragment, int progress) {
		fragment.applySize(progress);
	}

	@Override
	public void updateToolbar() {
		super.updateToolbar();

		ToolbarView toolbar = getToolbar();

		toolbar.setTitle(getFrameCollectionName());

		final int navigationIcon = R.drawable.i_24_nav_back;
		toolbar.setNavigationIcon(navigationIcon);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		previewAdapter = new FrameOverlayController();
		setTool(previewAdapter);
		frameAdapter.setSourceId(getImagePath());

		viewModel = ViewModelProviders.of(this).get(EffectPresenter.class);
		// The initial size comes from the bar's current progress, DEFAULT_SIZE after
		// onViewCreated, so a restored defaultSize is applied only when setSizeBarVisible next
		// shows the bar.
		viewModel.setPosition(getFrameCollectionType(), selectedFrame, colorAdapter.getSelectedColor(), progressToFraction(sizeBar.getProgress()));

		lockOrientation();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			selectedColor = savedInstanceState.getInt(SELECTED_COLOR, Integer.MIN_VALUE);
			selectedFrame = savedInstanceState.getInt(SELECTED_FRAME, 0);
			defaultSize = savedInstanceState.getInt(SELECTED_SIZE, DEFAULT_SIZE);
			// Tells lockOrientation whether the activity is being recreated for a configuration
			// change, in which case savedOrientation already holds the orientation from before the
			// lock.
			changingConfigurations = savedInstanceState.getBoolean(CONFIGURATION_FLAG, false);
			savedOrientation = savedInstanceState.getInt(ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.image_editing_frame, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unlockOrientation();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The adapter's selection, when there is one, wins over the field; otherwise the last
		// known color is saved, Integer.MIN_VALUE if none was ever set.
		if (colorAdapter != null && colorAdapter.getSelectedColor() != null) {
			selectedColor = colorAdapter.getSelectedColor();
		}
		outState.putInt(SELECTED_COLOR, selectedColor);

		if (frameAdapter != null) {
			selectedFrame = frameAdapter.getSelectedPosition();
		}
		outState.putInt(SELECTED_FRAME, selectedFrame);

		defaultSize = sizeBar.getProgress();
		outState.putInt(SELECTED_SIZE, defaultSize);

		// Recorded so onDestroyView, which follows this during a configuration change, keeps the
		// portrait lock instead of restoring the old orientation.
		changingConfigurations = requireActivity().isChangingConfigurations();
		outState.putBoolean(CONFIGURATION_FLAG, changingConfigurations);

		outState.putInt(ORIENTATION, savedOrientation);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each onStart adds one subscription per stream and onStop clears them, so restarts don't
		// pile up duplicates.
		subscriptions.add(viewModel.observeStickers().subscribe(this::onFramesUpdated));
		subscriptions.add(viewModel.observeBackgrounds().subscribe(this::onColorChanged));
		subscriptions.add(viewModel.observeFrames().subscribe(this::onPanelChanged));
		subscriptions.add(viewModel.observeLoading().subscribe(this::setColorListVisible));
		subscriptions.add(viewModel.observeStyles().subscribe(this::onFrameSelectionChanged));
	}

	@Override
	public void onStop() {
		super.onStop();
		subscriptions.clear();
	}

	public final void onFramesUpdated(List rs) throws Exception {
		frameAdapter.setItems(rs);
	}

	public final void onColorChanged(PathPaintStyle color) throws Exception {
		frameAdapter.setStyleSettings(color);
		previewAdapter.setBrush(color);
	}

	/**
	 * A null extent hides the size bar; any other value must be a FloatPair.
	 */
	public final void onPanelChanged(Optional extent) throws Exception {
		setSizeBarVisible((FloatPair) extent.get());
	}

	public final void setColorListVisible(Boolean visible) throws Exception {
		colorListLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public final void onFrameSelectionChanged(Optional selection) throws Exception {
		previewAdapter.setFrame((BorderPatternStyle) selection.get());
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		colorListLayout = view.findViewById(R.id.color_list_layout);

		final RecyclerView colorList = (RecyclerView) view.findViewById(R.id.color_list);

		final int[] colors = getResources().getIntArray(R.array.editor_colors);

		colorAdapter = new ColorPickerAdapter(colors, this::onColorPicked);
		colorAdapter.selectColorValue(selectedColor);
		colorList.setAdapter(colorAdapter);
		colorList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		// Only on first creation: after the first layout the color list is scrolled by 90 dp once,
		// and the listener removes itself so later layouts don't scroll again.
		if (savedInstanceState == null) {
			colorList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					colorList.scrollBy(DisplayUtils.dpToPx(requireContext(), 90.0F), 0);
					colorList.removeOnLayoutChangeListener(this);
				}
			});
		}

		final RecyclerView frameList = (RecyclerView) view.findViewById(R.id.frame_list);

		frameAdapter = new FrameMenuAdapter(this::onFramePicked);
		frameAdapter.setSelectedPosition(selectedFrame);
		frameList.setAdapter(frameAdapter);
		frameList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

		sizeBarLayout = view.findViewById(R.id.size_bar_layout);
		sizeBar = (SeekBar) view.findViewById(R.id.size_bar);
		// Progress is set before the listener is attached, so this setProgress does not reach
		// applySize while viewModel is still null.
		sizeBar.setMax(MAX_SIZE);
		sizeBar.setProgress(DEFAULT_SIZE);
		sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				onSizeSeekChanged(FrameEditorFragment.this, progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
	}

	public final float progressToFraction(int progress) {
		float sizeProgress = (float) progress / sizeBar.getMax();
		return sizeProgress;
	}

	public final void onColorPicked(int color) {
		viewModel.setBorderColor(color);
	}

	public final void onFramePicked(TargetBundle frameItem) {
		viewModel.addSticker(frameItem);
	}

	public final void applySize(int progress) {
		viewModel.setBorderWidth(progressToFraction(progress));
	}

	public final void lockOrientation() {
		// On a fresh start the current requested orientation is remembered; after a
		// configuration-change recreation the value restored in onCreate is kept instead of
		// reading the orientation this lock itself set. The flag is then reset so the next
		// teardown restores the orientation.
		if (!this.changingConfigurations) {
			savedOrientation = requireActivity().getRequestedOrientation();
		}
		this.changingConfigurations = false;
		requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public final void unlockOrientation() {
		if (!this.changingConfigurations) {
			requireActivity().setRequestedOrientation(savedOrientation);
		}
	}

	public final void setSizeBarVisible(FloatPair size) {
		if (size != null) {
			// Progress is reset to defaultSize only when the bar goes from hidden to shown, which
			// through the listener sends that size to the view model if it differs from the
			// current progress; repeated extents while visible leave the user's slider alone.
			if (sizeBarLayout.getVisibility() != View.VISIBLE) {
				sizeBar.setProgress(defaultSize);
				sizeBarLayout.setVisibility(View.VISIBLE);
			}
		} else {
			sizeBarLayout.setVisibility(View.GONE);
		}
	}

	public final FormattedText2 getFrameCollectionName() {
		return (FormattedText2) getParcelableArgument("frameCollectionName");
	}

	public final FrameCollectionType getFrameCollectionType() {
		return (FrameCollectionType) getSerializableArgument("frameCollectionType");
	}

	private static final String SELECTED_COLOR = "selectedColor";
	public int selectedColor = Integer.MIN_VALUE;

	private static final String SELECTED_FRAME = "selectedFrame";
	public int selectedFrame;

	private static final String SELECTED_SIZE = "selectedSize";
	private static final String CONFIGURATION_FLAG = "changingConfigurationFlag";
	private static final String ORIENTATION = "orientation";
	public int defaultSize = DEFAULT_SIZE;
	public int savedOrientation;

}
