/*
 * Lays out secondary items as a header section above a divider, then primary items as a footer
 * section, with the layout stacked from its end. Both sections share one divider drawn in the
 * black_15 color.
 */
package unnamed;

import android.content.Context;

import com.brirotix.orbic.R;

public class SectionDecoration extends SectionRenderer<PendingSyncState> {

    public final int spacingBefore, spacingAfter;
    public final ColorSpacerItem dividerPaint;
    public final ItemSection<RecentUpload> headerSection, footerSection;

    public SectionDecoration(Context context, int spacingBefore, int spacingAfter,
                             ItemSection<RecentUpload> headerSection,
                             ItemSection<RecentUpload> footerSection) {
        this.spacingBefore = spacingBefore;
        this.spacingAfter = spacingAfter;
        this.headerSection = headerSection;
        this.footerSection = footerSection;

        // This single divider instance is handed to both sections and is also added directly in
        // bindData.
        this.dividerPaint = new ColorSpacerItem(ColorCompat.getColor(context, R.color.black_15));
        this.headerSection.setDivider(dividerPaint);
        this.footerSection.setDivider(dividerPaint);
    }

    @Override
    public void bindData(LayoutState s, PendingSyncState d) {
        s.setStackFromEnd(true);

        // Secondary items are shifted up by their total spacing. For example, 3 items with spacing
        // 8 before and 4 after give primaryExtra 36, so the header offset is -36.
        int primaryExtra = d.secondaryItems.size() * (spacingBefore + spacingAfter);
        headerSection.setOffset(-primaryExtra);
        headerSection.render(s, d.secondaryItems.values());

        if (d.secondaryItems.size() > 0) {
            // The divider is added only when secondary items exist. It sits spacingAfter above the
            // origin and spans the full configured width.
            s.addItem(dividerPaint, null, 0, -spacingAfter, s.config.width, 0, 0);
        }

        // The viewport extra is the viewport height plus the same spacing shift used for the
        // header, and it is set only when primary items are rendered.
        if (d.primaryItems.size() != 0) {
            footerSection.render(s, d.primaryItems.values());
            s.setExtraFromViewport(s.config.height + primaryExtra);
        }

        s.addFlags(0, 3);
    }

}
