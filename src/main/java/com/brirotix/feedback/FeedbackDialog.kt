/*
 * Shows a feedback dialog, which back press or outside taps cannot cancel, where the user picks a
 * low, average or high rating, may type a comment, then sends or dismisses. RatingBarView reports
 * drags through onRatingChanged, while taps on the three labels set rating here and push it back
 * to the bar, keeping both in step. The rating setter recolors the labels and swaps the icon, so
 * setupContent must fill the colors and views first. Both buttons record a tracker event and
 * dismiss.
 */
package com.brirotix.feedback

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.brirotix.orbic.R
import com.brirotix.ui.components.TextView
import unnamed.BaseDialog
import unnamed.FeedbackRequest
import unnamed.FeedbackTracker
import unnamed.FormattedText2
import unnamed.ObjectFactory
import unnamed.Utilities

class FeedbackDialog : BaseDialog(), RatingBarView.RatingListener {

    companion object {
        /**
         * Adds the dialog with no tag in its own transaction; nothing here checks for an instance
         * already showing.
         */
        @JvmStatic
        fun show(fm: FragmentManager) {
            // Create new instance of the dialog and show it.
            fm.beginTransaction()
                .add(FeedbackDialog(), null)
                .commit()
        }
    }

    var gray by ObjectFactory.create<Int>()
    var green by ObjectFactory.create<Int>()
    lateinit var animIn: Animation
    lateinit var animOut: Animation


    private lateinit var ratingBar: RatingBarView
    private lateinit var ratingIcon: ImageView
    private lateinit var ratingLowLabel: TextView
    private lateinit var ratingAverageLabel: TextView
    private lateinit var ratingHighLabel: TextView

    private fun ImageView.setRatingIcon(newImageId: Int) {

        this.setImageResource(newImageId)

    }

    /**
     * 0 is low, 1 average, 2 high. It starts at 2, matching the bar's initial full progress, and
     * the setter returns early on an unchanged value. Values outside 0..2 are stored but change no
     * view.
     */
    private var rating = 2
        get() = field
        set(rating) {
            if (field == rating) { return }
            field = rating
            // The chosen label turns green and the other two gray; for example, rating 1 shows the
            // average icon with only ratingAverageLabel green.
            when (rating) {
                0 -> {
                    ratingIcon.setRatingIcon(R.drawable.feedback_dialog_icon_low)
                    ratingLowLabel.setTextColor(green)
                    ratingAverageLabel.setTextColor(gray)
                    ratingHighLabel.setTextColor(gray)
                }
                1 -> {
                    ratingIcon.setRatingIcon(R.drawable.feedback_dialog_icon_average)
                    ratingLowLabel.setTextColor(gray)
                    ratingAverageLabel.setTextColor(green)
                    ratingHighLabel.setTextColor(gray)
                }
                2 -> {
                    ratingIcon.setRatingIcon(R.drawable.feedback_dialog_icon_high)
                    ratingLowLabel.setTextColor(gray)
                    ratingAverageLabel.setTextColor(gray)
                    ratingHighLabel.setTextColor(green)
                }
            }
        }

    override fun onPositiveAction() {

    }

    override fun onMiddleAction() {

    }

    override fun onNegativeAction() {

    }

    override fun getCustomLayoutResId(): Int {

        return R.layout.feedback_dialog_layout
    }

    /**
     * Called by RatingBarView after a drag snaps; the bar already shows the value, so only the
     * icon and labels change.
     */
    override fun onRatingChanged(rating: Int) {
        this.rating = rating
    }

    /**
     * Hides the base dialog's image, title, default body and button row, leaving only the custom
     * layout with its own buttons.
     */
    override fun setupButtons() {
        customLayoutView?.visibility = View.VISIBLE
        imageView.visibility = View.GONE
        titleView.visibility = View.GONE
        defaultLayout?.visibility = View.GONE
        buttonLayout?.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun setupContent() {
        val customLayoutView = customLayoutView!!

        // Colors are read here, before any rating change can reach the setter that applies them.
        gray = requireContext().resources.getColor(R.color.feedback_brown_gray)
        green = requireContext().resources.getColor(R.color.accent)
        animOut = AnimationUtils.loadAnimation(context,android.R.anim.fade_out)
        animOut.duration = 100
        animIn = AnimationUtils.loadAnimation(context,android.R.anim.fade_in)
        animIn.duration = 100

        ratingBar = customLayoutView.findViewById<RatingBarView>(R.id.rating_bar)!!
        ratingBar.listener = this
        ratingIcon = customLayoutView.findViewById<ImageView>(R.id.rating_icon)!!

        customLayoutView.findViewById<TextView>(R.id.feedback_dialog_subtitle)!!.setText(
                FormattedText2.ofResource(
                        R.string.feedback_dialog_subtitle,
                        Utilities.getAppName(requireContext())))

        ratingLowLabel = customLayoutView.findViewById<TextView>(R.id.rating_low)!!
        // Sets rating before moving the bar; setRating only changes progress, which moves the
        // thumb without calling the listener back.
        ratingLowLabel.setOnClickListener {
            rating = 0
            ratingBar.setRating(rating)
        }
        ratingAverageLabel = customLayoutView.findViewById<TextView>(R.id.rating_average)!!
        ratingAverageLabel.setOnClickListener {
            rating = 1
            ratingBar.setRating(rating)
        }
        ratingHighLabel = customLayoutView.findViewById<TextView>(R.id.rating_high)!!
        ratingHighLabel.setOnClickListener {
            rating = 2
            ratingBar.setRating(rating)
        }

        val text: EditText = customLayoutView.findViewById<EditText>(R.id.feedback_field)!!
        text.hint = Utilities.getStringWithAppName(requireContext(), R.string.feedback_dialog_hint)

        // Reads the comment at tap time, so an empty field sends an empty string.
        customLayoutView.findViewById<View>(R.id.positive_button)!!.setOnClickListener {
            val feedbackRequest = FeedbackRequest()
                    .withRating(rating)
                    .withComment(text.text.toString())
            feedbackRequest.send(context)
            FeedbackTracker.trackFeedbackSent()
            dismiss()
        }
        customLayoutView.findViewById<TextView>(R.id.negative_button)!!.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                FeedbackTracker.trackFeedbackDismissed()
                dismiss()
            }
        }
    }
}
