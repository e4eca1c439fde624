/*
 * Binds an OnboardingPhotoRow into one of several onboarding layouts. The constructor maps the
 * layout resource to the ordered view ids of its thumbnail slots. bindView then puts the row's
 * photo at each position into the slot with the same index, and for the mi_drive layout it also
 * sets a caption line built from the third photo. Layouts outside the listed ones fail at
 * construction.
 */
package unnamed;

import android.view.View;

import com.brirotix.login.onboarding.OnboardingPhotoLayout;
import com.brirotix.orbic.R;
import com.brirotix.ui.listview.ListView;

public class OnboardingPhotosBinder extends ViewHolderAdapter<OnboardingPhotosBinder.PhotoHolder, OnboardingPhotoRow> {

    public final int layoutRes;
    public final int[] photoIds;

    public OnboardingPhotosBinder(final int layoutRes) {
        super(layoutRes);
        this.layoutRes = layoutRes;
        // Array order matters: the id at index i receives entry.photos[i].
        if (layoutRes == R.layout.onboarding_automatic_uploads_photos) {
            photoIds = new int[]{R.id.onboarding_automatic_uploads_photo_0, R.id.onboarding_automatic_uploads_photo_1,
                    R.id.onboarding_automatic_uploads_photo_2,
                    R.id.onboarding_automatic_uploads_photo_3, R.id.onboarding_automatic_uploads_photo_4,
                    R.id.onboarding_automatic_uploads_photo_5,
                    R.id.onboarding_automatic_uploads_photo_6, R.id.onboarding_automatic_uploads_photo_7,
                    R.id.onboarding_automatic_uploads_photo_8};
        } else if(layoutRes == R.layout.onboarding_mi_drive_photos) {
            photoIds = new int[]{R.id.onboarding_mi_drive_photo_0, R.id.onboarding_mi_drive_photo_1,
                    R.id.onboarding_mi_drive_photo_2};
        } else if (layoutRes == R.layout.onboarding_collections_photos) {
            photoIds = new int[]{R.id.onboarding_collections_photo_0, R.id.onboarding_collections_photo_1,
                    R.id.onboarding_collections_photo_2,
                    R.id.onboarding_collections_photo_3, R.id.onboarding_collections_photo_4,
                    R.id.onboarding_collections_photo_5,
                    R.id.onboarding_collections_photo_6, R.id.onboarding_collections_photo_7,
                    R.id.onboarding_collections_photo_8};
        } else if (layoutRes == R.layout.onboarding_enjoy_anywhere_photos) {
            photoIds = new int[]{R.id.onboarding_enjoy_anywhere_photo_0, R.id.onboarding_enjoy_anywhere_photo_1,
                    R.id.onboarding_enjoy_anywhere_photo_2,
                    R.id.onboarding_enjoy_anywhere_photo_3};
        } else if (layoutRes == R.layout.onboarding_easy_tools || layoutRes == R.layout.onboarding_share || layoutRes == R.layout.onboarding_protect) {
            // These layouts have no thumbnail slots, so bindView sets nothing for them.
            photoIds = new int[]{};
        } else {
            throw new IllegalArgumentException("unknown layout: " + layoutRes);
        }
    }

    @Override
    public void bindView(final View view, final PhotoHolder holder, final OnboardingPhotoRow entry) {
        // A row without photos leaves every slot as it is.
        if (entry.photos == null) {
            return;
        }
        // photos must hold at least as many entries as there are slot ids, or this indexing
        // throws.
        for (int i = 0; i < photoIds.length; i++) {
            holder.layout.setChildThumbnail(photoIds[i], entry.photos[i]);
        }

        if (layoutRes == R.layout.onboarding_mi_drive_photos) {
            final String comment = entry.photos[2].caption;
            // A blank caption gives null text; otherwise the caption is placed into the reply
            // string.
            final String commentWithQuestion = !StringUtils.isBlank(comment) ?
                    view.getResources().getString(R.string.onboarding_where_is_that_reply, comment) : null;
            holder.layout.setChildText(R.id.onboarding_mi_drive_geo_comment, commentWithQuestion);
        }

    }

    @Override
    public PhotoHolder getItem(final View view) {
        PhotoHolder item = new PhotoHolder();
        // The row view must itself be an OnboardingPhotoLayout, or the cast throws.
        item.layout = (OnboardingPhotoLayout) view;
        return item;
    }

    @Override
    public float onScrollAdjust(final View view, final PhotoHolder holder, final OnboardingPhotoRow item, final ListView list,
         final float offset) {
        // Doubles the offset measured from the left padding and then subtracts the padding, e.g.
        // offset 10 with padding 4 gives 2 * 14 - 4 = 24.
        return 2.0f * (offset + view.getPaddingLeft()) - view.getPaddingLeft();
    }

    public static class PhotoHolder {
        public OnboardingPhotoLayout layout;
    }

}
