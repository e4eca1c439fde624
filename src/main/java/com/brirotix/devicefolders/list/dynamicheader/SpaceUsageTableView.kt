/*
 * Shows a text-only usage table for one storage location: a used-space line plus photo and video
 * lines, with sizes formatted through SizeFormatter. The binding is inflated straight into this
 * view. A caller can swap the photo and video rows for a placeholder with
 * setPlaceholderVisibility, independently of setUsageData.
 */
package com.brirotix.devicefolders.list.dynamicheader

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.brirotix.orbic.R
import unnamed.SizeFormatter
import unnamed.SpaceUsageTableBinding

class SpaceUsageTableView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
  private val binding: SpaceUsageTableBinding
  /**
   * Resolved once at construction and applied only to the used-size text of the first line.
   */
  private val storageDarkYellow = resources.getColor(R.color.storage_dark_yellow)

  init {
    // Passing this with attachToParent true makes the inflated layout a child of this FrameLayout.
    binding = SpaceUsageTableBinding.inflate(LayoutInflater.from(context), this, true)
  }

  /**
   * true hides both rows and their icons and shows the placeholder, and false does the reverse.
   * The used line stays visible either way.
   */
  fun setPlaceholderVisibility(isVisible: Boolean) {
    binding.usageTablePhotos.visibility = if (isVisible) View.GONE else View.VISIBLE
    binding.photosIcon.visibility = if (isVisible) View.GONE else View.VISIBLE
    binding.usageTableVideos.visibility = if (isVisible) View.GONE else View.VISIBLE
    binding.videosIcon.visibility = if (isVisible) View.GONE else View.VISIBLE

    binding.usageLayoutPlaceholder.visibility = if (isVisible) View.VISIBLE else View.GONE
  }

  fun setUsageData(data: StorageStats.Usage, title: String?) {
    val firstLine = SpannableStringBuilder()
    // Same first-line layout as HeaderUsageLayout: the title then the coloured used size, or the
    // coloured used size then the total when no title is given.
    if (title != null) {
      firstLine.append(title)
      firstLine.append(
        resources.getString(R.string.device_folders_header_used,
            SizeFormatter.format(resources, data.usedSize)),
        ForegroundColorSpan(storageDarkYellow),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    } else {
      firstLine.append(
        resources.getString(R.string.device_folders_header_used,
            SizeFormatter.format(resources, data.usedSize)),
        ForegroundColorSpan(storageDarkYellow),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      firstLine.append(
        resources.getString(R.string.device_folders_header_of_total_used,
            SizeFormatter.format(resources, data.totalSize)))
    }
    binding.usageTableUsed.text = firstLine

    // Only a positive size adds the size to the text; otherwise just the count is shown, and
    // videos follow the same rule.
    if (data.photosSize > 0) {
      binding.usageTablePhotos.text = resources.getString(
        R.string.device_folders_header_photos,
        data.photosCount,
        SizeFormatter.format(resources, data.photosSize)
      )
    } else {
      binding.usageTablePhotos.text = resources.getString(
        R.string.device_folders_header_photos_count,
        data.photosCount
      )
    }

    if (data.videosSize > 0) {
      binding.usageTableVideos.text = resources.getString(
        R.string.device_folders_header_videos,
        data.videosCount,
        SizeFormatter.format(resources, data.videosSize)
      )
    } else {
      binding.usageTableVideos.text = resources.getString(
        R.string.device_folders_header_videos_count,
        data.videosCount
      )
    }
  }
}
