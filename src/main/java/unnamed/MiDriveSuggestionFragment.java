package unnamed;

import android.os.Bundle;
import android.view.View;

/**
 * The drive suggestion that miDriveSuggestionRoute opens: its media items, the first across the
 * whole width and the others in three columns below it.
 */
public class MiDriveSuggestionFragment extends StatefulFragment {

    @Override
    public long getMediaId() {
        return getLongArgument("suggestionIdArg", Long.MIN_VALUE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDataSource(new ItemLayoutCalculator(this, new MediaItemDelegate()).createCallback());
    }
}
