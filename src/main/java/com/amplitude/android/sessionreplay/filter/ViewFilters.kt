/*
 * Hands out view filters: shared all-views, no-views and image-view instances, and text filters
 * that join a set of regular expressions into one pattern, which is matched against a value taken
 * from each view.
 */
package com.amplitude.android.sessionreplay.filter

import android.view.View
import unnamed.AllViewsFilter
import unnamed.ImageViewsFilter
import unnamed.NoViewsFilter
import unnamed.RegexPattern
import unnamed.TextMatchViewFilter
import unnamed.ViewNode
import unnamed.ViewValueExtractors

object ViewFilters {
    private val NoFilter: ViewFilter = NoViewsFilter
    private val AllFilter: ViewFilter = AllViewsFilter

    fun RegexListFilter(regexList: Set<String>, getViewValue: (ViewNode, View?) -> String): ViewFilter {
        // The set is joined into one alternation, so a value matches if any expression matches;
        // for example {"Foo.*", "Bar"} becomes "Foo.*|Bar".
        val gt = RegexPattern(regexList.joinToString(separator = "|"))
        return TextMatchViewFilter(gt, getViewValue)
    }

    fun ImageViewFilter(): ViewFilter {
        return ImageViewsFilter
    }

    fun ViewClassNameRegexListFilter(regexList: Set<String>): ViewFilter {
        return RegexListFilter(regexList, ViewValueExtractors.className)
    }

    fun getNoFilter(): ViewFilter {
        return NoFilter
    }

    fun getAllFilter(): ViewFilter {
        return AllFilter
    }
}
