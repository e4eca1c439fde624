package unnamed;

import android.util.SparseArray;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.listview.ListView;

/**
 * Lays out each onboarding row as one horizontal page of exactly one page width, with several
 * layered items per page.
 */
public class OnboardingPhotoAdapter extends SectionRenderer<OnboardingPhotoRow[]> {
    public final ListView listView;
    public final SparseArray<ViewHolderAdapter<Void, Void>> primaryPresenters = new SparseArray<>();
    public final SparseArray<ViewHolderAdapter<Void, Void>> secondaryPresenters = new SparseArray<>();
    public final SparseArray<OnboardingPhotosBinder> photoPresenters = new SparseArray<>();
    public final SparseArray<ViewHolderAdapter<Void, Void>> fallbackPresenters = new SparseArray<>();
    public ViewHolderAdapter<Void, Void> backgroundOverlay;

    public OnboardingPhotoAdapter(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void bindData(LayoutState state, OnboardingPhotoRow[] rows) {
        int pageWidth = state.config.width;
        int contentLength = rows.length;

        ListView.DiscreteItem[] discreteItems = new ListView.DiscreteItem[contentLength];

        if (backgroundOverlay == null) {
            backgroundOverlay = new BackgroundOverlayPresenter();
        }

        // The overlay is drawn one screen in size, but its start and end cover every page. For
        // example, 3 rows at 1080 px give end = 3240.
        LayoutEntry bg = state.addItem(backgroundOverlay, null, 0, 0, state.config.width, state.config.height, 1);
        bg.start = 0;
        bg.end = contentLength * pageWidth;

        int photoSpacing = listView.getResources().getDimensionPixelOffset(R.dimen.onboarding_photo_page_margin);

        // pos is the left edge of row i and next is its right edge, so each row sits exactly one
        // page after the previous one.
        for (int i = 0, pos = 0, next; i < rows.length; i++, pos = next) {
            ViewHolderAdapter<Void, Void> p;

            // Presenters are cached by resource id, so rows that share a layout reuse one
            // presenter across layout passes.
            p = primaryPresenters.get(rows[i].primaryLayoutRes);
            if (p == null) {
                p = new ViewHolderAdapter<>(rows[i].primaryLayoutRes);
                primaryPresenters.put(rows[i].primaryLayoutRes, p);
            }

            next = pos + pageWidth;

            state.addItem(p, null, pos, 0, next, state.config.height, 0);

            p = secondaryPresenters.get(rows[i].secondaryLayoutRes);
            if (p == null) {
                p = new ViewHolderAdapter<>(rows[i].secondaryLayoutRes);
                secondaryPresenters.put(rows[i].secondaryLayoutRes, p);
            }

            state.addItem(p, null, pos, 0, next, state.config.height, 2);

            if (Utilities.isTablet()) {
                OnboardingPhotosBinder photosPresenter = photoPresenters.get(rows[i].photoIds);
                if (photosPresenter == null) {
                    photosPresenter = new OnboardingPhotosBinder(rows[i].photoIds);
                    photoPresenters.put(rows[i].photoIds, photosPresenter);
                }

                // On tablets the photo item overhangs both page edges by photoSpacing, while
                // start/end stay on the page. With pos 1080, width 1080 and spacing 40, it spans
                // 1040–2200 but start/end are 1080–2160.
                LayoutEntry entry = state.addItem(photosPresenter, rows[i], pos-photoSpacing, 0, next+photoSpacing, state.config.height, 3);
                entry.start = pos;
                entry.end = next;
            } else {
                p = fallbackPresenters.get(rows[i].photoIds);
                if (p == null) {
                    p = new ViewHolderAdapter<>(rows[i].photoIds);
                    fallbackPresenters.put(rows[i].photoIds, p);
                }

                state.addItem(p, null, pos, 0, next, state.config.height, 3);
            }

            // The snap point is the page centre: row 1 at width 1080 gives 1080 + 540 = 1620.
            discreteItems[i] = new ListView.DiscreteItem(pos + pageWidth / 2);
        }

        if (Utilities.isTablet()) {
            // Applied only on tablets, where the photo items overhang their pages.
            state.setExtraSpace(-photoSpacing);
        }

        listView.setDiscreteData(discreteItems);
    }

    public static class BackgroundOverlayPresenter extends ViewHolderAdapter<Void, Void> {
        public BackgroundOverlayPresenter() {
            super(R.layout.onboarding_background_overlay);
        }

        // No scroll offset: the overlay stays in place while the pages scroll under it.
        @Override
        public float onScrollAdjust(View v, Void model, Void param, ListView listView, float position) {
            return 0;
        }
    }
}
