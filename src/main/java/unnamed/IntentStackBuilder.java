/*
 * Builds an ordered list of intents for a back stack and launches it. addParentStack finds an
 * activity's parent intent, inserts that parent's ancestor chain, then adds the parent itself, so
 * the list runs from root to top. startActivities copies the list, flags the first intent to start
 * a fresh task, and launches the whole array. If that launch returns false, it starts only the
 * topmost intent in a new task.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public final class IntentStackBuilder implements Iterable<Intent> {
    public final ArrayList<Intent> intents = new ArrayList<>();
    public final Context context;

    public IntentStackBuilder(Context context) {
        this.context = context;
    }

    public static IntentStackBuilder create(Context context) {
        return new IntentStackBuilder(context);
    }

    public IntentStackBuilder addIntent(Intent nextIntent) {
        intents.add(nextIntent);
        return this;
    }

    public IntentStackBuilder addParentStack(Activity sourceActivity) {
        // The activity's own SupportsParentIntent answer takes precedence. ParentActivityUtils is
        // consulted only when that answer is null or the activity does not implement the
        // interface.
        Intent parent = null;
        if (sourceActivity instanceof SupportsParentIntent) {
            SupportsParentIntent supportsParent = (SupportsParentIntent) sourceActivity;
            parent = supportsParent.getSupportParentIntent();
        }
        if (parent == null) {
            parent = ParentActivityUtils.getParentActivityIntent(sourceActivity);
        }
        if (parent != null) {
            ComponentName target = parent.getComponent();
            // An implicit parent intent has no component, so it is resolved through the package
            // manager. This gives the ancestor walk a name to start from.
            if (target == null) {
                target = parent.resolveActivity(context.getPackageManager());
            }
            // The ancestors go in before the parent so the parent ends up below them, nearer the
            // top.
            addParentStackByName(target);
            addIntent(parent);
        }
        return this;
    }

    public IntentStackBuilder addParentStackByName(ComponentName sourceActivityName) {
        // insertAt stays fixed, so each newer ancestor lands before the ones already inserted. For
        // example, with list [A] and a chain B then its parent R, B goes in at 1 to give [A, B],
        // and R goes in at 1 to give [A, R, B].
        int insertAt = intents.size();
        try {
            // Each parent goes in front of its child, so the chain ends up root first.
            Intent parent = ParentActivityUtils.getParentIntentFor(context, sourceActivityName);
            while (parent != null) {
                intents.add(insertAt, parent);
                parent = ParentActivityUtils.getParentIntentFor(context, parent.getComponent());
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
            // A component that cannot be found in the parent metadata is logged and then rethrown
            // as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    @Deprecated
    public Iterator<Intent> iterator() {
        return intents.iterator();
    }

    public void startActivities() {
        startActivities(null);
    }

    public void startActivities(Bundle options) {
        if (intents.isEmpty()) {
            throw new IllegalStateException(
                    "No intents added to TaskStackBuilder; cannot startActivities");
        }
        Intent[] intentArray = intents.toArray(new Intent[0]);
        // A copy of the first intent gets the flags, so the stored intent is left unchanged. The
        // flags clear any existing task, start a new one and place it above the home screen.
        intentArray[0] = new Intent(intentArray[0]).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        // When the batch launch reports false, only the last intent is started, with
        // FLAG_ACTIVITY_NEW_TASK so it can run from any context.
        if (!ColorCompat.startActivities(context, intentArray, options)) {
            Intent topIntent = new Intent(intentArray[intentArray.length - 1]);
            topIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(topIntent);
        }
    }

    /**
     * Lets an activity supply its parent intent directly, ahead of the ParentActivityUtils lookup.
     */
    public interface SupportsParentIntent {
        Intent getSupportParentIntent();
    }
}
