/*
 * Builds the parameters for adding a text card in the inherited bundle and, once loaded, queues
 * them as work under the name "ACTION_ADD_TEXT_CARD". Each setter writes one key and returns this,
 * so calls can be chained before postLoad runs; each getter reads the same key back.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public class AddTextCardAction extends ItemLayoutBundle {

    public AddTextCardAction() {
        super();
    }

    public AddTextCardAction(Bundle init) {
        super(init);
    }

    @Override
    public void postLoad(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_ADD_TEXT_CARD", bundle);
    }

    public long getPageId() {
        // An unset pageId reads as 0, the Bundle default for a missing long; column, width and
        // position likewise read 0 when unset.
        return bundle.getLong("pageId");
    }

    public AddTextCardAction setPageId(long pageId) {
        bundle.putLong("pageId", pageId);
        return this;
    }

    public String getTitle() {
        return bundle.getString("title");
    }

    public AddTextCardAction setTitle(String title) {
        bundle.putString("title", title);
        return this;
    }

    public String getText() {
        return bundle.getString("text");
    }

    public AddTextCardAction setText(String text) {
        bundle.putString("text", text);
        return this;
    }

    public int getColumn() {
        return bundle.getInt("column");
    }

    public AddTextCardAction setColumn(int column) {
        bundle.putInt("column", column);
        return this;
    }

    public int getWidth() {
        return bundle.getInt("width");
    }

    public AddTextCardAction setWidth(int width) {
        bundle.putInt("width", width);
        return this;
    }

    public int getPosition() {
        return bundle.getInt("position");
    }

    public AddTextCardAction setPosition(int position) {
        bundle.putInt("position", position);
        return this;
    }

    public Long getStyleId() {
        // Key presence, not a sentinel value, marks a style: an absent key gives null, so
        // setStyleId(null) followed by getStyleId() returns null rather than 0.
        return bundle.containsKey("styleId") ? bundle.getLong("styleId") : null;
    }

    public AddTextCardAction setStyleId(Long styleId) {
        if (styleId != null) {
            bundle.putLong("styleId", styleId);
        } else {
            bundle.remove("styleId");
        }
        return this;
    }

    /** The drive that the card goes into, as the drive screens name it (getOwnerId). */
    public AddTextCardAction setOwnerId(long miDriveId) {
        setMiDriveId(miDriveId);
        return this;
    }
}
