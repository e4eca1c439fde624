/*
 * Tracks which scene is current for a root ViewGroup by storing it in a view tag. A scene's exit
 * action runs only while that scene is still the current one.
 */
package unnamed;

import android.view.ViewGroup;

public class TransitionScene {
    public ViewGroup sceneRoot;
    public Runnable exitAction;

    public static TransitionScene getCurrentScene(ViewGroup sceneRoot) {
        return (TransitionScene)sceneRoot.getTag(TransitionIds.transition_current_scene);
    }

    public static void setCurrentScene(ViewGroup sceneRoot, TransitionScene scene) {
        sceneRoot.setTag(TransitionIds.transition_current_scene, scene);
    }

    public void exit() {
        TransitionScene current = TransitionScene.getCurrentScene(this.sceneRoot);
        if(current == this) {
            Runnable action = this.exitAction;
            if(action != null) {
                action.run();
            }
        }
    }
}
