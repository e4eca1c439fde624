/*
 * Renders one storage usage block: a chart with a percentage title, a header with title and icon,
 * a used-space line, and lines for photos, videos and everything else. All child views are looked
 * up once in the constructor, so each setter only rewrites text and visibility. setTitle and
 * setTitleIcon manage the header on their own. setUsageData switches between metrics and
 * placeholder, feeds the chart and fills the text lines, picking KB, MB or GB for each size
 * through formatSize.
 */
package com.brirotix.devicefolders.list.dynamicheader

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import com.brirotix.accountsettings.usage.UsageChart
import com.brirotix.orbic.R
import com.brirotix.ui.components.TextView
import unnamed.Formatter
import unnamed.SizeUnit
import unnamed.findViewOrNull

class HeaderUsageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Colours are resolved once at construction. The yellow styles the chart title and the dark
     * yellow marks the used size in the first line.
     */
    val storageYellow = resources.getColor(R.color.storage_yellow)
    val storageDarkYellow = resources.getColor(R.color.storage_dark_yellow)
    val usageChart: UsageChart
    val titleView: TextView
    val titleIcon: ImageView
    val usedView: TextView
    val photosView: TextView
    val videosView: TextView
    val otherView: TextView
    val headerView: View
    val placeholderView: TextView
    val metricsGroup: Group

    init {
        inflate(context, R.layout.device_folders_header_usage_layout, this)

        // Each lookup uses !!, so a layout missing any of these ids fails at construction rather
        // than later in a setter.
        usageChart = findViewOrNull(R.id.usage_chart)!! as UsageChart
        usageChart.setDegreesOffset(-90f)
        usageChart.setTitleStyle(storageYellow, 14)
        titleView = findViewOrNull(R.id.usage_layout_title)!! as TextView
        titleIcon = findViewOrNull(R.id.usage_layout_title_icon)!! as ImageView
        usedView = findViewOrNull(R.id.usage_layout_used)!! as TextView
        photosView = findViewOrNull(R.id.usage_layout_photos)!! as TextView
        videosView = findViewOrNull(R.id.usage_layout_videos)!! as TextView
        otherView = findViewOrNull(R.id.usage_layout_other)!! as TextView
        headerView = findViewOrNull(R.id.usage_layout_header)!!
        placeholderView = findViewOrNull(R.id.usage_layout_placeholder)!! as TextView
        metricsGroup = findViewOrNull(R.id.usage_layout_metrics)!! as Group
    }

    /**
     * Picks the unit from the raw byte count. Values above zero and below one MB.bytes use KB, and
     * values below 100 times MB.bytes use MB. Everything else, including zero and negative values,
     * uses GB. For example, 150 × MB.bytes is past the MB limit and is shown in GB.
     */
    private fun formatSize(size: Double): String {
        if (size > 0 && size < SizeUnit.MB.bytes) {
            return resources.getString(
                R.string.device_folders_item_size_kb,
                Formatter.format(SizeUnit.KB.convert(size, SizeUnit.BYTE))
            )
        } else if (size > 0 && size < SizeUnit.MB.bytes * 100) {
            return resources.getString(
                R.string.device_folders_item_size_mb,
                Formatter.format(SizeUnit.MB.convert(size, SizeUnit.BYTE))
            )
        } else {
            return resources.getString(
                R.string.device_folders_item_size_gb,
                Formatter.format(SizeUnit.GB.convert(size, SizeUnit.BYTE))
            )
        }
    }

    /**
     * A null title hides the whole header, icon included, while the text view is still set to
     * null.
     */
    fun setTitle(title: String?) {
        headerView.visibility = if (title == null) GONE else VISIBLE
        titleView.setText(title)
    }

    fun setTitleIcon(iconId: Int) {
        titleIcon.setImageResource(iconId)
    }


    /**
     * The title argument only changes the first line. Without it, the line reads as the used size
     * followed by the total, which is what UsageSummaryDeviceView gets.
     */
    fun setUsageData(data: StorageStats.Usage, title: String? = null) {
        // Nothing is used: show the placeholder instead of the metrics
        if (data.totalSize == data.freeSize) {
            metricsGroup.visibility = GONE
            placeholderView.visibility = VISIBLE
        } else {
            metricsGroup.visibility = VISIBLE
            placeholderView.visibility = GONE
        }
        // The chart gets the other and misc sizes as separate values, while the text below merges
        // them into one line.
        usageChart.setUsageData(
            data.photosSize,
            data.videosSize,
            data.otherSize,
            data.miscSize,
            data.freeSize
        )
        usageChart.setHiddenSegments(12)
        usageChart.setTitle(resources.getString(
            R.string.device_folders_header_percentage,
                data.usedPercentage
        ))

        // With a title, the line is the title followed by the used size in dark yellow. Without
        // one, the dark yellow used size is followed by the uncoloured total.
        val firstLine = SpannableStringBuilder()
        if (title != null) {
            firstLine.append(title)
            firstLine.append(
                resources.getString(R.string.device_folders_header_used, formatSize(data.usedSize)),
                ForegroundColorSpan(storageDarkYellow),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            firstLine.append(
                resources.getString(R.string.device_folders_header_used, formatSize(data.usedSize)),
                ForegroundColorSpan(storageDarkYellow),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            firstLine.append(resources.getString(R.string.device_folders_header_of_total_used, formatSize(data.totalSize)))
        }
        usedView.setText(firstLine)

        // A zero or negative size drops the size and shows only the count; the video line follows
        // the same rule.
        if (data.photosSize > 0) {
            photosView.setText(
                resources.getString(
                    R.string.device_folders_header_photos,
                        data.photosCount,
                    formatSize(data.photosSize)
                )
            )
        } else {
            photosView.setText(
                resources.getString(
                    R.string.device_folders_header_photos_count,
                        data.photosCount
                )
            )
        }

        if (data.videosSize > 0) {
            videosView.setText(
                resources.getString(
                    R.string.device_folders_header_videos,
                        data.videosCount,
                    formatSize(data.videosSize)
                )
            )
        } else {
            videosView.setText(
                resources.getString(
                    R.string.device_folders_header_videos_count,
                        data.videosCount
                )
            )
        }

        // Example: other 0 and misc 0 hide the line, while other 0 and misc 2 MB show it in the MB
        // form.
        val other = data.otherSize + data.miscSize
        if (other > 0) {
            otherView.visibility = VISIBLE
            otherView.setText(
                resources.getString(
                    R.string.device_folders_header_other,
                    formatSize(other)
                )
            )
        } else {
            otherView.visibility = GONE
        }
    }
}
