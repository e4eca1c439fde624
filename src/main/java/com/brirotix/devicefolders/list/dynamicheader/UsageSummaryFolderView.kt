/*
 * Shows usage for one folder as two SpaceUsageTableView tables, local and cloud, with an
 * auto-upload switch and an item count. setOnSwitchSyncListener forwards switch changes to the
 * caller as a Boolean. setUsageData fills the tables, switch and count from the stats.
 */
package com.brirotix.devicefolders.list.dynamicheader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.brirotix.orbic.R
import unnamed.StringResources
import unnamed.UsageSummaryFolderBinding

class UsageSummaryFolderView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
  private val binding: UsageSummaryFolderBinding

  init {
    binding = UsageSummaryFolderBinding.inflate(LayoutInflater.from(context), this,true)
  }

  fun setOnSwitchSyncListener(listener: (isChecked : Boolean) -> Unit) {
    binding.autouploadSwitcher.setOnCheckedChangeListener { _, isChecked ->
      listener(isChecked)
    }
  }

  /**
   * When localFolder is null nothing is updated, so the views keep whatever they showed before.
   */
  fun setUsageData(data: StorageStats) {
    val localItems = data.localFolder

    if (localItems != null) {
      val localTitle = StringResources.getString(
        R.string.device_folders_header_on_your_device, data.folderName)
      val cloudTitle = resources.getString(R.string.device_folders_header_on_brirotix)
      val localItemsCount = localItems.itemsCount

      binding.localUsageTable.setUsageData(data.localUsage, localTitle)
      binding.cloudUsageTable.setUsageData(data.cloudUsage, cloudTitle)
      // The cloud placeholder appears only when the cloud photo and video sizes are both exactly
      // 0.0 and auto-upload is off.
      binding.cloudUsageTable.setPlaceholderVisibility(
        data.cloudUsage.videosSize == 0.0 && data.cloudUsage.photosSize == 0.0 && !localItems.isAutoUploadEnabled)
      binding.autouploadSwitcher.setCheckedSilently(localItems.isAutoUploadEnabled)

      // The count both selects the plural form and fills the string; for example, 1 and 5 can map
      // to different forms.
      binding.itemsCount.text =
          resources.getQuantityString(
              R.plurals.device_folders_header_items_count, localItemsCount, localItemsCount)
    }
  }
}
