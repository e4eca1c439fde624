/*
 * Binds one row of a paged media list that shows either a plain text header or a cover image, and
 * wires its menu buttons and check marks to the owning fragment. getItem builds the holder for a
 * row view and, on first use, creates the decoration context shared by all covers. rebindView then
 * picks the layout for each item and sets menu and check visibility from the fragment's selection,
 * network, upload and shared-folder state. Clicks look up the bound item through getData and
 * either open the fragment's menu dialog or toggle selection of all of the item's children.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;

public final class PageHeaderBinder extends ViewHolderAdapter<PageHeaderBinder.PageHeaderViewHolder, PageIndexItem> {

    /**
     * Receives menu and selection calls and answers the state queries rebindView and the click
     * handlers make.
     */
    public OfflineDriveFragment listener;
    /**
     * Created on the first getItem and reused afterwards, so every cover shares one context and
     * one set of decorators.
     */
    public MediaItemDecorator.DecorationContext sharedState;

    public PageHeaderBinder(@NonNull OfflineDriveFragment listener) {
        super(R.layout.mi_drive_page_header);
        this.listener = listener;
    }

    @Override
    public PageHeaderViewHolder getItem(@NonNull View itemView) {
        if (this.sharedState == null) {
            MediaItemDecorator.DecorationContext sharedState = new MediaItemDecorator.DecorationContext(itemView.getContext());
            this.sharedState = sharedState;
            // The decorator array is set only when the context is created; later holders reuse it
            // unchanged.
            MediaItemDecorator[] decorators = new MediaItemDecorator[]{new BitmapItemRenderer(sharedState, false), new TextRenderer(itemView.getContext())};
            sharedState.setDecoratorArray(decorators);
        }

        PageHeaderViewHolder itemHolder = new PageHeaderViewHolder();
        itemHolder.layoutWithText = ViewFinder.find(itemView, R.id.mi_drive_layout_with_text);
        itemHolder.layoutWithoutText = ViewFinder.find(itemView, R.id.mi_drive_layout_without_text);
        itemHolder.cover = ViewFinder.find(itemView, R.id.mi_drive_page_cover);
        itemHolder.coverMenuButton = ViewFinder.find(itemView, R.id.mi_drive_page_cover_menu_btn);
        itemHolder.headerText = ViewFinder.find(itemView, R.id.mi_drive_page_header_text);
        itemHolder.withTextMenuButton = ViewFinder.find(itemView, R.id.mi_drive_page_with_text_menu_btn);
        itemHolder.withTextCheckMark = ViewFinder.find(itemView, R.id.mi_drive_page_cover_check_mark_with_text);
        itemHolder.withoutTextCheckMark = ViewFinder.find(itemView, R.id.mi_drive_page_cover_check_mark_without_text);
        // Listeners are attached once per holder and fetch the current item through getData at
        // click time, so a rebind does not need to register them again.
        itemHolder.withTextMenuButton.setOnClickListener(view -> onMenuClicked(itemHolder, view));
        itemHolder.coverMenuButton.setOnClickListener(view -> onCoverMenuClicked(itemHolder, view));

        // The row body and its check mark share one listener per layout, so tapping either toggles
        // the same mark.
        CheckClickListener checkClickListenerWithText = new CheckClickListener(itemHolder.withTextCheckMark);
        itemHolder.layoutWithText.setOnClickListener(checkClickListenerWithText);
        itemHolder.withTextCheckMark.setOnClickListener(checkClickListenerWithText);

        CheckClickListener checkClickListenerWithoutText = new CheckClickListener(itemHolder.withoutTextCheckMark);
        itemHolder.layoutWithoutText.setOnClickListener(checkClickListenerWithoutText);
        itemHolder.withoutTextCheckMark.setOnClickListener(checkClickListenerWithoutText);

        return itemHolder;
    }

    public final void onMenuClicked(PageHeaderViewHolder itemHolder, View view) {
        PageIndexItem item = getData(view);
        if (item == null) {
            return;
        }

        // The menu anchor is shifted past the button's left padding and given the button's width.
        // For example, left 100, padding 8 and width 40 give a span from 108 to 148.
        Rect bounds = ViewFinder.getBounds(itemHolder.withTextMenuButton);
        bounds.left += itemHolder.withTextMenuButton.getPaddingLeft();
        bounds.right = bounds.left + itemHolder.withTextMenuButton.getWidth();

        this.listener.postMenuDialog(bounds, item);
    }

    public final void onCoverMenuClicked(PageHeaderViewHolder itemHolder, View view) {
        PageIndexItem item = getData(view);
        if (item == null) {
            return;
        }

        Rect bounds = ViewFinder.getBounds(itemHolder.coverMenuButton);
        bounds.left += itemHolder.coverMenuButton.getPaddingLeft();
        bounds.right = bounds.left + itemHolder.coverMenuButton.getWidth();

        this.listener.postMenuDialog(bounds, item);
    }

    /** Each bind of the header, also the rebind that a selection change asks (markItemsChanged), so its check follows the selection at once. */
    @Override
    public void rebindView(View view, PageHeaderViewHolder itemHolder, PageIndexItem item) {
        // An item without a cover is a text header. The other layout is hidden, so only one of the
        // two shows.
        boolean isHeader = item.coverItem == null;
        itemHolder.layoutWithText.setVisibility(isHeader ? View.VISIBLE : View.GONE);
        itemHolder.layoutWithoutText.setVisibility(isHeader ? View.GONE : View.VISIBLE);

        // The check appears only in selection mode and only when the item has children to select.
        boolean showCheck = !item.items.isEmpty() && this.listener.isSelectionEnabled();
        if (!isHeader) {
            MediaItem2 cData = item.coverItem;
            itemHolder.cover.setSharedState(this.sharedState);
            // The cover gets two thirds of the row width using integer math, so a 900 px row gives
            // 600 px.
            itemHolder.cover.setColumnWidth(2 * view.getWidth() / 3);
            itemHolder.cover.setScaleToViewSize(false);
            itemHolder.cover.setMediaItemInfo(cData);

            boolean isIconDark = false;
            MediaItemDecorator.ItemState state = itemHolder.cover.getViewState();
            TextBlock p;
            // If the luminance computed from the icon info's getMargin value exceeds half of 255,
            // the plain more icon is used; otherwise, including when state or icon info is
            // missing, the white one is used.
            if (state != null && (p = state.iconInfo) != null && ColorBlender.luminance(p.getMargin()) / 255.0D > 0.5D) {
                isIconDark = true;
            }

            itemHolder.coverMenuButton.setImageResource(isIconDark ? R.drawable.i_16_more : R.drawable.i_16_more_white);
            // The cover menu is hidden while selection mode is on.
            itemHolder.coverMenuButton.setVisibility(this.listener.isSelectionEnabled() ? View.GONE : View.VISIBLE);
            itemHolder.withoutTextCheckMark.setVisibility(showCheck ? View.VISIBLE : View.GONE);
            if (showCheck) {
                itemHolder.withoutTextCheckMark.setActivated(this.listener.isSelected(item.getId()));
            }
        } else {
            itemHolder.headerText.setTextString(item.title);
            // The header menu shows only outside selection mode, while online, when not uploading
            // and when not in a shared folder.
            boolean showMenu = !this.listener.isSelectionEnabled() && this.listener.isOnline() && !this.listener.isUploading() && !this.listener.isSharedFolder();
            itemHolder.withTextMenuButton.setVisibility(showMenu ? View.VISIBLE : View.GONE);
            itemHolder.withTextCheckMark.setVisibility(showCheck ? View.VISIBLE : View.GONE);
            if (showCheck) {
                itemHolder.withTextCheckMark.setActivated(this.listener.isSelected(item.getId()));
            }
        }
    }

    /**
     * Views looked up once in getItem; both layouts live in the same row, and rebindView switches
     * between them.
     */
    public class PageHeaderViewHolder {
        @NonNull
        public View layoutWithText;
        @NonNull
        public View layoutWithoutText;
        @NonNull
        public MediaItemView cover;
        @NonNull
        public ImageView coverMenuButton;

        @NonNull
        public TextView headerText;
        @NonNull
        public View withTextMenuButton;

        @NonNull
        public View withTextCheckMark;
        @NonNull
        public View withoutTextCheckMark;
    }

    public class CheckClickListener implements View.OnClickListener {

        @NonNull
        public final View checkMark;

        public CheckClickListener(@NonNull View checkMark) {
            this.checkMark = checkMark;
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored outside selection mode, for unbound rows and for items with no
            // children.
            if (!listener.isSelectionEnabled()) {
                return;
            }

            PageIndexItem item = getData(view);
            if (item == null || item.items.isEmpty()) {
                return;
            }

            // The new state is the inverse of the mark's current state. The mark is flipped
            // directly, and all child items are added or removed together.
            boolean isSelected = !this.checkMark.isActivated();
            this.checkMark.setActivated(isSelected);
            listener.addItems(item.items, isSelected);
        }
    }
}
