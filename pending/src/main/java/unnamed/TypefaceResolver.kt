/*
 * Turns a font family name, a weight and a style into an Android Typeface, falling back to
 * platform defaults. resolveNamed first adds a weight suffix to the name and tries that through
 * findFamilyTypeface. That method rejects any result equal to a default typeface. If it is
 * rejected, resolveNamed falls back to createTypeface with the bare name. createTypeface returns
 * Typeface.DEFAULT directly for normal style and normal weight with no family.
 */
package unnamed

import android.graphics.Typeface

class TypefaceResolver : FontFamilyResolver {

    override fun resolveDefault(
        fontWeight: FontWeight,
        fontStyle: Int
    ): Typeface? = createTypeface(null, fontWeight, fontStyle)

    override fun resolveNamed(
        name: FontFamilyName,
        fontWeight: FontWeight,
        fontStyle: Int
    ): Typeface? {
        val genericFontFamily = FontFamilyNames.withWeightSuffix(name.name, fontWeight)
        return findFamilyTypeface(genericFontFamily, fontWeight, fontStyle)
            ?: createTypeface(name.name, fontWeight, fontStyle)
    }

    fun createTypeface(genericFontFamily: String?, fontWeight: FontWeight, fontStyle: Int): Typeface {
        if (
                FontStyle.compareValues(fontStyle, FontStyle.Companion.getNormal())
                && fontWeight == FontWeight.Companion.getNormal()
                && (genericFontFamily == null || genericFontFamily.length == 0)
        ) {
            return Typeface.DEFAULT
        }

        val defaultFromStyle = TypefaceStyles.targetStyle(fontWeight, fontStyle)
        // A null or empty family uses the platform default at the chosen style, so a missing name
        // still keeps the weight and style.
        return if (genericFontFamily == null || genericFontFamily.length == 0) {
            Typeface.defaultFromStyle(defaultFromStyle)
        } else {
            Typeface.create(genericFontFamily, defaultFromStyle)
        }
    }

    // Returns null when the family only resolves to a default typeface
    fun findFamilyTypeface(familyName: String, weight: FontWeight, style: Int): Typeface? {
        // An empty name is rejected here before any typeface is created.
        if (familyName.length == 0) {
            return null
        }

        val typeface = createTypeface(familyName, weight, style)
        // A result that matches either the restyled default or the family-less typeface counts as
        // no family found, so the caller falls back.
        return if (
            typeface == Typeface.create(Typeface.DEFAULT, TypefaceStyles.targetStyle(weight, style))
            || typeface == createTypeface(null, weight, style)
        ) {
            null
        } else {
            typeface
        }
    }
}
