package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * A route: the class and arguments of a routed fragment, the child route shown inside it, and the
 * activity messages (id and arguments) that are sent when the route is navigated to.
 */
public class FragmentSpec {
    public final Class<? extends RoutedFragment> fragmentClass;
    public Bundle args;
    public FragmentSpec child;
    public ArrayList<Integer> messageIds;
    public ArrayList<Bundle> messageArgs;

    public FragmentSpec(Class<? extends RoutedFragment> fragmentClass) {
        this(fragmentClass, null);
    }

    public FragmentSpec(Class<? extends RoutedFragment> fragmentClass, Bundle args) {
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    /** Puts spec below the deepest child of this chain and returns this, the chain's root. */
    public FragmentSpec append(FragmentSpec spec) {
        FragmentSpec last = this;
        while (last.child != null) {
            last = last.child;
        }
        last.child = spec;
        return this;
    }

    /** Adds a message that is sent with args when this route is navigated to; returns this. */
    public FragmentSpec withMessage(int messageId, Bundle args) {
        if (messageIds == null) {
            messageIds = new ArrayList<>();
            messageArgs = new ArrayList<>();
        }
        messageIds.add(messageId);
        messageArgs.add(args);
        return this;
    }

    /** Writes the chain from this spec down; the messages are written only with withMessages. */
    public Bundle toBundle(boolean withMessages) {
        Bundle bundle = new Bundle();
        bundle.putString("fragmentClass", fragmentClass.getName());
        bundle.putBundle("args", args);
        if (withMessages && messageIds != null) {
            bundle.putIntegerArrayList("messageIds", messageIds);
            bundle.putParcelableArrayList("messageArgs", messageArgs);
        }
        if (child != null) {
            bundle.putBundle("child", child.toBundle(withMessages));
        }
        return bundle;
    }

    /** Reads a chain that toBundle wrote; a null bundle gives null. */
    @SuppressWarnings("unchecked")
    public static FragmentSpec fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Class<? extends RoutedFragment> clazz;
        try {
            clazz = (Class<? extends RoutedFragment>) Class.forName(bundle.getString("fragmentClass"));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        FragmentSpec spec = new FragmentSpec(clazz, bundle.getBundle("args"));
        spec.messageIds = bundle.getIntegerArrayList("messageIds");
        spec.messageArgs = bundle.getParcelableArrayList("messageArgs");
        spec.child = fromBundle(bundle.getBundle("child"));
        return spec;
    }
}
