/*
 * Shows how much storage space can be freed, with a button that passes SectionRoutes.startRoute()
 * and SidebarActivity to App.navigateWithMessages. The constructor inflates the layout, colours
 * tagged parts of the text green through the tag handler and wires the button. setFreeableSpace
 * then rewrites the text each time a new byte count arrives.
 */
package com.brirotix.devicefolders.list.dynamicheader

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.FrameLayout
import com.brirotix.app.App
import com.brirotix.orbic.R
import com.brirotix.ui.components.TextView
import com.brirotix.ui.sidebar.SectionRoutes
import com.brirotix.ui.sidebar.SidebarActivity
import unnamed.Formatter
import unnamed.FormattedText2
import unnamed.HtmlTagHandler2
import unnamed.SizeUnit
import unnamed.findViewOrNull

class FreeStorageLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
  private val freeSpaceText: TextView

  init {
    inflate(context, R.layout.device_folders_header_free_storage_layout, this)
    // The !! makes construction fail with a NullPointerException if the layout lacks this id.
    freeSpaceText = findViewOrNull(R.id.free_storage_text)!! as TextView
    freeSpaceText.tagHandler = HtmlTagHandler2 { _ ->
      ForegroundColorSpan(resources.getColor(R.color.green))
    }

    findViewOrNull(R.id.free_storage_button)!!.setOnClickListener { _ ->
      App.navigateWithMessages(context, SectionRoutes.startRoute(), SidebarActivity::class.java)
    }
  }

  /**
   * Example: 500,000,000 bytes is below 1,073,741,824 (1024³) and takes the MB string, while
   * 2,147,483,648 takes the GB string.
   */
  fun setFreeableSpace(freeableSpace: Long) {
    val size: String
    // Below 1 GB (in bytes) the size is shown in megabytes
    if (freeableSpace < 1073741824L) {
      size = resources.getString(
          R.string.device_folders_header_free_space_size_mb,
          Formatter.format(SizeUnit.MB.convert(freeableSpace, SizeUnit.BYTE))
      )
    } else {
      size = resources.getString(
          R.string.device_folders_header_free_space_size_gb,
          Formatter.format(SizeUnit.GB.convert(freeableSpace, SizeUnit.BYTE))
      )
    }

    freeSpaceText.setText(FormattedText2
        .ofFormat(resources.getString(R.string.device_folders_header_free_space, size))
        .wrap())
  }

  companion object
}
