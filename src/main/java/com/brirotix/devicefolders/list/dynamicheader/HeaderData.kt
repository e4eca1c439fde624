/*
 * Holds mutable header figures for a device-folder list: local and cloud usage, device name,
 * freeable bytes and an optional folder summary. UsageInfo tallies photos and videos as media
 * items are added one at a time.
 */
package com.brirotix.devicefolders.list.dynamicheader

import unnamed.MediaItem2

data class HeaderData(
    var local: UsageInfo = UsageInfo(),
    var cloud: UsageInfo = UsageInfo(),
    var deviceName: String = "Phone",
    var freeableSpaceBytes: Long = 0,
    var folderInfo: FolderInfo? = null
) {
    data class FolderInfo(
        val name: String = "",
        val itemsCount: Int = 0,
        var isSyncEnabled: Boolean = false
    )
    data class UsageInfo(
        var photosCount : Long = 0,
        var videosCount : Long = 0,
        var photosSize : Double = 0.0,
        var videosSize: Double = 0.0,
        var musicSize: Double = 0.0,
        var documentsSize: Double = 0.0,
        var totalSpace: Double = 0.0,
        var freeSpace: Double = 0.0,
        var usedSpace: Double = 0.0,
        var usedPercentage: Int = 0
    ) {

        /**
         * Counts one photo and adds its fileSize to the running total, so adding the same item
         * twice counts it twice.
         */
        fun addPhoto(mediaItem: MediaItem2) {
            photosCount++
            photosSize += mediaItem.fileSize
        }

        fun addVideo(mediaItem: MediaItem2) {
            videosCount++
            videosSize += mediaItem.fileSize
        }


    }
}
