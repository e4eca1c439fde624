/*
 * Chip group that allows one checked chip at a time and builds filter chips with a shared style on
 * request; each chip calls its own selection callback when it becomes checked.
 */
package com.brirotix.allstream.filterChips

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.shape.ShapeAppearanceModel
import com.brirotix.orbic.R
import androidx.core.content.ContextCompat

class FilterChipsGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChipGroup(
    ContextThemeWrapper(context, R.style.CustomChipGroupStyle),
    attrs,
    defStyleAttr
) {
    init {
        // With selection required, tapping the checked chip does not uncheck it, so one filter
        // stays active once any chip is checked.
        isSingleSelection = true
        isSelectionRequired = true
    }

    fun addFilterChip(
        chipId: Int,
        chipResourceId: Int,
        isSelected: Boolean,
        onSelection: () -> Unit
    ) {
        val chip = Chip(context)
        // The group tracks single selection by view id, so chipId should be unique within the
        // group.
        chip.id = chipId
        chip.text = chip.context.getString(chipResourceId)
        chip.apply {
            isClickable = true
            isCheckable = true
            // Set before the listener is attached below, so an initially selected chip does not
            // fire onSelection.
            isChecked = isSelected
            shapeAppearanceModel = ShapeAppearanceModel()
                .withCornerSize(8f)

            chipBackgroundColor =
                ContextCompat.getColorStateList(
                    chip.context,
                    R.color.filter_chip_background_selector
                )
            chipStrokeColor =
                ContextCompat.getColorStateList(chip.context, R.color.accent)
            chipStrokeWidth = 3f
            setTextColor(
                ContextCompat.getColorStateList(
                    chip.context,
                    R.color.filter_chip_text_color_selector
                )
            )
            // Only the change to checked triggers the callback; a chip losing its selection stays
            // silent.
            setOnCheckedChangeListener { _, isSelected ->
                if (isSelected) onSelection()
            }
            checkedIcon = null
        }
        addView(chip)
    }
}
