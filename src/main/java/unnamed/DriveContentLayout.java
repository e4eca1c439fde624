/*
 * Lays out drive items for an item wrapper, reading its controller and pixel margins from the host
 * fragment at construction and handing them to a section renderer. The renderer passes binding to
 * the controller's relayout with the top margin. The one exception is a deleted host that is not a
 * DriveItemsPhoneFragment, which gets a placeholder view instead.
 */
package unnamed;

import android.content.res.Resources;

import com.brirotix.midrive.items.phone.DriveItemsPhoneFragment;
import com.brirotix.orbic.R;

public final class DriveContentLayout extends ItemViewWrapper {
    public int topMargin;
    public int sideMargin;
    public PageGrid controller;

    public DriveContentLayout(OfflineDriveFragment itemActionHandler) {
        super(itemActionHandler);
        // Runs in the constructor because the renderer from createItemDrawer reads controller and
        // both margins, so they must be set before any binding happens.
        initialize(itemActionHandler);
    }

    public final void initialize(OfflineDriveFragment itemActionHandler) {
        controller = itemActionHandler.getDataAdapter();

        Resources resources = getResources();
        topMargin = resources.getDimensionPixelSize(R.dimen.mi_drive_item_margin_top);
        sideMargin = resources.getDimensionPixelSize(R.dimen.mi_drive_left_right_layout_margin);
    }

    public SectionRenderer<ItemRegistry2> createItemDrawer() {
        return new SectionRenderer<ItemRegistry2>() {
            @Override
            public int computeTargetPosition(LayoutState from, LayoutState to, int position, boolean direction) {
                // While the controller is enabled, the requested position is kept as is; otherwise
                // the superclass picks the target.
                if (controller.isEnabled()) {
                    return position;
                }
                return super.computeTargetPosition(from, to, position, direction);
            }

            @Override
            public void bindData(LayoutState canvas, ItemRegistry2 data) {
                int margin = topMargin;
                Host host = getHost();
                if (host instanceof DriveItemsPhoneFragment) {
                    controller.relayout(canvas, data, margin);
                } else if (host != null && host.isDeleted()) {
                    // Placeholder for deleted content, spanning the canvas between the side margins
                    canvas.addItem(new BaseRecyclerAdapter<Void, Void>(R.layout.mi_drive_content_deleted) {
                    }, null, sideMargin, margin, canvas.config.width - sideMargin, canvas.config.height, 0);
                } else {
                    controller.relayout(canvas, data, margin);
                }
            }
        };
    }
}
