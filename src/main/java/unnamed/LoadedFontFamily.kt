/*
 * Wraps a Typeface in a FontFamily constructed with false, and bases equality, hash code and text
 * form on that typeface alone.
 */
package unnamed

import android.graphics.Typeface

class LoadedFontFamily protected constructor(): FontFamily(false) {
    lateinit var typeface: Typeface

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadedFontFamily) return false

        if (typeface != other.typeface) return false

        return true
    }

    /**
     * Throws UninitializedPropertyAccessException if typeface has not been assigned yet.
     */
    override fun hashCode(): Int {
        return typeface.hashCode()
    }

    override fun toString(): String {
        return "LoadedFontFamily(typeface=$typeface)"
    }
}
