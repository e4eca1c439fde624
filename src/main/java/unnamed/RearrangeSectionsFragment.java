/*
 * Lets the user pick a sort order for a drive's sections and drag sections into a custom order.
 * PageSectionLoader feeds section states into sectionsSubject, the spinner feeds its choice into
 * spinnerSubject, and combineLatest of the two drives onSectionsUpdated. That method shows either
 * the real sections, in custom order, or generated sample sections for date sorts. Done saves at
 * once when the sort is unchanged, otherwise it asks through the discard dialog; saving sends a
 * sort change and/or the custom positions, then navigates back. The change flags and the custom
 * order survive recreation through the saved instance state.
 */
package unnamed;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class RearrangeSectionsFragment extends RoutedFragment {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public RearrangeSectionsAdapter sectionAdapter;
    public Spinner sortSpinner;
    public View doneButton;
    public View hintView;

    /**
     * Set once the chosen sort differs from the loaded one, or once a drag has ended; either one
     * shows the Done button.
     */
    public boolean sortingChanged;
    public boolean listReordered;

    public final BehaviorSubject<ViewState> sectionsSubject = BehaviorSubject.create();
    public final BehaviorSubject<Integer> spinnerSubject = BehaviorSubject.create();
    /**
     * Section id mapped to the position chosen by dragging; the adapter gets this same map, and
     * compareSections and saveAndClose read it.
     */
    public final Map<Long, Integer> customOrderValues = new HashMap<>();

    public static FragmentRequest newInstance(long driveId) {
        final Bundle args = new Bundle();
        args.putLong("miDriveId", driveId);

        return new FragmentRequest(RearrangeSectionsFragment.class, args);
    }

    private long getDriveId() {
        // Long.MIN_VALUE when the argument is missing.
        return getLongArgument("miDriveId", Long.MIN_VALUE);
    }

    @Override
    public void refreshToolbar() {
        super.refreshToolbar();

        getDataSource().setNavigationIcon(R.drawable.i_24_nav_back);
        getDataSource().setTitle(R.string.rearrange_sections_title);

        final ViewState state = sectionsSubject.getValue();
        doneButton.setVisibility(sortingChanged || listReordered? View.VISIBLE : View.GONE);
        // The hint shows only while the current state's isEnabled is true.
        hintView.setVisibility(state != null && state.isEnabled? View.VISIBLE : View.GONE);
    }

    private void onDoneClicked(View view) {
        applySelectedSort();
    }

    private void onHintCloseClicked(View view) {
        dismissHint();
    }

    public void saveAndClose() {
        final int sortBy = (int) sortSpinner.getSelectedItemId();
        final int previousSort = sectionsSubject.getValue().index;

        if (sortBy != previousSort) {
            // A fresh request id is generated for each sort change.
            final String reqId = UUID.randomUUID().toString();
            MiDriveActions.changeDriveSorting(getContext(), reqId, getDriveId(), sortBy);
        }

        // A copy is submitted so later edits to customOrderValues don't reach the queued update.
        final Map<Long, Integer> order = new HashMap<>(customOrderValues);
        //update position in cache storage only if custom order is available and standard sort
        if (order.size() != 0 && (sortBy == previousSort || sortBy == 0)) {
            getAppCache().getSyncManager().submitAsync(
                    new PagePositionUpdater(getDriveId(), order));
        }

        navigateBack();
    }

    /**
     * 0 means show the real sections. E.g. current 2, selected 2 gives 0; current 0, selected 4
     * gives 4; a selected 0 always gives 0.
     */
    public final int resolveSortValue(int currentSort, int selectedSort) {
        return selectedSort == 0 ||
                selectedSort == currentSort ?
                0 : selectedSort;
    }

    public final int compareSections(Item section1, Item section2) {
        // A section with a dragged position sorts by it; otherwise it sorts by its own position.
        return Defaults3.firstNonNull(customOrderValues.get(section1.id), section1.position).compareTo(
                Defaults3.firstNonNull(customOrderValues.get(section2.id), section2.position));
    }

    public final void onSectionsUpdated(Pair<ViewState, Integer> data) throws Exception {
        final ViewState state = data.first;
        List<Item> sections = state.items.values();

        final int selectedSort = data.second;
        if (state.index != selectedSort) {
            // remember that the sorting has been changed
            sortingChanged = true;
        }

        // A nonzero result replaces the list with generated sample sections for that sort.
        final int actualSort = resolveSortValue(state.index, selectedSort);
        if (actualSort != 0) {
            sections = buildSampleSections(actualSort);
        }

        // The custom order is applied to a sorted copy, and only when the real sections are shown.
        if (actualSort == 0 && customOrderValues.size() != 0) {
            final List<Item> custom = new ArrayList<>(sections);
            Collections.sort(custom, (section1, section2) -> compareSections(section1, section2));

            sections = custom;
        }

        sectionAdapter.updateSections(sections, actualSort != 0);
        // isEnabled, which refreshToolbar uses for the hint, is true only for real sections, more
        // than one of them, while not loading; a single section leaves it false.
        state.isEnabled = actualSort == 0 && state.items.size() > 1 && !state.isLoading;

        invalidate();
    }

    public final void onOrderChanged() {
        listReordered = true;
        invalidate();
    }

    private void applySelectedSort() {
        // Does nothing until the fragment is active, a section state has arrived and the adapter
        // exists.
        if (!isActive() || !sectionsSubject.hasValue() || sectionAdapter == null) {
            return;
        }

        final int customSort = (int) sortSpinner.getSelectedItemId();
        final int previousSort = sectionsSubject.getValue().index;

        // An unchanged sort saves and closes at once.
        if (customSort == previousSort) {
            saveAndClose();
        } else {
            // ask for confirmation before switching to another order
            DiscardLayoutDialog.showDiscardDialog(getFragmentManager(), previousSort, customSort);
        }
    }

    public final void dismissHint() {
        if (!isActive()) {
            return;
        }

        final TipPreferences helper = new TipPreferences(getContext());
        // The dismissal is stored in tip preferences; the current state is then marked loading and
        // disabled, which refreshToolbar reads to hide the hint.
        helper.setShowRearrangeSectionsHint(false);

        final ViewState state = sectionsSubject.getValue();
        state.isLoading = true;
        state.isEnabled = false;

        invalidate();
    }

    public final void onSectionStateChanged(ViewState state) {
        // Only the first state seeds the spinner and spinnerSubject with the loaded sort, so later
        // states don't override the user's pick.
        if (!sectionsSubject.hasValue()) {
            spinnerSubject.onNext(state.index);
            sortSpinner.setSelection(RearrangeSectionsAdapter2.positionOfId(state.index));
        }

        if (sectionAdapter == null) {
            // The adapter is created once, shares customOrderValues and reports the end of each
            // drag through onOrderChanged.
            sectionAdapter = new RearrangeSectionsAdapter(customOrderValues, recyclerView, layoutManager);
            recyclerView.setAdapter(sectionAdapter);
            sectionAdapter.setOnReorderFinished(() -> onOrderChanged());
        }

        // The state is pushed last, so combineLatest already finds spinnerSubject set when the
        // first state arrives.
        sectionsSubject.onNext(state);
        invalidate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each loaded section state is handed to onSectionStateChanged.
        PageSectionLoader.loadSections(this, getDriveId(), state -> onSectionStateChanged(state));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            sortingChanged = savedInstanceState.getBoolean("changedSorting");
            listReordered = savedInstanceState.getBoolean("reorderedList");

            final long[] ids = savedInstanceState.getLongArray("customOrderIds");
            final int[] values = savedInstanceState.getIntArray("customOrderValues");

            // The two arrays are parallel, written together by onSaveInstanceState.
            if (ids != null && values != null) {
                for (int i = 0; i < ids.length; i++) {
                    customOrderValues.put(ids[i], values[i]);
                }
            }
        }

        // combineLatest emits only after both subjects hold a value, then again on each change of
        // either.
        Observable.combineLatest(sectionsSubject, spinnerSubject,
                Pair::create)
                .subscribe(data -> onSectionsUpdated(data));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rearrange_sections, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("changedSorting", sortingChanged);
        outState.putBoolean("reorderedList", listReordered);

        final long[] ids = new long[customOrderValues.size()];
        final int[] values = new int[customOrderValues.size()];
        // Starts at -1 because ids[++index] increments before writing, so the first entry lands at
        // 0.
        int index = -1;

        for (Map.Entry<Long, Integer> entry : customOrderValues.entrySet()) {
            ids[++index] = entry.getKey();
            values[index] = entry.getValue();
        }

        outState.putLongArray("customOrderIds", ids);
        outState.putIntArray("customOrderValues", values);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = ViewFinder2.find(view, R.id.rearrange_sections_recycler);
        sortSpinner = ViewFinder2.find(view, R.id.rearrange_sections_spinner);
        doneButton = ViewFinder2.find(view, R.id.rearrange_sections_done);
        hintView = ViewFinder2.find(view, R.id.rearrange_sections_hint);

        recyclerView.setLayoutManager(layoutManager =
                new LinearLayoutManager(view.getContext(),
                        RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean animateMove(RecyclerView.ViewHolder item, int preLeft, int preTop, int postLeft, int postTop) {
                if (item.itemView.isActivated()) {
                    // we're drag&dropping this item, don't animate
                    dispatchMoveFinished(item);
                    // Returning false after dispatching the finish tells the animator nothing is
                    // pending for this item.
                    return false;
                } else {
                    return super.animateMove(item, preLeft, preTop, postLeft, postTop);
                }
            }
        });

        sortSpinner.setAdapter(new RearrangeSectionsAdapter2(sortSpinner));
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ((RearrangeSectionsAdapter2) sortSpinner.getAdapter()).notifyDataSetChanged();
                // The spinner item's id, not its position, is the sort value pushed into the
                // combined stream.
                spinnerSubject.onNext((int) id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // ignore
            }
        });

        doneButton.setOnClickListener(view1 -> onDoneClicked(view1));
        ViewFinder2.find(view, R.id.rearrange_sections_hint_close).setOnClickListener(view1 -> onHintCloseClicked(view1));
    }

    public static List<Item> buildSampleSections(int sort) {
        final int templateDescription;
        final int templateTitle;

        // Only sorts 2 and 4 have sample templates; any other sort yields an empty list.
        switch (sort) {
            case 2:
                templateDescription = R.string.rearrange_sections_date_added_date;
                templateTitle = R.string.rearrange_sections_date_added_name;
                break;
            case 4:
                templateDescription = R.string.rearrange_sections_date_taken_date;
                templateTitle = R.string.rearrange_sections_date_taken_name;
                break;
            default:
                return Collections.emptyList();
        }

        final Calendar calendar = Calendar.getInstance();
        final int currentYear = calendar.get(Calendar.YEAR);

        final List<Item> sections = new ArrayList<>();
        // Seeded with the day of the year, so the samples stay the same within one day and don't
        // reshuffle on each update.
        final Random random = new Random(calendar.get(Calendar.DAY_OF_YEAR));

        for (int i = 0; i < 20; i++) {
            // Each step goes back 35 to 44 days, then sets the year to currentYear - i, so sample
            // i falls in that year; i = 0 stays in the current year.
            calendar.add(Calendar.DAY_OF_MONTH, -35 - random.nextInt(10));
            calendar.set(Calendar.YEAR, currentYear - i);

            final FormattedText2 title = FormattedText2.ofResource(templateTitle,
                    FormattedText2.ofDate(templateDescription, calendar.getTime()));

            // Ids run 0, -1, … -19 and positions 0 to 19, matching list order.
            final Item item = new Item(-i /*fake id*/, i, title, null);
            sections.add(item);
        }

        return sections;
    }
}
