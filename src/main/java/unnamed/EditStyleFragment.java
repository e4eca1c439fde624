/*
 * Lets the user pick a style from a list and apply it to a drive, text card, cover or page,
 * depending on an integer mode stored in the arguments. onViewCreated binds the views and the
 * layout. onActivityCreated starts StyleEditLoader, whose callback onStyleLoaded fills the adapter
 * and chooses an initial selection, and then restores saved state. The selection and the apply-all
 * flag live in fields whose setters call invalidate(). notifyListenersStart refreshes the Done
 * button and the toolbar from those fields. Done parses the mode's action from the "actionBuilder"
 * bundle, sends a style update and then calls the subclass's onActionApplied.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.Switch;

public abstract class EditStyleFragment extends RoutedFragment {

    private static final String KEY_SELECTED_STYLE_ID = "KEY_SELECTED_STYLE_ID";
    private static final String KEY_APPLY_ALL = "KEY_APPLY_ALL";

    /**
     * The mode and actionBuilder keys are read back by getMode and the per-mode getters, and each
     * mode parses actionBuilder into its own argument type.
     */
    public static Bundle newArguments(int mode, Bundle actionBuilder) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        bundle.putBundle("actionBuilder", actionBuilder);

        return bundle;
    }

    /**
     * Takes the mode's own id (primaryId for modes 1 to 3, secondaryId for 4 and 5), then
     * fallbackId, then defaultId, and stops at the first non-null one. Example: mode 4 with
     * secondaryId null and fallbackId 7 gives 7. An unknown mode such as 0 goes straight to
     * fallbackId. data must not be null.
     */
    public static Long resolveStyleId(int mode, StyleData data, Long defaultId) {
        Long styleId = null;

        if (isPrimaryMode(mode)) {
            styleId = data.primaryId;
        } else if (isSecondaryMode(mode)) {
            styleId = data.secondaryId;
        }

        if (styleId == null) {
            styleId = data.fallbackId;

            if (styleId == null) {
                styleId = defaultId;
            }
        }

        return styleId;
    }

    public static boolean isSecondaryMode(int mode) {
        return mode == 4 || mode == 5;
    }

    public static boolean isPrimaryMode(int mode) {
        return mode == 1 ||
                mode == 2 ||
                mode == 3;
    }

    public RecyclerView styleRecycler;
    public View doneButton;
    public Switch applyAllSwitch;

    public StyleData styleSource;

    public Long selectedStyleId;
    public boolean applyAll;

    public MediaItemListAdapter2 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return inflater.inflate(R.layout.f_edit_style, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);

        styleRecycler = ViewFinder.find(view, R.id.edit_style_recycler);
        doneButton = ViewFinder.find(view, R.id.edit_style_done);
        applyAllSwitch = ViewFinder.find(view, R.id.mi_drive_add_cover_apply_all_switch);

        // Apply-all starts on only when the mode's selection holds exactly one id. Only modes 2
        // and 3 have a selection, so in every other mode it starts off. restoreState may later
        // override this value.
        setApplyAll(getSelectionIds(getMode()).length == 1);

        applyAllSwitch.setCheckedSilently(isApplyAll());
        applyAllSwitch.setOnCheckedChangeListener(this::onApplyAllChanged);

        doneButton.setOnClickListener(this::onDoneClicked);

        // Tablets get a single horizontal row and other devices a three-column grid.
        // GridLayoutManager extends LinearLayoutManager, so one variable can hold either.
        LinearLayoutManager layoutManager = DisplayUtils.isTabletResources(getResources())
                ? new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
                : new GridLayoutManager(getContext(), 3);

        styleRecycler.setLayoutManager(layoutManager);

        // Cleared so that onStyleLoaded builds a fresh adapter for this view hierarchy instead of
        // keeping one bound to an earlier view.
        adapter = null;
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        int mode = getMode();

        // All loader inputs are derived from the mode, and the result comes back through
        // onStyleLoaded.
        StyleEditLoader.startLoader(this, mode, getSelectedId(mode), getSelectionIds(mode),
                getOtherIds(mode), getDefaultSelection(mode), this::onStyleLoaded);

        // The restored selection is only written to the field. If it is set before onStyleLoaded
        // runs, that callback keeps it instead of choosing the initial id.
        restoreState(state);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        saveState(outState);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();

        // Done is enabled only while a style is selected.
        doneButton.setEnabled(selectedStyleId != null);
        updateToolbar();
    }

    public abstract void onActionApplied();

    /**
     * Only mode 4 (cover) has a default selection. Long.MIN_VALUE means there is none.
     */
    public final long getDefaultSelection(int mode) {
        switch (mode) {
            case 4:
                return new MiDrivePageArgs(getBundleArgument("actionBuilder"))
                        .getCoverItemId();
        }

        return Long.MIN_VALUE;
    }

    /**
     * Returns Long.MIN_VALUE for modes with no id, which includes mode 0 when no mode argument was
     * given.
     */
    public final long getSelectedId(int mode) {
        switch (mode) {
            case 1:
                return new AddTextCardAction(getBundleArgument("actionBuilder"))
                        .getMiDriveId();

            case 2:
                return new TextCardArguments(getBundleArgument("actionBuilder"))
                        .getDriveId();

            case 4:
                return new MiDrivePageArgs(getBundleArgument("actionBuilder"))
                        .getMiDriveId();

            case 3:
            case 5:
                return new StyleBundleBuilder(getBundleArgument("actionBuilder"))
                        .getMiDriveId();
        }

        return Long.MIN_VALUE;
    }

    public final int getMode() {
        // A missing argument gives 0, which matches no mode branch. Done then sends nothing but
        // still calls onActionApplied.
        return getIntArgument("mode", 0);
    }

    public final long[] getSelectionIds(int mode) {
        switch (mode) {
            case 3:
                return new StyleBundleBuilder(getBundleArgument("actionBuilder"))
                        .getItemIds();

            case 2:
                return new TextCardArguments(getBundleArgument("actionBuilder"))
                        .getDriveItemIds();
        }

        return PrimitiveArrays.EMPTY_LONG_ARRAY;
    }

    /**
     * Only mode 5 passes extra ids, its page ids, to the loader.
     */
    public final long[] getOtherIds(int mode) {
        switch (mode) {
            case 5:
                return new StyleBundleBuilder(getBundleArgument("actionBuilder"))
                        .getPageIds();
        }

        return PrimitiveArrays.EMPTY_LONG_ARRAY;
    }

    public final boolean isApplyAll() {
        return applyAll;
    }

    public final void onApplyAllChanged(CompoundButton button, boolean isChecked) {
        // isPressed filters out changes made from code, so only a user's toggle updates applyAll.
        if (applyAllSwitch.isPressed()) {
            setApplyAll(isChecked);
        }
    }

    public final void setApplyAll(boolean applyAll) {
        this.applyAll = applyAll;

        invalidate();
    }

    /**
     * The adapter is created on the first load only, so later loads just replace its items.
     * Tapping an item in it calls setSelectedStyleId.
     */
    public final void onStyleLoaded(StyleData data) {
        styleSource = data;

        if (adapter == null) {
            adapter = new MediaItemListAdapter2(styleRecycler.getContext(), this::setSelectedStyleId);
            adapter.setSelectedId(selectedStyleId);

            styleRecycler.setAdapter(adapter);
        }

        adapter.setItems(data.items);

        // Only while nothing is selected does the selection become initialId, or fallbackId
        // (which may be null) when initialId is null. An existing selection is kept.
        if (selectedStyleId == null) {
            setSelectedStyleId(data.initialId != null ? data.initialId : data.fallbackId);
        }
    }

    /**
     * Does nothing when the id is unchanged, and two nulls count as equal. Otherwise it stores the
     * id and invalidates. Once the adapter exists, it also highlights the id and scrolls to it
     * when the id is in the list.
     */
    public final void setSelectedStyleId(Long styleId) {
        if (!ObjectUtils.equalsNullSafe(selectedStyleId, styleId)) {
            selectedStyleId = styleId;

            invalidate();

            if (adapter != null) {
                adapter.setSelectedId(selectedStyleId);

                if (styleId != null) {
                    int position = adapter.indexOfItemId(styleId);

                    if (position >= 0) {
                        styleRecycler.scrollToPosition(position);
                    }
                }
            }
        }
    }

    private int getModeTitle(int mode) {
        switch (mode) {
            case 1:
            case 2:
            case 4:
                return R.string.edit_style_title_select;

            case 3:
            case 5:
                return R.string.edit_style_title_edit;
        }

        // View.NO_ID tells updateToolbar that an unknown mode has no title.
        return View.NO_ID;
    }

    /**
     * Edit modes 3 and 5 show a close cross, and all other modes show a back arrow.
     */
    private int getModeIcon(int mode) {
        switch (mode) {
            case 3:
            case 5:
                return R.drawable.i_24_nav_cross;
        }

        return R.drawable.i_24_nav_back;
    }

    private boolean isEditMode(int mode) {
        return mode == 3 || mode == 5;
    }

    private void updateToolbar() {
        int mode = getMode();

        ToolbarView toolbar = getDataSource();
        int title = getModeTitle(mode);

        // unknown modes keep the current title and subtitle
        if (title != View.NO_ID) {
            toolbar.setTitle(title);

            // Only the select modes 1, 2 and 4 set the subtitle, so edit modes keep whatever
            // subtitle is already showing.
            if (!isEditMode(mode)) {
                toolbar.setSubTitle(FormattedText2.ofResource(R.string.edit_style_sub_title));
            }
        }

        toolbar.setNavigationIcon(getModeIcon(mode));
    }

    private void onDoneClicked(View view) {
        applyStyleAction();
    }

    /**
     * No per-item style id is sent when apply-all is on or when the selection equals the mode's
     * resolved default. Example: selection 9 and default 9 with apply-all off gives a null styleId
     * and no defaults. Selection 9 and default 3 gives styleId 9. With apply-all on, the selection
     * becomes the default, text card and page style. styleSource must not be null.
     */
    public final StyleBundleBuilder applyCommonOptions(StyleBundleBuilder builder) {
        Long defaultStyleId = resolveStyleId(getMode(), styleSource, null);
        boolean hasDefaultStyle = ObjectUtils.equalsNullSafe(selectedStyleId, defaultStyleId);
        boolean applyToAll = isApplyAll();
        Long styleId = applyToAll || hasDefaultStyle ? null : selectedStyleId;

        builder.setStyleId(styleId);

        if (applyToAll) {
            builder.setDefaultStyleId(selectedStyleId);
            builder.setDefaultTextCardStyleId(selectedStyleId);
            builder.setDefaultPageStyleId(selectedStyleId);
        }

        return builder;
    }

    private void applyStyleAction() {
        // Also stops a tap that arrives before the first load or after the fragment stops being
        // active.
        if (!isActive() || styleSource == null) {
            // can't apply without style
            return;
        }

        switch (getMode()) {
            case 1: {
                AddTextCardAction action = new AddTextCardAction(getBundleArgument("actionBuilder"));

                // With apply-all on, the card action carries no style of its own, and the defaults
                // set by applyCommonOptions cover it.
                if (!isApplyAll()) {
                    action.setStyleId(selectedStyleId);
                }

                // The card action is posted before the style update that follows it.
                action.postLoad(getContext());

                applyCommonOptions(new StyleBundleBuilder())
                        .setMiDriveId(action.getMiDriveId())
                        .sendUpdateStyle(getContext());
            }
            break;

            case 2: {
                TextCardArguments arguments = new TextCardArguments(getBundleArgument("actionBuilder"));

                arguments.updateTextCard(getContext());

                StyleBundleBuilder builder = new StyleBundleBuilder();
                builder.setMiDriveId(arguments.getDriveId());
                builder.setItemIds(arguments.getDriveItemIds());
                applyCommonOptions(builder);
                builder.sendUpdateStyle(getContext());
            }
            break;

            case 4: {
                MiDrivePageArgs args = new MiDrivePageArgs(getBundleArgument("actionBuilder"));

                args.sendChangeCoverAction(getContext());

                StyleBundleBuilder builder = new StyleBundleBuilder();
                builder.setMiDriveId(args.getMiDriveId());
                builder.setPageIds(args.getPageId());
                applyCommonOptions(builder);
                builder.sendUpdateStyle(getContext());
            }
            break;

            case 3: {
                // Edit modes reuse the incoming builder, so the ids it already holds are kept and
                // only the style fields are overwritten.
                StyleBundleBuilder builder = new StyleBundleBuilder(getBundleArgument("actionBuilder"));

                applyCommonOptions(builder).sendUpdateStyle(getContext());
            }
            break;

            case 5: {
                StyleBundleBuilder builder = new StyleBundleBuilder(getBundleArgument("actionBuilder"));

                applyCommonOptions(builder)
                        .sendUpdateStyle(getContext());
            }
            break;
        }

        // Runs for every mode once the guard is passed, including unknown modes that sent nothing.
        onActionApplied();
    }

    public void saveState(Bundle outState) {
        // The nullable selection is written only when set, and restoreState uses containsKey to
        // tell a missing id from a stored one.
        if (selectedStyleId != null) {
            outState.putLong(KEY_SELECTED_STYLE_ID, selectedStyleId);
        }

        outState.putBoolean(KEY_APPLY_ALL, applyAll);
    }

    public void restoreState(Bundle state) {
        if (state == null) {
            return;
        }

        if (state.containsKey(KEY_SELECTED_STYLE_ID)) {
            selectedStyleId = state.getLong(KEY_SELECTED_STYLE_ID);
        }

        // A bundle without this key gives false.
        applyAll = state.getBoolean(KEY_APPLY_ALL);

        // Guards against a call made before onViewCreated has bound the switch.
        if (applyAllSwitch != null) {
            applyAllSwitch.setCheckedSilently(applyAll);
        }
    }

}
