/*
 * Shows a full-screen sharing dialog for a set of media items, listing a page header and share
 * targets in a RecyclerView laid out by ShareGridLayout. showDialog packs the caller's bundle
 * under "actionBuilder", and onCreate turns it into a MediaItemsArgs. onViewCreated builds the
 * list, adapter and layout, and onActivityCreated starts a loader whose result goes to bindData.
 * Tapping a target either hands a copied intent straight to the sharer or goes through shareToApp,
 * which may stop for an upload notice or a keep confirmation before sharing. Every tap is logged
 * and dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.actionbar.ActionBar;
import com.brirotix.util.staticlayout.StaticLayout2;
import com.brirotix.util.staticlayout.StaticLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ShareDialogFragment2 extends AppDialogFragment {
  public RecyclerView recyclerView;
  public SharingAdapter adapter;
  public ShareGridLayout layout;
  public MediaItemsArgs actionBuilder;
  public ShareCallbacks sharer;
  public ShareStoreBase permissionChecker;
  public ShareData sharingData;
  public ActionBar actionBar;


  /*
   * ************************************************************************
   * Click handling.
   * ************************************************************************ */

  private void onCloseClick(@SuppressWarnings("unused") View view) {
    runOnUiThread(this::dismiss);
  }


  /*
   * ************************************************************************
   * Contained items.
   * ************************************************************************ */

  public static void showDialog(androidx.fragment.app.FragmentManager fm, Bundle dialogArgs) {
    Bundle args = new Bundle();
    // The caller's arguments are nested under the key that onCreate reads back into actionBuilder.
    args.putBundle("actionBuilder", dialogArgs);
    ShareDialogFragment2 f = new ShareDialogFragment2();
    f.setArguments(args);
    f.show(fm, null);
  }

  /**
   * Builds the share items for the files of the current page.
   */
  public final ShareItem[] buildShareItems() {
    List<ShareItem> items = new ArrayList<>(sharingData.page.tags.size());
    for (MediaItem2 tag : sharingData.page.tags) {
      // The file-uri branch is also taken for any tag whose hasFlagTwelve is true, even if it has
      // a cloud id. All other tags carry their cloud id, size, whether the media type is not 2,
      // and the file name.
      if (tag.hasFlagTwelve() || tag.getCloudId() == null) {
        // Files without a cloud id are shared by their file uri.
        Uri uri = MediaItemQueries.buildFileUri(tag.getLocalId());
        items.add(new ShareItem(uri));
      } else {
        items.add(new ShareItem(
            tag.getCloudId(),
            tag.getFileSize(),
            tag.getMediaType() != 2,
            tag.getFileName()));
      }
    }
    return items.toArray(new ShareItem[items.size()]);
  }

  /*
   * ************************************************************************
   * Presentation.
   * ************************************************************************ */

  public final void setupActionBar(@NonNull View view) {
    // Initialize toolbar.
    actionBar = ViewFinder.requireView(view, R.id.action_bar);
    actionBar.collapse();
    actionBar.setNavigationIcon(R.drawable.i_24_nav_cross);
    actionBar.setNavigationBtnClickListener(v -> onCloseClick(v));
    actionBar.reset();
  }

  public final void bindData(@NonNull  ShareData data) {
    // The adapter is attached only on the first load, while sharingData is still null; later loads
    // just replace the data.
    boolean firstTime = sharingData == null;
    sharingData = data;
    if (firstTime) {
      recyclerView.setAdapter(adapter);
    }
    layout.setData(data);
    List<Object> items = new ArrayList<>();
    // The page is at position 0 and the targets follow, the same order ShareGridLayout uses for
    // cell 0 and cells 1 onward.
    items.add(data.page);
    items.addAll(data.targets);
    adapter.setItems(items);
    List<MediaItem2> mediaItems = data.page.tags;
    // A null tag list counts as zero items for the title.
    updateTitle(mediaItems != null ? mediaItems.size() : 0);
  }

  public final void shareToApp(ActivityInfo target) {
    // When the cache manager reports support, the collection helper is shown instead and nothing
    // is shared.
    if (CacheManager.getInstance().isSupported()) {
      CollectionHelper.show(getFragmentManager());
      return;
    }
    Intent intent;
    boolean isAlbum = actionBuilder.hasCollectionId();
    // When the share is not a collection and page.count differs from the number of tags, an upload
    // notice is shown and uploads are restarted for every tag without a cloud id. Nothing is
    // shared in that case.
    if (!isAlbum
        && (sharingData.page.count != sharingData.page.tags.size())) {
      // The singular message is used only when the item count is exactly 1.
      int count = actionBuilder.getItemCount();
      AlertDialogFragment fragment =
          ErrorDialogFragment.builder()
              .setMessage(getResources().getString(count == 1
                      ? R.string.share_items_not_uploaded_one
                      : R.string.share_items_not_uploaded_many))
              .setButtonId(R.string.share_items_not_uploaded_ok)
              .build();
      fragment.show(requireFragmentManager(), null);
      ArrayList<Long> uploadingFiles = new ArrayList<>();
      for (MediaItem2 item : sharingData.page.tags) {
        if (item.getCloudId() == null) {
          uploadingFiles.add(item.getLocalId());
        }
      }
      // The retrier is started only when at least one tag without a cloud id was found.
      if (!uploadingFiles.isEmpty()) {
        UploadRetrier retryer = new UploadRetrier();
        retryer = retryer.setFileIds(
            Utilities.toLongArray(uploadingFiles));
        retryer.start(getContext());
      }
      return;
    }
    // A non-null target gets an explicit ACTION_SEND text/plain intent for that activity; a null
    // target leaves the target intent null.
    if (target != null) {
      intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.setComponent(new ComponentName(target.packageName, target.name));
    } else {
      intent = null;
    }
    actionBuilder.setTargetIntent(intent);
    // When a keep confirmation is needed, the launched fragment receives the args bundle and
    // sharing is left to it; otherwise sharing happens at once and the dialog finishes with result
    // 7.
    if (actionBuilder.needsKeepConfirmation()) {
      FragmentLauncher.show(getFragmentManager(), actionBuilder.getBundle());
    } else {
      actionBuilder.share(getContext());
      finishWithResult(7);
    }
  }

  /*
   * ************************************************************************
   * Lifecycle.
   * ************************************************************************ */

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new Dialog(requireContext(), R.style.FullscreenDialog);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.sharing_fragment, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    recyclerView = ViewFinder.requireView(view, R.id.list);
    adapter = new SharingAdapter(this::onShareTargetClick);
    layout = new ShareGridLayout();
    // ShareGridLayout is created here, once the fragment has a context, because its size fields
    // call requireContext.
    recyclerView.setLayoutManager(new StaticLayoutManager(layout));

    setupActionBar(view);

    // Limit recycled views per view type.
    RecyclerView.RecycledViewPool pool = recyclerView.getRecycledViewPool();
    pool.setMaxRecycledViews(1, 1);
    pool.setMaxRecycledViews(2, 10);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    sharer = ContextHolder2.getInstance(getContext());
    permissionChecker = ShareServiceHelper.getInstance(getContext());
    // The sharer and the permission checker are set before loading starts; the loaded data arrives
    // through bindData.
    ShareTargetsLoader.startLoader(this,
        actionBuilder.getBundle(),
        data -> bindData(data));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    actionBuilder = new MediaItemsArgs(getBundleArgument("actionBuilder"));
  }

  /*
   * ************************************************************************
   * Layout
   * ************************************************************************ */

  public class ShareGridLayout implements StaticLayout2.LayoutFactory {
    public ShareData data;

    /**
     * In dp these are: header 252, row 97, cell width 80, spacing 8, footer 24.
     */
    public final int headerHeight =
        Utilities.dpToPxContext(requireContext(),
            252.00e0f + 0.00e0f);
    public final int rowHeight =
        Utilities.dpToPxContext(requireContext(),
            9.70e1f + 0.00e0f);
    public final int cellWidth =
        Utilities.dpToPxContext(requireContext(),
            8.00e1f + 0.00e0f);
    public final int cellSpacing =
        Utilities.dpToPxContext(requireContext(),
            8.00e0f + 0.00e0f);
    public final int footerHeight =
        Utilities.dpToPxContext(requireContext(),
            2.40e1f + 0.00e0f);

    @Override
    public StaticLayout2 createLayout(StaticLayout2.LayoutSize size) {
      StaticLayout2.StaticLayoutBuilder builder =
          new StaticLayout2.StaticLayoutBuilder(0);
      int x;
      int y;

      // Center vertically on tablet.
      int top = 0;
      int bottom = 0;
      // On tablets, the height left after the header, the rows and the footer is split evenly
      // above and below. For example, 10 targets in 4 columns need 3 rows, and 300 px left over
      // puts 150 on top and 150 at the end.
      if (Utilities.isTablet()) {
        int availWidth = size.width - cellSpacing * 2;
        int cols = availWidth / cellWidth;
        int rows = (int)Math.ceil(((double)data.targets.size()) / cols);
        int availHeight = Math.max(0, size.height - headerHeight - (rows * rowHeight) - footerHeight);
        top = availHeight / 2;
        bottom = top;
      }

      // Header cell.
      x = 0;
      y = top;
      builder.addCell(0, x, y, size.width, y + headerHeight);
      builder.setExtent(builder.getMinExtent(), builder.getMaxExtent());

      // Start items.
      y += headerHeight;
      // Target cells are numbered from 1, after the header's cell 0.
      int cellId = 1;

      // Colspan = width of layout minus padding, divided into content width
      // plus padding between.
      int availWidth = size.width - cellSpacing * 2;
      int cols = availWidth / cellWidth;
      // Leftover width is shared as equal gaps between and beside the columns. For example, width
      // 400 px, spacing 8 and cell width 80 give 384 available, 4 columns, 64 left over and a 12
      // px gap, so cells start at 20, 112, 204 and 296.
      int colPadding = (availWidth % cellWidth) / (cols + 1);
      x = cellSpacing + colPadding;
      int col = 0;
      for (int i = 0; i < data.targets.size(); ++i) {
        builder.addCell(cellId++, x, y, x + cellWidth, y + rowHeight);
        builder.setExtent(builder.getMinExtent(), builder.getMaxExtent());

        x += cellWidth + colPadding;
        ++col;
        // After the last column, the next cell wraps to the row below.
        if (col == cols) {
          col = 0;
          x = cellSpacing + colPadding;
          y += rowHeight;
        }
      }
      // The footer height and any tablet bottom space are added to the final extent.
      builder.setExtent(builder.getMinExtent(), builder.getMaxExtent() + footerHeight + bottom);

      return builder.build();
    }

    public void setData(ShareData data) {
      this.data = data;
    }
  }

  public final void updateTitle(int mediaItems) {
    // Non-collection shares use a plural title in which the item count is both the quantity and
    // the format argument.
    if (!actionBuilder.hasCollectionId()) {
      actionBar.setTitle(FormattedText2.ofPlural(
          R.plurals.sharing_dialog_title,
          mediaItems,
          mediaItems));
    } else {
      actionBar.setTitle(FormattedText2.ofResource(R.string.sharing_dialog_title_collection));
    }
  }

  /*
   * ************************************************************************
   * Interaction.
   * ************************************************************************ */

  public void onShareTargetClick(@NonNull SharePage target) {
    // A page with more items, or a target without a component, goes through the login check and
    // shareToApp. Any other target gets a copy of the loaded intent aimed at its component, which
    // is handed to the sharer under a fresh random id.
    if (sharingData.page.hasMore
        || target.component == null) {
      if (LoginSession.getInstance(getContext()).isLoginRequired()) {
        // User not signed in.
        showLoginRequiredDialog();
      } else {
        shareToApp(target.activityInfo);
      }
    } else {
      Intent targetIntent = new Intent(sharingData.intent);
      targetIntent.setComponent(target.component);
      sharer.onShareItems(UUID.randomUUID().toString(), buildShareItems(),
          targetIntent);
      // The extra share dialog appears only when the permission checker reports a connection.
      if (permissionChecker.isConnected()) {
        ShareDialogBase.showShareDialog(requireFragmentManager());
      }
    }
    // Logging and dismissal run in every branch, including when the login dialog is shown instead
    // of sharing.
    logShareEvent(target);
    runOnUiThread(this::dismiss);
  }

  /*
   * ***********************************************************************
   * Companion interactions.
   * *********************************************************************** */

  public final void showLoginRequiredDialog() {
    AlertDialogFragment2 dialog = new AlertDialogFragment2();
    dialog.setTitle(getResources().getString(
        sharingData.page.hasMore
            ? R.string.login_required_dialog_title_sharing_collection
            : R.string.login_required_dialog_title_sharing_file));

    dialog.setMessage(
        getResources().getString(
        R.string.login_required_dialog_message));

    dialog.setNegativeAction(AlertDialogFragment2.createButton(getResources().getString(R.string.dialog_cancel)));
    dialog.setPositiveAction(new AlertDialogFragment2.Action() {
      @Override
      public String getLabel() {
        return getResources().getString(R.string.dialog_okay);
      }

      @Override
      public void onClick(@NonNull View view) {
        // The login screen starts only if the dialog is still added, its state is not saved and
        // its activity is present.
        if (!androidx.fragment.app.FragmentLookups.isStateSaved(dialog) && dialog.isAdded()) {
          FragmentActivity activity = dialog.getActivity();
          if (activity != null) {
            LoginLauncher.start(activity);
          }
        }
      }
    });
    dialog.show(getParentFragmentManager(), "logInDialog");
  }

  public final void logShareEvent(@NonNull SharePage target) {
    // Log analytics event.
    ShareItemKind kind;
    int count;
    // A collection share counts as one item. Otherwise the tag count picks single for exactly 1
    // and multiple for any other count, including 0.
    if (sharingData.page.hasMore) {
      kind = ShareItemKind.createCollection();
      count = 1;
    } else {
      count = sharingData.page.tags.size();
      if (count == 1) {
        kind = ShareItemKind.createSingleItem();
      } else {
        kind = ShareItemKind.createMultipleItems();
      }
    }

    ShareTarget target2;
    // Other target types must carry a component, since its package name is logged.
    if (target.component == null) {
      target2 = ShareTarget.url();
    } else {
      target2 = ShareTarget.fromPackage(target.component.getPackageName());
    }
    Events.create("Share")
        .setContent(kind)
        .setDestination(target2)
        .setNumberOfItems(count)
        .setScreen(actionBuilder.getFromScreen())
        .send();
  }
}
