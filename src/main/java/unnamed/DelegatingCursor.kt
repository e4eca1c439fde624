/*
 * Implements Cursor by forwarding column reads, metadata, extras, observers and lifecycle calls to
 * a delegate cursor supplied by the subclass. The reported position is the delegate's position
 * shifted by offset, so a subclass can show one window of a larger result with its true row
 * numbers. move, moveToFirst, moveToLast, moveToPosition and moveToPrevious all throw. moveToNext
 * is not implemented here, so each subclass must supply it. windowSize is worked out once, when
 * the object is built.
 */
package unnamed

import android.content.ContentResolver
import android.database.CharArrayBuffer
import android.database.ContentObserver
import android.database.Cursor
import android.database.DataSetObserver
import android.net.Uri
import android.os.Bundle

import com.brirotix.app.App

// Forwards reads to [delegate]; repositioning through this cursor is not supported.
abstract class DelegatingCursor : Cursor {
    /**
     * Added to the delegate's position in getPosition. It starts at 0, so the position passes
     * through unchanged until a subclass sets it.
     */
    var offset = 0
    /**
     * Set once during construction from defaultWindowSize. Later changes to App or Defaults2 do
     * not update it.
     */
    val windowSize = defaultWindowSize()

    /**
     * Uses Defaults2.maxItems only when App.isStandalone() and Defaults2.enabled are both true.
     * Otherwise the size is 1000.
     */
    fun defaultWindowSize() = if(App.isStandalone() && Defaults2.enabled) Defaults2.maxItems else 1000

    /**
     * Read through its getter on every forwarding call, so it must be ready before any Cursor
     * method is used.
     */
    abstract val delegate: Cursor

    /**
     * Closing this cursor closes the delegate; this class holds nothing else to release.
     */
    override fun close() = delegate.close()
    override fun copyStringToBuffer(columnIndex: Int, buffer: CharArrayBuffer?) = delegate.copyStringToBuffer(columnIndex, buffer)
    override fun deactivate() = delegate.deactivate()
    override fun getBlob(columnIndex: Int): ByteArray? = delegate.getBlob(columnIndex)
    override fun getColumnCount(): Int = delegate.columnCount
    override fun getColumnIndex(columnName: String?): Int = delegate.getColumnIndex(columnName)
    override fun getColumnIndexOrThrow(columnName: String?): Int = delegate.getColumnIndexOrThrow(columnName)
    override fun getColumnName(columnIndex: Int): String? = delegate.getColumnName(columnIndex)
    override fun getColumnNames(): Array<String>? = delegate.columnNames
    override fun getDouble(columnIndex: Int): Double = delegate.getDouble(columnIndex)
    override fun getExtras(): Bundle = delegate.extras
    override fun getFloat(columnIndex: Int): Float = delegate.getFloat(columnIndex)
    override fun getInt(columnIndex: Int): Int = delegate.getInt(columnIndex)
    override fun getLong(columnIndex: Int): Long = delegate.getLong(columnIndex)
    override fun getNotificationUri(): Uri = delegate.notificationUri
    /**
     * For example, with the delegate at row 5 and offset 2000, this reports 2005. isFirst, isLast,
     * isBeforeFirst and isAfterLast are not shifted and report the delegate's own bounds.
     */
    override fun getPosition(): Int = delegate.position + offset
    override fun getShort(columnIndex: Int): Short = delegate.getShort(columnIndex)
    override fun getString(columnIndex: Int): String? = delegate.getString(columnIndex)
    override fun getType(columnIndex: Int): Int = delegate.getType(columnIndex)
    override fun getWantsAllOnMoveCalls(): Boolean = delegate.wantsAllOnMoveCalls
    override fun isAfterLast(): Boolean = delegate.isAfterLast
    override fun isBeforeFirst(): Boolean = delegate.isBeforeFirst
    override fun isClosed(): Boolean = delegate.isClosed
    override fun isFirst(): Boolean = delegate.isFirst
    override fun isLast(): Boolean = delegate.isLast
    override fun isNull(columnIndex: Int): Boolean = delegate.isNull(columnIndex)
    /**
     * Throws for every argument, including move(0), without touching the delegate.
     */
    override fun move(offset: Int): Boolean = throw IllegalStateException("Not supported!")
    override fun moveToFirst(): Boolean = throw IllegalStateException("Not supported!")
    override fun moveToLast(): Boolean = throw IllegalStateException("Not supported!")
    override fun moveToPosition(position: Int): Boolean = throw IllegalStateException("Not supported!")
    override fun moveToPrevious(): Boolean = throw IllegalStateException("Not supported!")
    override fun registerContentObserver(observer: ContentObserver?) = delegate.registerContentObserver(observer)
    override fun registerDataSetObserver(observer: DataSetObserver?) = delegate.registerDataSetObserver(observer)
    override fun requery(): Boolean = delegate.requery()
    override fun respond(extras: Bundle?): Bundle = delegate.respond(extras)
    override fun setExtras(extras: Bundle?) = delegate.setExtras(extras)
    override fun setNotificationUri(cr: ContentResolver?, uri: Uri?) = delegate.setNotificationUri(cr, uri)
    override fun unregisterContentObserver(observer: ContentObserver?) = delegate.unregisterContentObserver(observer)
    override fun unregisterDataSetObserver(observer: DataSetObserver?) = delegate.unregisterDataSetObserver(observer)
}
