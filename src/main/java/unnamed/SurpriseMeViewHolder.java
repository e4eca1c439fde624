package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.surpriseme.SurpriseMeVideoPreview;

/**
 * The tablet's Surprise Me header: three previews, A, B and C, each opening the pick it shows.
 */
public class SurpriseMeViewHolder extends SurpriseMeBinder<SeriesSelectionPresenter> {

    public SurpriseMeVideoPreview buttonA;
    public SurpriseMeVideoPreview buttonB;
    public SurpriseMeVideoPreview buttonC;

    public SurpriseMeViewHolder(View view, ActiveFragmentHost fragmentHost) {
        super(view, fragmentHost);
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        buttonA = view.findViewById(R.id.main_preview);
        buttonB = view.findViewById(R.id.surprise_me_preview_b);
        buttonC = view.findViewById(R.id.surprise_me_preview_c);
    }

    @Override
    public void setupClickListener() {
        super.setupClickListener();
        buttonA.setOnViewClickListener(v -> getPresenter().selectSeriesA());
        buttonB.setOnViewClickListener(v -> getPresenter().selectSeriesB());
        buttonC.setOnViewClickListener(v -> getPresenter().selectSeriesC());
    }

    @Override
    public SeriesSelectionPresenter createPresenter(ActiveFragmentHost fragmentHost) {
        return SeriesSelectionPresenter.create(this, fragmentHost);
    }

    public SurpriseMeVideoPreview getButtonA() {
        return buttonA;
    }

    public SurpriseMeVideoPreview getButtonB() {
        return buttonB;
    }

    public SurpriseMeVideoPreview getButtonC() {
        return buttonC;
    }
}
