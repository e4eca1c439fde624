/*
 * Shows a single-choice dialog of video qualities, built from a bitrate list and a current bitrate
 * that newInstance stores in the arguments, and reports the pick to the hosting activity.
 * onCreateDialog asks buildOptions for an Auto entry plus the entries for the bitrates, inflates a
 * radio button for each, and checks the one whose bitrate equals the current bitrate. A click goes
 * through onItemClicked to selectOption. selectOption passes the option's bitrate, label and
 * profile to the activity if it implements QualityListener, then dismisses. onDismiss tells that
 * same listener that the dialog went away.
 */
package com.brirotix.playback.video;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brirotix.orbic.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppDialogFragment;
import unnamed.FormattedText2;
import unnamed.VideoQuality;

public class QualityDialogFragment extends AppDialogFragment {

	/**
	 * Indexed in step with qualityProfiles, where index 0 matches the lowest bitrate of a sorted
	 * 3- or 4-entry list. With 3 bitrates the last entry, best, is never used.
	 */
	public static final FormattedText2[] qualityLabels = new FormattedText2[] {
		FormattedText2.ofResource(R.string.quality_options_low),
		FormattedText2.ofResource(R.string.quality_options_medium),
		FormattedText2.ofResource(R.string.quality_options_high),
		FormattedText2.ofResource(R.string.quality_options_best)
	};

	public static final VideoQuality[] qualityProfiles = new VideoQuality[] {
		VideoQuality.low(),
		VideoQuality.medium(),
		VideoQuality.high(),
		VideoQuality.best()
	};

	public QualityDialogFragment() {}

	public static QualityDialogFragment newInstance(int[] bitrateList, int currentBitrate) {
		var fragment = new QualityDialogFragment();
		var args = new Bundle();
		args.putIntArray("bitrateList", bitrateList);
		args.putInt("currentBitrate", currentBitrate);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		var context = getContext();
		var dialogBuilder = new AlertDialog.Builder(context);
		var inflater = LayoutInflater.from(context);
		var dialogContentView = inflater.inflate(R.layout.video_quality_dialog, null, false);
		var radioGroup = (RadioGroup) dialogContentView.findViewById(R.id.quality_radio_group);
		// -1 is also the Auto option's bitrate, so a missing argument leaves Auto checked.
		var currentBitrate = getIntArgument("currentBitrate", -1);

		for (var option : buildOptions()) {
			var radioButton = (RadioButton) inflater.inflate(R.layout.video_quality_item, radioGroup, false);
			radioButton.setText(option.label.toText(context));
			radioButton.setOnClickListener(v -> onItemClicked(option, v));
			radioButton.setChecked(option.bitrate == currentBitrate);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each button takes the full width and
			// its own height.
			radioGroup.addView(radioButton, new LinearLayout.LayoutParams(-1, -2));
		}

		dialogBuilder.setView(dialogContentView);
		dialogBuilder.setCancelable(true);
		dialogBuilder.setTitle(R.string.quality_options_dialog_title);
		dialogBuilder.setNegativeButton(R.string.quality_options_dialog_cancel, this::onCancelClicked);

		var dialog = dialogBuilder.create();
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		var activity = getActivity();
		if (activity instanceof QualityListener listener) {
			listener.onDialogDismissed();
		}
	}

	/**
	 * The cancel button only dismisses and sends no selection callback.
	 */
	public final void onCancelClicked(DialogInterface dialog, int w) {
		dismiss();
	}

	public final void onItemClicked(QualityOption item, View view) {
		selectOption(item);
	}

	public final void selectOption(QualityOption item) {
		var activity = getActivity();
		if (activity instanceof QualityListener listener) {
			// profile is null for numbered streams and VideoQuality.auto() for Auto, whose bitrate
			// is -1.
			listener.onQualitySelected(item.bitrate, item.label, item.profile);
		}

		dismiss();
	}

	public final List<QualityOption> buildOptions() {
		var bitrateList = getIntArrayArgument("bitrateList");
		var options = new ArrayList<QualityOption>();

		// Auto comes first in every list, even when bitrateList is null or empty.
		options.add(new QualityOption(-1, FormattedText2.ofResource(R.string.quality_options_auto), VideoQuality.auto()));

		// Fixed format with low, medium, high, best levels.
		if (bitrateList != null && (bitrateList.length == 3 || bitrateList.length == 4)) {
			// The sort is ascending and in place, so index i lines up with qualityLabels[i] and
			// qualityProfiles[i]; the loop then adds entries highest first. For {800, 200, 400}
			// the list is Auto, 800 high, 400 medium, 200 low.
			Arrays.sort(bitrateList);

			for (int i = bitrateList.length - 1; i >= 0; --i) {
				var bitrate = bitrateList[i];
				options.add(new QualityOption(bitrate, qualityLabels[i], qualityProfiles[i]));
			}
		}

		// Otherwise label each stream by its number.
		else if (bitrateList != null && bitrateList.length > 1) {
			// Reached with 2 or with 5 or more bitrates. These keep their given order, are
			// numbered from 1 and get no profile. A list of a single bitrate yields only Auto.
			for (var i = 0; i < bitrateList.length; ++i) {
				var bitrate = bitrateList[i];
				var label = FormattedText2.ofResource(R.string.quality_options_stream, i + 1);
				options.add(new QualityOption(bitrate, label, null));
			}
		}

		return options;
	}

	public static class QualityOption {
		public final int bitrate;
		public final FormattedText2 label;
		public final VideoQuality profile;

		public QualityOption(int bitrate, FormattedText2 label, VideoQuality profile) {
			this.bitrate = bitrate;
			this.label = label;
			this.profile = profile;
		}
	}

	public interface QualityListener {
		void onQualitySelected(int level, FormattedText2 label, VideoQuality targetProfile);
		void onDialogDismissed();
	}

}
