package com.brirotix.midrive.items.phone;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.brirotix.midrive.MiDriveUserLayout;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.MiDriveBadge;
import com.brirotix.ui.components.TextView;

/**
 * The bar over a drive's items on phones: the comments, add-items and members buttons. Open, it
 * stands at the top of the list; closed, it slides up out of sight (translation -height) and an
 * arrow button in the given container opens it again. The scroll listener follows its translation.
 */
public class MiDriveTopBar extends LinearLayout {

    public interface ScrollListener {
        void onScroll(float translation);
    }

    public interface PositionListener {
        void onOpened();

        void onClosed();
    }

    public View commentsButton;
    public MiDriveBadge commentsBadge;
    public TextView commentsButtonText;
    public View addItemsButton;
    public TextView addItemsButtonText;
    public View membersButton;
    public MiDriveUserLayout userLayout;
    public TextView membersLabel;
    public ImageButton arrowButton;
    public ViewGroup arrowContainer;
    public ScrollListener scrollListener;
    public PositionListener positionListener;
    public ValueAnimator animator;
    public boolean open;
    public boolean visible = true;

    public MiDriveTopBar(Context context) {
        super(context);
    }

    public MiDriveTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        commentsButton = findViewById(R.id.mi_drive_top_bar_comments);
        commentsBadge = findViewById(R.id.mi_drive_comments_badge);
        commentsButtonText = findViewById(R.id.mi_drive_top_bar_comments_text);
        addItemsButton = findViewById(R.id.mi_drive_top_bar_add_items);
        addItemsButtonText = findViewById(R.id.mi_drive_top_bar_add_items_text);
        membersButton = findViewById(R.id.mi_drive_top_bar_members);
        userLayout = findViewById(R.id.mi_drive_top_bar_users);
        membersLabel = findViewById(R.id.mi_drive_top_bar_members_label);
    }

    public View getCommentsButton() {
        return commentsButton;
    }

    public MiDriveBadge getCommentsBadge() {
        return commentsBadge;
    }

    public TextView getCommentsButtonText() {
        return commentsButtonText;
    }

    public View getAddItemsButton() {
        return addItemsButton;
    }

    public TextView getAddItemsButtonText() {
        return addItemsButtonText;
    }

    public View getMembersButton() {
        return membersButton;
    }

    public MiDriveUserLayout getUserLayout() {
        return userLayout;
    }

    public TextView getMembersLabel() {
        return membersLabel;
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }

    /** Puts the arrow that opens the closed bar into the container (the sidebar's). */
    public void setArrowButtonContainer(ViewGroup container) {
        if (arrowButton != null && arrowButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) arrowButton.getParent()).removeView(arrowButton);
        }
        arrowButton = new ImageButton(getContext());
        arrowButton.setImageResource(R.drawable.i_24_nav_back);
        arrowButton.setRotation(-90f);
        arrowButton.setContentDescription(getResources().getString(R.string.mi_drive_top_bar_open));
        arrowButton.setOnClickListener(v -> setOpened(true));
        arrowContainer = container;
        if (isAttachedToWindow()) {
            container.addView(arrowButton);
        }
        updateArrow();
    }

    /** The arrow stands in the sidebar's container only while this bar is in a window, so it leaves with the drive. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (arrowButton != null && arrowButton.getParent() == null && arrowContainer != null) {
            arrowContainer.addView(arrowButton);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (arrowButton != null && arrowButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) arrowButton.getParent()).removeView(arrowButton);
        }
        super.onDetachedFromWindow();
    }

    public boolean isOpen() {
        return open;
    }

    /** Slides the bar open or closed; the position listener hears of each change. */
    public void setOpened(boolean opened) {
        if (open == opened) {
            return;
        }
        open = opened;
        if (animator != null) {
            animator.cancel();
        }
        float target = opened ? 0f : -getHeight();
        animator = ValueAnimator.ofFloat(getTranslationY(), target);
        animator.setDuration(250L);
        animator.addUpdateListener(a -> applyTranslation((Float) a.getAnimatedValue()));
        animator.start();
        updateArrow();
        if (positionListener != null) {
            if (opened) {
                positionListener.onOpened();
            } else {
                positionListener.onClosed();
            }
        }
    }

    public void setVisible(boolean shown) {
        visible = shown;
        setVisibility(shown ? VISIBLE : GONE);
        updateArrow();
    }

    public void applyTranslation(float translation) {
        setTranslationY(translation);
        if (scrollListener != null) {
            scrollListener.onScroll(translation);
        }
    }

    public void updateArrow() {
        if (arrowButton != null) {
            arrowButton.setVisibility(visible && !open ? VISIBLE : GONE);
        }
    }
}
