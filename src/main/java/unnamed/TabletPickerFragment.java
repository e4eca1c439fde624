/*
 * Hosts a tablet media picker. Child route pages (home, photos and videos) show the items, while
 * this fragment owns the one SelectionTracker2 that child SelectionFragments attach to through
 * registerSelectionWithParent. notifyListenersStart re-derives the menu highlight, the select-all
 * button, the photo/video count label and the Done button from the current child and the
 * selection. Items delivered to onDataLoaded are synced into the selection. Done splits the
 * selected items by owner id and passes them to a collection, drive or tag action chosen by the
 * "mode" argument. The activity then finishes, unless a confirmation dialog is shown first.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.Button;
import com.brirotix.ui.components.TextView;

import java.util.ArrayList;

import org.xml.sax.XMLReader;

public class TabletPickerFragment extends PresenterFragment implements TabletPickerLoader.LoaderHost, DialogActionListener {

  /**
   * canceled maps to RESULT_CANCELED and otherwise to RESULT_OK; every call in this class passes
   * false.
   */
  private void finishWithResult(boolean canceled) {
    getActivity().setResult(canceled ? Activity.RESULT_CANCELED : Activity.RESULT_OK);
    getActivity().finish();
  }

  public static void registerSelectionWithParent(SelectionFragment<?, MediaItem2> aVoid) {
    Fragment filter = aVoid.getParentFragment();
    // Only a child whose direct parent is a TabletPickerFragment gets the shared selection; under
    // any other parent the child's selection is left alone.
    if (filter != null) {
      if (filter instanceof TabletPickerFragment) {
        TabletPickerFragment event = (TabletPickerFragment) filter;
        aVoid.setSelection(event.selection);
      }
    }
  }

  /**
   * Declared before selection because field initializers run in order, so the tracker below
   * receives this observer rather than null.
   */
  public final SelectionTracker2.SelectionObserver selectionListener = this::invalidate;
  /**
   * The selection state.
   */
  public final SelectionTracker2<MediaItem2> selection = new SelectionTracker2<>(selectionListener);
  public TextView totalCountView;
  public View homeMenuView;
  public View photosMenuView;
  public View videosMenuView;
  public Button selectAllButton;
  public ActionButton doneButton = new ActionButton(R.layout.action_done_white, this::onDoneClicked);
  /**
   * The last shown photo item count.
   */
  public int photoCount = 0x80000000;
  /**
   * The last shown video item count.
   */
  public int videoCount = 0x80000000;

  private void onDoneClicked(View view) {
    submitSelection();
  }

  private void onHomeClicked(View view) {
    if (isActive()) {
      // Both arguments are route specs for the same page; once the fragment is not active, the
      // click does nothing.
      replaceInHost(TabletPickerRoutes.home(), TabletPickerRoutes.home());
    }
  }

  private void onPhotosClicked(View view) {
    if (isActive()) {
      replaceInHost(TabletPickerRoutes.photos(), TabletPickerRoutes.photos());
    }
  }

  private void onVideosClicked(View view) {
    if (isActive()) {
      replaceInHost(TabletPickerRoutes.videos(), TabletPickerRoutes.videos());
    }
  }

  private void onSelectAllClicked(View view) {
    // The button is activated in notifyListenersStart when every shown item is already selected,
    // so that state decides between deselect and select.
    applySelectAll(view.isActivated());
  }

  private void updateActionBar() {
    ToolbarView toolBar = getToolbar();
    // The child page may style the toolbar first; the fixed colour, title, background and icon
    // below are then applied over it.
    RoutedFragment routedFragment = getChildRoute();
    if (routedFragment != null) {
      routedFragment.setPageStyle(toolBar);
    }

    toolBar.setTextColor(ColorCompat.getColor(getContext(), R.color.white));
    toolBar.setTitle(FormattedText2.ofResource(R.string.tablet_source_picker_title,
      getStringArgument("targetName"),
      Utilities.getAppName(requireContext())));
    toolBar.setBackgroundResource(R.drawable.green_action_bar_background);
    toolBar.setNavigationIcon(R.drawable.i_24_nav_cross, R.color.white);
    toolBar.setActionButtons(doneButton);

    // Done is enabled only while at least one item is selected.
    boolean isEnabled = selection.getSelectionCount() != 0;
    doneButton.setEnabled(isEnabled);
  }

  @Override
  public void notifyListenersStart() {
    super.notifyListenersStart();

    navigateToRoute("com.brirotix.app.AppFragment.ROUTE_FRAGMENT");

    RoutedFragment pageFragment = getChildRoute();

    // Each flag tests the current child's type. A child that matches none of the three page types
    // leaves all three menu items unhighlighted.
    boolean isDirView = pageFragment instanceof SelectionParent;
    boolean reflectmethod_result = pageFragment instanceof PickerHomeFragment;
    boolean isPhotos = pageFragment instanceof PhotoViewFragment;
    boolean isHideEnabled = pageFragment instanceof VideoViewFragment;

    homeMenuView.setActivated(reflectmethod_result);
    photosMenuView.setActivated(isPhotos);
    videosMenuView.setActivated(isHideEnabled);

    SelectionParent getdw = isDirView ? ((SelectionParent) pageFragment) : null;
    LongSparseArray<MediaItem2> sparsearray = isDirView ? getdw.getPhotos() : null;
    int error_text_resid = sparsearray != null ? sparsearray.size() : 0;
    // An empty or missing item set never counts as all-selected, so the button then offers
    // select-all. Example: 3 shown items that are all in the selection give the deselect-all text
    // and activated true.
    boolean isAllSelected = error_text_resid != 0 && selection.containsAllKeys(sparsearray);

    selectAllButton.setTextResource(isAllSelected ? R.string.edit_mode_deselect_all : R.string.edit_mode_select_all);
    selectAllButton.setActivated(isAllSelected);

    selectAllButton.setEnabled(isDirView);
    // When the child is not a SelectionParent, the button is disabled and dimmed to 40% opacity.
    selectAllButton.setAlpha(selectAllButton.isEnabled() ? 1f : 0.4f);

    // Items matching MediaItem2.IS_TYPE_TWO count as videos and the rest as photos. Example: 5
    // selected with 2 matches gives 3 photos and 2 videos.
    int previousVideoCount = selection.countMatching(MediaItem2.IS_TYPE_TWO);
    int previousPhotoCount = selection.getSelectionCount() - previousVideoCount;

    // The label is rebuilt only when either count differs from the last pass.
    if ((photoCount != previousPhotoCount) || (videoCount != previousVideoCount)) {
      photoCount = previousPhotoCount;
      videoCount = previousVideoCount;
      totalCountView.setText(buildCountLabel(previousPhotoCount, previousVideoCount));
    }

    updateActionBar();
  }

  @Override
  public FragmentSpec createPresenter() {
    return TabletPickerRoutes.home();
  }

  public final CharSequence buildCountLabel(int photoCount, int videoCount) {
    // A zero count yields no phrase, which leaves four outcomes: both types, photos only, videos
    // only, or nothing selected. Example: 3 photos and 0 videos uses the single-type string with
    // the photos plural.
    final String photoTypeString = photoCount != 0 ? getResources().getQuantityString(R.plurals.photos_count, photoCount, photoCount) : null;
    final String videoTypeString = videoCount != 0 ? getResources().getQuantityString(R.plurals.videos_count, videoCount, videoCount) : null;
    if (photoTypeString != null && videoTypeString != null) {
      return formatHtmlLabel(R.string.upload_picker_photo_and_video_selected, photoTypeString, videoTypeString);
    }
    if (photoTypeString != null) {
      return formatHtmlLabel(R.string.upload_picker_photo_or_video_selected, photoTypeString);
    }
    if (videoTypeString != null) {
      return formatHtmlLabel(R.string.upload_picker_photo_or_video_selected, videoTypeString);
    }
    return formatHtmlLabel(R.string.upload_picker_no_items_selected);
  }

  @Override
  public boolean isChildBusy() {
    return super.isChildBusy() || isHostReady();
  }

  @Override
  public void onDataLoaded(LongSparseArray<MediaItem2> mediaItem) {
    selection.syncWith(mediaItem);
  }

  /**
   * @return Current picker mode or {@link Integer#MIN_VALUE} if not set.
   */
  public int getPickerMode() {
    // When the argument is absent, Integer.MIN_VALUE matches no case in submitSelection, so Done
    // then does nothing.
    return getIntArgument("mode", Integer.MIN_VALUE);
  }

  /**
   * Splits the selected items by owner and runs the action of the current picker mode.
   */
  public void submitSelection() {
    if (!isActive())
      return;
    ArrayList<Long> keepSet = new ArrayList<>(selection.getSelectionCount());
    ArrayList<Long> excludeSet = new ArrayList<>(selection.getSelectionCount());
    for (MediaItem2 holderx : selection.getSelectedItems()) {
      // An owner id of -1 puts the local id in keepSet, and any other owner puts it in excludeSet.
      // keepSet then goes to the media-item setters and excludeSet to the keep-media-item setters.
      if (holderx.getOwnerId() == -1L) {
        keepSet.add(holderx.getLocalId());
      } else {
        excludeSet.add(holderx.getLocalId());
      }
    }

    // Modes 3 and 4 build a collection action, modes 5 and 6 a drive action, and mode 8 a tag
    // action. Each reads its starting state from the "actionBuilder" bundle argument. When
    // confirmation is needed, a dialog opens in the child fragment manager and the activity stays
    // open; otherwise the action runs and the activity finishes with RESULT_OK.
    switch (getPickerMode()) {
      case 3:
      case 4: {
        MiCollectionActionBuilder c = new MiCollectionActionBuilder(getBundleArgument("actionBuilder"));
        c.setFromScreen(Keys.getDefault());
        c.setMediaItemId(Utilities.toLongArray(keepSet));
        c.setKeepMediaItemIds(Utilities.toLongArray(excludeSet));
        if (c.needsKeepConfirmation()) {
          FragmentLauncher.showCollectionConfirmation(getChildFragmentManager(), c.toBundle());
        } else {
          c.addToMiCollection(getContext());
          finishWithResult(false);
        }
        break;
      }
      case 5:
      case 6: {
        AddToMiDriveArgs c = new AddToMiDriveArgs(getBundleArgument("actionBuilder"))
            .setMediaItemIds(Utilities.toLongArray(keepSet))
            .setKeepMediaItemIds(Utilities.toLongArray(excludeSet));
        if (c.needsKeepConfirmation()) {
          FragmentLauncher.showDriveConfirmation(getChildFragmentManager(), c.getArguments());
        } else {
          c.addToMiDrive(getContext());
          finishWithResult(false);
        }
        break;
      }
      case 8: {
        MediaTagArgs z = new MediaTagArgs(getBundleArgument("actionBuilder"))
            .setMediaItemIds(Utilities.toLongArray(keepSet))
            .setKeepMediaItemIds(Utilities.toLongArray(excludeSet));
        if (z.needsConfirmation()) {
          FragmentLauncher.showTagConfirmation(getChildFragmentManager(), z.getBundle());
        } else {
          z.dispatch(getContext());
          finishWithResult(false);
        }
        break;
      }
    }
  }

  public final CharSequence formatHtmlLabel(int labelResId, Object... args) {
    // getString formats args into the resource text, which is wrapped in a span element and
    // parsed. The tag handler below turns the contents of each "custom" element into a typeface
    // span.
    return Html.fromHtml(
      "<span>" + getString(labelResId, args) + "</span>",
            null,
            new Html.TagHandler() {

              public final CustomTypefaceSpan createSpan() {
                Typeface primaryHeadline = TypefaceManager.getTypefaceLegacy(getResources(), 202);
                return new CustomTypefaceSpan(primaryHeadline);
              }

              @Override
              public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                if ("custom".equals(tag)) {
                  if (opening) {
                    int index = output.length();
                    // A zero-width marker records the text length at the moment the custom element
                    // opens, which is where the span will start.
                    output.setSpan(new SpanMarker(), index, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                  } else {
                    int endIndex = output.length();
                    SpanMarker[] markers = output.getSpans(0, endIndex, SpanMarker.class);
                    // With no marker present, a closing tag with no opener is ignored.
                    if (markers.length == 0) {
                      return;
                    }
                    // The last marker returned by getSpans is taken as the opener and removed, so
                    // it is not matched again.
                    SpanMarker lastMarker = markers[markers.length - 1];
                    int startIndex = output.getSpanStart(lastMarker);
                    output.removeSpan(lastMarker);
                    // An empty element gets no typeface span, though its marker has already been
                    // removed.
                    if (startIndex != endIndex) {
                      output.setSpan(createSpan(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                  }
                }
              }
            });
  }

  public void applySelectAll(boolean isAlreadyApplied) {
    // Nothing changes unless the current child is a SelectionParent with a non-empty item set.
    if (getChildRoute() instanceof SelectionParent) {
      LongSparseArray<MediaItem2> sparsearray = ((SelectionParent) getChildRoute()).getPhotos();
      if (sparsearray != null && sparsearray.size() != 0) {
        // true removes every shown key from the selection; false adds every shown item.
        if (isAlreadyApplied) {
          selection.removeKeys(sparsearray);
        } else {
          selection.addAllItemsFrom(sparsearray);
        }
      }
    }
  }

  @Override
  public void onDialogAction(int req) {
    // Only request code 8 finishes the activity, with RESULT_OK; other codes are ignored.
    if (req == 8) {
      finishWithResult(false);
    }
  }

  @Override
  public void onActivityCreated(Bundle fragmentUuid) {
    super.onActivityCreated(fragmentUuid);

    // Passes this fragment to TabletPickerLoader as its host once the activity exists.
    TabletPickerLoader.startLoader(this);
  }

  @Override
  public void onCreate(Bundle fragmentUuid) {
    super.onCreate(fragmentUuid);

    // Restores any saved selection before views exist, with the same null second argument that
    // saveState is given.
    selection.restoreState(fragmentUuid, null);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle fragmentUuid) {
    return inflater.inflate(R.layout.tablet_picker, container, false);
  }

  @Override
  public void onSaveInstanceState(Bundle fragmentUuid) {
    super.onSaveInstanceState(fragmentUuid);

    // Saves the selection with the same null second argument that restoreState reads with.
    selection.saveState(fragmentUuid, null);
  }

  @Override
  public void onViewCreated(View view, Bundle fragmentUuid) {
    super.onViewCreated(view, fragmentUuid);

    // The views are looked up here, so notifyListenersStart and updateActionBar depend on
    // onViewCreated having run first.
    totalCountView = (TextView) view.findViewById(R.id.tablet_picker_total);
    selectAllButton = (Button) view.findViewById(R.id.tablet_picker_select_all);
    homeMenuView = view.findViewById(R.id.tablet_picker_menu_home);
    photosMenuView = view.findViewById(R.id.tablet_picker_menu_photos);
    videosMenuView = view.findViewById(R.id.tablet_picker_menu_videos);

    homeMenuView.setOnClickListener(this::onHomeClicked);
    photosMenuView.setOnClickListener(this::onPhotosClicked);
    videosMenuView.setOnClickListener(this::onVideosClicked);
    selectAllButton.setOnClickListener(this::onSelectAllClicked);
  }

  /**
   * Marks where a custom tag starts while the HTML label is parsed.
   */
  public static class SpanMarker {
  }
}
