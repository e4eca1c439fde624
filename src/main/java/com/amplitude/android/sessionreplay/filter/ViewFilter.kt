/*
 * Contract for testing a captured view node with its view, and for combining filters.
 */
package com.amplitude.android.sessionreplay.filter

import android.view.View
import unnamed.ViewNode

interface ViewFilter {
    fun matches(mobileViewNode: ViewNode, view: View): Boolean
    fun or(other: ViewFilter): ViewFilter
}
