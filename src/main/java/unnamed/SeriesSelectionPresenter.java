/*
 * Presents a three-way series choice: buttons A, B and C are bound to the result's item, first and
 * second entries. Each selectSeries method selects the matching entry from the current state.
 * onBind sets each button's value, then builds and applies a combined result through the shared
 * helper.
 */
package unnamed;

import java.util.ArrayList;

public class SeriesSelectionPresenter extends BasePresenter<SeriesResult, SurpriseMeViewHolder> {

    /**
     * Every instance uses a DefaultLoader tied to itself; create then attaches the view holder and
     * host.
     */
    public SeriesSelectionPresenter() {
        this.setLoader(new DefaultLoader(this));
    }

    public static SeriesSelectionPresenter create(SurpriseMeViewHolder surpriseMeViewHolder, ActiveFragmentHost activeFragmentHost) {
        SeriesSelectionPresenter presenter = new SeriesSelectionPresenter();
        presenter.attach(surpriseMeViewHolder, activeFragmentHost);
        return presenter;
    }

    public final BasePresenter<SeriesResult, SurpriseMeViewHolder>.BoundResult buildResult(SurpriseMeViewHolder surpriseMeViewHolder, SeriesResult seriesResult) {
        // The list gets one entry per button, in A, B, C order, before the helper builds the
        // result.
        ArrayList list = new ArrayList<>();
        this.helper.addValue(list, surpriseMeViewHolder.getButtonA(), seriesResult.getItem());
        this.helper.addValue(list, surpriseMeViewHolder.getButtonB(), seriesResult.getFirst());
        this.helper.addValue(list, surpriseMeViewHolder.getButtonC(), seriesResult.getSecond());
        return this.helper.build(list);
    }

    @Override
    public void onBind(SurpriseMeViewHolder surpriseMeViewHolder, SeriesResult seriesResult) {
        this.helper.setValue(surpriseMeViewHolder.getButtonA(), seriesResult.getItem());
        this.helper.setValue(surpriseMeViewHolder.getButtonB(), seriesResult.getFirst());
        this.helper.setValue(surpriseMeViewHolder.getButtonC(), seriesResult.getSecond());
        applyItem(surpriseMeViewHolder, seriesResult);
    }

    public void selectSeriesB() {
        // Does nothing when no state is loaded yet; the other two select methods use the same
        // guard.
        if (getState().isPresent()) {
            this.select(((SeriesResult) getState().get()).getFirst());
        }
    }

    public void selectSeriesA() {
        if (getState().isPresent()) {
            this.select(((SeriesResult) getState().get()).getItem());
        }
    }

    public void selectSeriesC() {
        if (getState().isPresent()) {
            this.select(((SeriesResult) getState().get()).getSecond());
        }
    }

    public final void applyItem(SurpriseMeViewHolder surpriseMeViewHolder, SeriesResult seriesResult) {
        this.helper.apply(this.buildResult(surpriseMeViewHolder, seriesResult));
    }
}
