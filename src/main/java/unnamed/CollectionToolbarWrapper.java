/*
 * Toolbar controller for a collection screen. It puts a "more" button in the toolbar, and pressing
 * it opens an ActionsDialog. The dialog's grid of actions depends on whether the user can edit and
 * whether the view is simplified. refresh sets the title, back icon and more button only outside
 * search, edit and reorder modes, and hides the button while items are selected.
 */
package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.actions.ActionGrid;
import com.brirotix.ui.components.actions.ActionsDialog;

public final class CollectionToolbarWrapper
  extends ItemViewWrapper
{
  public ActionButton moreButton;
  
  public CollectionToolbarWrapper(Host paramHost)
  {
    super(paramHost);
    moreButton = new ActionButton(R.layout.action_more, view -> onMoreClicked(view));
  }
  
  private ActionGrid buildActions()
  {
    boolean bool = Utilities.isTabletResources(getResources());
    // Three columns; the flag passes on whether tablet resources are in use.
    ActionGrid localActionGrid = new ActionGrid(3, bool);
    if (canEdit())
    {
      localActionGrid.addCell(R.layout.act_mi_drive_rename);
      if (isSimplified()) {
        // In simplified mode an empty cell takes the change-cover slot, so the following cells
        // keep their grid positions; with editing on, the first row is rename, empty, settings.
        localActionGrid.addEmptyCell();
      } else {
        localActionGrid.addCell(R.layout.act_change_cover);
      }
    }
    localActionGrid.addCell(R.layout.act_open_settings);
    if (canEdit())
    {
      localActionGrid.addCell(R.layout.act_add_section);
      localActionGrid.addCell(R.layout.act_rearrange_sections);
      if (isSimplified()) {
        // Same placeholder idea: the text-card slot stays empty so chat, members and files keep
        // their columns.
        localActionGrid.addEmptyCell();
      } else {
        localActionGrid.addCell(R.layout.act_add_text_card);
      }
    }
    localActionGrid.addCell(R.layout.act_open_chat);
    if (canEdit()) {
      localActionGrid.addCell(R.layout.act_add_members);
    }
    localActionGrid.addCell(R.layout.act_add_files);
    return localActionGrid;
  }
  
  private void onMoreClicked(View paramView)
  {
    runSafely(this::showActionsDialog);
  }
  
  public ActionButton getMoreButton()
  {
    return moreButton;
  }
  
  public void showActionsDialog()
  {
    ActionsDialog.newBuilder().setActions(buildActions()).setDismissOnAction(true).setExpanded(false).build().show(getFragmentManager(), "ActionsDialog");
    // Asks the list's parents not to intercept the current touch sequence while the dialog opens.
    getListView().requestDisallowInterceptTouchEvent(true);
  }
  
  @Override
  public void refresh()
  {
    super.refresh();
    boolean bool1 = isSelecting();
    boolean bool2 = isSearching();
    boolean bool3 = isEditing();
    boolean bool4 = isReordering();
    ToolbarView localToolbarView = getToolbar();
    // Title, navigation icon and action buttons are left untouched while searching, editing or
    // reordering.
    if ((!bool2) && (bool3 != true) && (bool4 != true))
    {
      Object localObject = getTitle();
      if (localObject != null) {
        localToolbarView.setTitle(FormattedText.ofFormat((String)localObject));
      }
      localToolbarView.setNavigationIcon(R.drawable.i_24_nav_back);
      localObject = getMoreButton();
      localToolbarView.setActionButtons((ActionButton)localObject);
    }
    // bool1 ^ true equals !bool1, so the button is hidden during selection in every mode.
    moreButton.setVisible(bool1 ^ true);
  }
}
