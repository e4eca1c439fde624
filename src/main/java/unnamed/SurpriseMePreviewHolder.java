/*
 * A view holder for a video preview that sends clicks on the preview to its TreeAdapter
 * presenter's updateSelection. bindViews stores the preview, setupClickListener wires it, and
 * createPresenter builds the presenter from this holder and the fragment host.
 */
package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.surpriseme.SurpriseMeVideoPreview;

public class SurpriseMePreviewHolder extends SurpriseMeBinder<TreeAdapter> {

    public SurpriseMeVideoPreview preview;

    public SurpriseMePreviewHolder(View itemView, ActiveFragmentHost fragmentHost) {
        super(itemView, fragmentHost);
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        final SurpriseMeVideoPreview preview = view.findViewById(R.id.main_preview);
        // setupClickListener reads this field through getPreview, so it must already be set when
        // that runs.
        this.preview = preview;
    }

    @Override
    public void setupClickListener() {
        super.setupClickListener();
        final SurpriseMePreviewHolder holder = this;
        final View.OnClickListener onClickListener = holder::onButtonClicked;
        getPreview().setOnViewClickListener(onClickListener);
    }

    public final void onButtonClicked(View v) {
        getPresenter().updateSelection();
    }

    @Override
    public TreeAdapter createPresenter(ActiveFragmentHost fragmentHost) {
        // The presenter receives this holder together with the host.
        return TreeAdapter.create(this, fragmentHost);
    }

    public SurpriseMeVideoPreview getPreview() {
        return preview;
    }
}
