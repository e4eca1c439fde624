package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.SeekBar;

import com.brirotix.playback.video.VideoPlayer;

import java.util.Locale;

import unnamed.FormattedText2;

/**
 * The video player's bottom controls: the position, a seek bar, the duration and the quality
 * button. While it is attached it reads the player's position every 200 ms, shows it and hands it
 * to the position listener; a seek by the user and a tap on the quality button go to the control
 * listener.
 */
public class PlaybackControl extends android.widget.LinearLayout {
    public static final long UPDATE_INTERVAL_MS = 200;

    public final android.widget.TextView positionView;
    public final SeekBar seekBar;
    public final android.widget.TextView durationView;
    public final android.widget.TextView qualityButton;
    public VideoPlayer player;
    public ControlListener listener;
    public PositionListener positionListener;
    public boolean seeking;
    public final Runnable updater = this::update;

    public PlaybackControl(Context context) {
        this(context, null);
    }

    public PlaybackControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        positionView = new android.widget.TextView(context);
        seekBar = new SeekBar(context);
        durationView = new android.widget.TextView(context);
        qualityButton = new android.widget.TextView(context);
        addView(positionView);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(durationView);
        addView(qualityButton);
        // White text stays readable over the video.
        positionView.setTextColor(0xFFFFFFFF);
        durationView.setTextColor(0xFFFFFFFF);
        qualityButton.setTextColor(0xFFFFFFFF);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        qualityButton.setPadding(padding, padding, padding, padding);
        qualityButton.setOnClickListener(view -> {
            if (listener != null) listener.onQualityClick();
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) positionView.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seeking = false;
                if (listener != null) listener.onSeek(bar.getProgress());
            }
        });
        setQualityControlEnabled(false);
    }

    public void setPlayer(VideoPlayer player) {
        this.player = player;
        update();
    }

    public void setListener(ControlListener listener) {
        this.listener = listener;
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setQualityControlEnabled(boolean enabled) {
        qualityButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setQualityLabel(FormattedText2 label) {
        qualityButton.setText(label != null ? label.toText(getContext()) : null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        update();
    }

    @Override
    public void onDetachedFromWindow() {
        removeCallbacks(updater);
        super.onDetachedFromWindow();
    }

    /** Shows the player's position and duration, tells the position listener, and comes back. */
    public void update() {
        removeCallbacks(updater);
        if (player == null) {
            return;
        }
        long position = player.getPosition();
        long duration = Math.max(0, player.getDuration());
        if (!seeking) {
            seekBar.setMax((int) duration);
            seekBar.setProgress((int) position);
            positionView.setText(formatTime(position));
        }
        durationView.setText(formatTime(duration));
        if (positionListener != null) {
            positionListener.onPosition(position, player.isPlayWhenReady());
        }
        if (isAttachedToWindow()) {
            postDelayed(updater, UPDATE_INTERVAL_MS);
        }
    }

    /** For example 83000 ms gives 1:23, and 3723000 ms 1:02:03. */
    public static String formatTime(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        return seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public interface ControlListener {
        void onSeek(long positionMs);

        void onQualityClick();
    }

    public interface PositionListener {
        void onPosition(long positionMs, boolean isPlaying);
    }
}
