/*
 * Combines a local and a cloud HeaderUsageLayout and a FreeStorageLayout into a device-wide
 * summary. setDeviceName sets both headers with their titles and icons. setUsageData pushes the
 * freeable space and the two usage sets into the child layouts, calling them without a title.
 */
package com.brirotix.devicefolders.list.dynamicheader

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.brirotix.orbic.R
import unnamed.findViewOrNull

class UsageSummaryDeviceView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
  val localUsageLayout: HeaderUsageLayout
  val cloudUsageLayout: HeaderUsageLayout
  val freeStorageLayout: FreeStorageLayout

  init {
    inflate(context, R.layout.device_folders_usage_summary_total, this)

    localUsageLayout = findViewOrNull(R.id.local_usage_layout)!! as HeaderUsageLayout
    cloudUsageLayout = findViewOrNull(R.id.cloud_usage_layout)!! as HeaderUsageLayout
    freeStorageLayout = findViewOrNull(R.id.free_storage_layout)!! as FreeStorageLayout
    // The free storage block starts hidden. setUsageData below updates its text but not its
    // visibility.
    freeStorageLayout.visibility  = GONE
  }

  fun setDeviceName(name: String) {
    localUsageLayout.setTitle(resources.getString(R.string.device_folders_header_title, name))
    cloudUsageLayout.setTitle(resources.getString(R.string.device_folders_header_title, resources.getString(R.string.app_name)))
    cloudUsageLayout.setTitleIcon(R.drawable.ic_sidebar_sync_status)
    localUsageLayout.setTitleIcon(R.drawable.ic_device)
  }

  fun setUsageData(data: StorageStats) {
    freeStorageLayout.setFreeableSpace(data.freeableSpace)

    val localItems = data.localFolder

    localUsageLayout.setUsageData(data.localUsage)
    cloudUsageLayout.setUsageData(data.cloudUsage)

    // Both views are looked up with a safe call, so a layout without them is skipped. They show
    // only when the stats carry a local folder.
    this.findViewOrNull(R.id.autoupload_switcher)?.visibility = if (localItems != null) VISIBLE else GONE
    this.findViewOrNull(R.id.items_count)?.visibility = if (localItems == null) GONE else VISIBLE
  }
}
