package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brirotix.orbic.R;

/**
 * The music player's main button: it shows play, pause or repeat for the state it is given, and
 * tells that state back to the click handler.
 */
public class MusicPlayerPlayButton extends ImageView {
    public enum State {
        PLAY,
        PAUSE,
        REPEAT_PLAYLIST
    }

    public State state;

    public MusicPlayerPlayButton(Context context) {
        super(context);
        setState(State.PLAY);
    }

    public MusicPlayerPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setState(State.PLAY);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        if (this.state != state) {
            this.state = state;
            setImageResource(state == State.PAUSE ? R.drawable.i_24_other_music_pause_fill_green
                    : state == State.REPEAT_PLAYLIST ? R.drawable.i_24_other_music_repeat_green
                    : R.drawable.i_24_other_music_play_fill_green);
        }
    }
}
