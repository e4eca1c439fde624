/*
 * Wraps a seek bar with a separate thumb image and snaps each drag to one of three ratings
 * reported through RatingListener. Progress changes move the thumb. Releasing the bar picks 0, 1
 * or 2 by thresholds at 30% and 70% of max, sets progress to that stop and notifies the listener.
 * setRating moves the bar without notifying.
 */
package com.brirotix.feedback

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.brirotix.orbic.R
import com.brirotix.ui.components.FrameLayout
import unnamed.ViewUtils

class RatingBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), SeekBar.OnSeekBarChangeListener {
    private var thumb: ImageView
    private var seekBar: AppCompatSeekBar
    private var minThreshold: Int = 0
    private var maxThreshold: Int = 0
    private var pixelsPerStep = 0f
    var listener: RatingListener? = null

    init {
        View.inflate(context, R.layout.feedback_rating_bar, this)
        thumb = ViewUtils.findView(this, R.id.feedback_rating_bar_thumb)!! as ImageView
        seekBar = ViewUtils.findView(this, R.id.feedback_rating_bar)!! as AppCompatSeekBar
        // With max 100 the thresholds are 30 and 70; progress starts at max, which is the high
        // rating.
        minThreshold = (seekBar.max * 0.3).toInt()
        maxThreshold = (seekBar.max * 0.7).toInt()
        seekBar.progress = seekBar.max
        seekBar.setOnSeekBarChangeListener(this)
    }

    override fun onProgressChanged(
            seekBar: SeekBar?,
            progress: Int,
            fromUser: Boolean) {
        seekBar?.run {
            // Computed once the bar has a width; while the width is zero the result stays 0 and is
            // retried on the next change. For example, 300 usable pixels over max 100 give 3 px
            // per step, so progress 50 shifts the thumb -150 px from its position at max.
            if (pixelsPerStep < 0.0001f) {
                pixelsPerStep = (width - paddingStart - paddingEnd).toFloat() / max
            }
            this@RatingBarView.thumb.translationX = (progress - max) * pixelsPerStep
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?)  = Unit

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar ?: return
        when {
            // With max 100, progress 30 gives 0, 71 gives 2, and 31 to 70 give 1 at max/2.
            seekBar.progress <= minThreshold -> {
                seekBar.progress = 0
                listener?.onRatingChanged(0)
            }
            seekBar.progress > maxThreshold -> {
                seekBar.progress = seekBar.max
                listener?.onRatingChanged(2)
            }
            else -> {
                seekBar.progress = seekBar.max / 2
                listener?.onRatingChanged(1)
            }
        }
    }

    fun setRating(rating: Int) {
        when (rating) {
            0 -> { seekBar.progress = 0 }
            1 -> { seekBar.progress = seekBar.max / 2 }
            2 -> { seekBar.progress = seekBar.max }
        }
    }

    interface RatingListener {
        fun onRatingChanged(rating: Int)
    }
}
