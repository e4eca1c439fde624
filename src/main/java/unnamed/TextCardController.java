/*
 * Runs text-card mode on an item view. attachTextCard sets up a sample card whose touch starts a
 * drag, and bindAnimators builds the reveal and fade animators for the dialog and background.
 * refresh shows or hides the panel, passes its height to the fragment, sets the toolbar and drives
 * the animators from isLoading(). It also creates or disposes the DragSelectHandler. refresh uses
 * panelView and both animators, so attachTextCard and bindAnimators must run before it.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.ContentFrame;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;

/**
 * {@link ItemViewWrapper} which is responsible for creating and
 * managing the interactions of the text-card creation logic.
 */
public final class TextCardController extends ItemViewWrapper {

  public final OfflineDriveFragment controller;

  public View panelView;

  public AnimatorBuilder showAnimator;
  public AnimatorBuilder fadeAnimator;

  public DragSelectHandler selectionHelper;

  public TextCardController(OfflineDriveFragment adapter) {
    super(adapter);
    this.controller = adapter;
  }

  public final void onCloseClicked(View v) {
    // The current selectionHelper is passed as is, even when it is null.
    controller.showDialog(selectionHelper);
  }

  public static void resetFrameLayout(
      ContentFrame.ContentLayoutParams params, View panel) {
    // This runs when the reveal ends and undoes the consumeInsets set in createShowAnimator.
    params.consumeInsets = false;
    panel.requestLayout();
  }

  public static Animator createShowAnimator(
      ContentFrame.ContentLayoutParams params, View panel, Boolean reverse) {
    // Insets are consumed during the reveal, and the end callback resets that.
    params.consumeInsets = true;
    panel.requestLayout();

    float startValue = 0f;
    // The start is always 0. The end is 1, or 0 when reverse is true.
    float endValue = reverse ? 0f : 1f;

    return Animations.reveal(panel, startValue, endValue,
                              () -> resetFrameLayout(params, panel));
  }

  public static Animator createFadeAnimator(
      View panel, Boolean reverse) {
    float startValue = 1f;
    // The fade runs from 1 to 0, or stays at 1 to 1 when reverse is true.
    float endValue = reverse ? 1f : 0f;

    return Animations.animateAlpha(panel, startValue, endValue);
  }

  public final boolean onCardTouch(
      Context c, View panel, MediaItemDecorator.DecorationContext style, TextBlock tl,
      int colWidth, int colIdx, MediaItemView dragTarget, View card, MotionEvent e) {
    // Only ACTION_DOWN starts a drag. Returning true for every event keeps the rest of the gesture
    // coming to this view.
    if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
      final MediaItemView dragView = new MediaItemView(c);

      // The drag view copies the panel's layout params and elevation and pivots at the touch
      // point, so it matches the panel where it was pressed.
      dragView.setLayoutParams(new ViewGroup.LayoutParams(panel.getLayoutParams()));
      dragView.setSharedState(style);
      dragView.setTextCardLayout(tl);
      dragView.setColumnWidth(colWidth);
      dragView.setPivotX(e.getX());
      dragView.setPivotY(e.getY());
      dragView.setElevation(panel.getElevation());

      controller.startDragWithIndex(dragView, colIdx, panel, dragTarget);
    }

    return true;
  }

  public void releaseSelection() {
    // Make sure to allow our selection handler to die
    if (selectionHelper != null) {
      selectionHelper.dispose();
      selectionHelper = null;
    }
  }

  public void bindAnimators(View dialog, View background) {
    dialog.setOnClickListener(v -> onCloseClicked(v));

    final ContentFrame.ContentLayoutParams params =
        (ContentFrame.ContentLayoutParams) dialog.getLayoutParams();

    // Both animators last 350 ms, and each factory receives the reverse flag from AnimatorBuilder.
    showAnimator = new AnimatorBuilder(dialog, false)
        .setAnimatorFactory(reverse ->
            createShowAnimator(params, dialog, reverse))
        .setDuration(350L);

    fadeAnimator = new AnimatorBuilder(background, false)
        .setAnimatorFactory(reverse ->
            createFadeAnimator(background, reverse))
        .setDuration(350L);
  }

  public void attachTextCard(View panel, MediaItemView longPressTarget) {
    panelView = panel;

    final Context context = longPressTarget.getContext();
    final MediaItemDecorator.DecorationContext cardStyle = longPressTarget.getSharedState();

    // The decorator array is replaced with one elevation effect, which this shared state then
    // carries.
    cardStyle.setDecoratorArray(new MediaItemDecorator[] {
        new ElevationEffect(cardStyle, 4f, 0f)
    });

    // The panel's layout width becomes the column width for this card and for every drag view
    // built from it.
    final int columnWidth = panel.getLayoutParams().width;
    final TextBlock cardLayout = new TextBlock(
        new FontFace(context, false),
        context.getString(R.string.add_text_card_title),
        context.getString(R.string.add_text_card_caption), 1);

    longPressTarget.setTextCardLayout(cardLayout);
    longPressTarget.setColumnWidth(columnWidth);

    // The column index passed to onCardTouch here is always 1.
    longPressTarget.setOnTouchListener(
        (card, event) -> onCardTouch(
            context, panel, cardStyle, cardLayout, columnWidth, 1,
            longPressTarget, card, event));
  }

  @Override
  public void refresh() {
    super.refresh();

    final boolean inSelectionMode = isSelected();
    final boolean fromZoom = isLoading();

    panelView.setVisibility(inSelectionMode ? View.VISIBLE : View.GONE);

    int modeMargin = 0;
    if (inSelectionMode) {
      final ViewGroup.MarginLayoutParams params =
          (ViewGroup.MarginLayoutParams) panelView.getLayoutParams();

      // The reported margin covers the panel's full vertical space, for example 120 + 8 + 8 = 136.
      // When not selecting, it is 0.
      modeMargin = params.height + params.topMargin + params.bottomMargin;
    }

    controller.onSelectionChanged(modeMargin);

    // Selection mode's toolbar wins over loading, and when neither applies the toolbar is left as
    // it is.
    if (inSelectionMode) {
      final ToolbarView form = getToolbar();
      form.setTitle(R.string.mi_drive_add_text_card_mode);
      form.setNavigationIcon(R.drawable.i_24_nav_back);
    } else if (fromZoom) {
      final ToolbarView form = getToolbar();
      form.setTitle(R.string.mi_drive_items_add_section_mode);
      form.setSubTitle(FormattedText2.ofResource(
          R.string.mi_drive_items_add_section_subtitle));
      form.setNavigationIcon(R.drawable.i_24_nav_cross);
    }

    // Both animators follow isLoading(), and isActive() is passed as the second argument.
    showAnimator.setVisible(fromZoom, isActive());
    fadeAnimator.setVisible(fromZoom, isActive());

    // A handler is created once when loading starts, on the background view, and is disposed when
    // loading ends.
    if (fromZoom && selectionHelper == null) {
      selectionHelper = new DragSelectHandler(controller,
          fadeAnimator.getView());
    } else if ((selectionHelper != null) && !fromZoom) {
      selectionHelper.dispose();
      selectionHelper = null;
    }
  }
}
