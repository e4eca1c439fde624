/*
 * Animator listener that runs a start action and an end action, each only when it is set. Cancel
 * and repeat do nothing.
 */
package unnamed;

import android.animation.Animator;

/**
 * Runs optional actions when an animation starts and ends.
 */
public final class RunnableAnimatorListener implements Animator.AnimatorListener {
  public Runnable onStartAction;
  public Runnable onEndAction;

  /**
   * Returns this so the call can be chained. The start action has no setter and is assigned
   * through its public field.
   */
  public RunnableAnimatorListener setOnEndAction(Runnable onEndAction) {
    this.onEndAction = onEndAction;
    return this;
  }

  @Override public void onAnimationStart(Animator animation) {
    // Reading the field once into a local means the null check and the run see the same value.
    Runnable onStartAction = this.onStartAction;
    if (onStartAction == null) {
      return;
    }
    onStartAction.run();
  }

  @Override public void onAnimationEnd(Animator animation) {
    Runnable onEndAction = this.onEndAction;
    if (onEndAction == null) {
      return;
    }
    onEndAction.run();
  }

  @Override public void onAnimationCancel(Animator animation) {
  }

  @Override public void onAnimationRepeat(Animator animation) {
  }
}
