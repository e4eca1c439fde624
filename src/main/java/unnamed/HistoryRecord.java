/*
 * A tree of fragment navigation records. Each record holds a fragment class, its arguments, its
 * saved state and an expanded flag, plus ordered children whose last entry is the path that
 * matchesKey follows. pushKey and popKey walk a FragmentSpec chain down that path to reorder, add
 * or remove entries. toBundle flattens the tree in pre-order into five parallel arrays with parent
 * indexes, and fromBundle rebuilds it with the root at index 0.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class HistoryRecord {
    public Class<? extends RoutedFragment> fragmentClass;
    public Bundle args;
    public Fragment.SavedState savedState;
    public boolean expanded;
    public ArrayList<HistoryRecord> children;

    /**
     * Rebuilds the tree written by toBundle. Parents always come before their children in the
     * arrays, so records[parentRecord[index]] already exists when index is reached. Index 0 is the
     * root, and its parent entry is ignored. Children are appended in array order, which restores
     * their order. An unknown class name is rethrown as a RuntimeException.
     */
    public static HistoryRecord fromBundle(Context context, Bundle bundle) {
        ClassLoader cl = context.getClassLoader();
        // The app's class loader is set on the bundle and on each args bundle so their Parcelable
        // contents can be unmarshalled.
        bundle.setClassLoader(cl);
        String[] fragmentClass = bundle.getStringArray("fragmentClass");
        Parcelable[] fragmentArgs = bundle.getParcelableArray("fragmentArgs");
        Parcelable[] savedState = bundle.getParcelableArray("fragmentState");
        boolean[] expanded = bundle.getBooleanArray("flag");
        int[] parentRecord = bundle.getIntArray("parent");

        int size = parentRecord.length;
        HistoryRecord[] records = new HistoryRecord[size];
        for (int index = 0; index < size; index++) {
            HistoryRecord r = new HistoryRecord();
            records[index] = r;
            if (fragmentClass[index] != null) {
                try {
                    Class<?> clazz = Class.forName(fragmentClass[index]);
                    r.fragmentClass = (Class<? extends RoutedFragment>)clazz;
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
            r.args = (Bundle)fragmentArgs[index];
            if (r.args != null)
                r.args.setClassLoader(cl);
            r.savedState = (Fragment.SavedState)savedState[index];
            r.expanded = expanded[index];

            if (index != 0) {
                HistoryRecord parent = records[parentRecord[index]];
                if (parent.children == null)
                    parent.children = new ArrayList<>();
                parent.children.add(r);
            }
        }

        return records[0];
    }

    public boolean clearChildren() {
        ArrayList<HistoryRecord> cs = this.children;
        if (cs != null && cs.size() > 0) {
            cs.clear();
            return true;
        }
        return false;
    }

    /**
     * Counts every descendant but not the record itself: each level adds its direct child count to
     * each child's own total. A root with two children, one of which has three children, gives 3 +
     * 0 + 2 = 5.
     */
    public final int countAll() {
        ArrayList<HistoryRecord> cs = this.children;
        int size = cs != null ? cs.size() : 0, result = 0;
        for(int i = 0; i < size; ++i) {
            result += cs.get(i).countAll();
        }
        return result + size;
    }

    /**
     * Logs one line per record in pre-order, indented by depth; the separator line is printed only
     * at level 0.
     */
    public void dumpHistory(int level) {
        if (level == 0)
            Logger5.info("History", "--- --- ---");

        Logger5.debug("History", StringUtils.repeat("| ", level) + this.toString());

        ArrayList<HistoryRecord> cs = this.children;
        int size = cs != null ? cs.size() : 0;
        for(int i = 0; i < size; ++i) {
            cs.get(i).dumpHistory(level + 1);
        }
    }

    /**
     * Matches on class identity and equal argument bundles, and returns the first such child or
     * null.
     */
    public HistoryRecord findChild(Class<? extends RoutedFragment> fragmentClass, Bundle args) {
        ArrayList<HistoryRecord> cs = this.children;
        int size = cs != null ? cs.size() : 0;
        for(int i = 0; i < size; ++i) {
            HistoryRecord child = cs.get(i);
            if (child.fragmentClass == fragmentClass && Utilities.bundlesEqual(child.args, args))
                return child;
        }
        return null;
    }

    public HistoryRecord getLastChild() {
        ArrayList<HistoryRecord> cs = this.children;
        int size = cs != null ? cs.size() : 0;
        if (size != 0)
            return cs.get(size - 1);
        return null;
    }

    public RoutedFragment instantiateFragment() {
        Class<? extends RoutedFragment> clazz = this.fragmentClass;
        try {
            RoutedFragment fragment = clazz.newInstance();
            fragment.setArguments(args);
            fragment.setInitialSavedState(savedState);
            return fragment;
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isEmpty() {
        ArrayList<HistoryRecord> cs = this.children;
        return cs == null || cs.size() == 0;
    }

    /**
     * A null key ends the chain and always matches. Otherwise the last child at each level must
     * have the key's class and equal args, and the check recurses with the key's child, so the
     * whole chain must follow the last-child path.
     */
    public boolean matchesKey(FragmentSpec fragmentKey) {
        if (fragmentKey == null)
            return true;

        HistoryRecord lastChild = getLastChild();
        if (lastChild == null)
            return false;
        if (lastChild.fragmentClass != fragmentKey.fragmentClass)
            return false;
        if (!Utilities.bundlesEqual(lastChild.args, fragmentKey.args))
            return false;
        return lastChild.matchesKey(fragmentKey.child);
    }

    /**
     * Brings the key's record to the end of the children and then recurses with the key's child.
     * An existing match is moved to the end. Without a match, a new record is appended when apply
     * is true, and false is returned when apply is false. The children list is created in every
     * case.
     */
    public boolean pushKey(FragmentSpec fragmentKey, boolean apply) {
        boolean result;
        HistoryRecord record;
        int index;
        ArrayList<HistoryRecord> cs = this.children;
        if (cs == null) {
            this.children = cs = new ArrayList<>();
        }

        int size = cs.size();
        for(index = 0; index < size; ++index) {
            record = cs.get(index);
            if (record.fragmentClass == fragmentKey.fragmentClass && Utilities.bundlesEqual(record.args, fragmentKey.args))
                break;
        }
        if (index == size)
            index = -1;

        if (index >= 0) {
            record = cs.get(index);
            if (index != size - 1) {
                cs.remove(index);
                cs.add(record);
            }
        } else {
            if (apply) {
                record = new HistoryRecord();
                record.fragmentClass = fragmentKey.fragmentClass;
                record.args = fragmentKey.args;
                cs.add(record);
            } else {
                return false;
            }
        }

        // Example: with children A, B, C, the key A gives B, C, A and marks A expanded; the key C
        // leaves the order as it is and sets C.expanded to false, and a new record also gets
        // false.
        record.expanded = index >= 0 && index != size - 1;

        result = true;
        if (fragmentKey.child != null)
            result = record.pushKey(fragmentKey.child, apply);

        return result;
    }

    /**
     * Undoes one step along the last-child path, recursing first. An empty last child is removed
     * when all is set or it has siblings. Otherwise an expanded last child is swapped back one
     * place and unmarked. With apply false, no list or flag changes.
     */
    public boolean popKey(boolean all, boolean apply) {
        boolean result;
        ArrayList<HistoryRecord> cs = this.children;
        int size = cs != null ? cs.size() : 0;
        if (size > 0) {
            int index = size - 1;
            HistoryRecord child = cs.get(index);
            result = child.popKey(all || size > 1, apply);
            // Example: with all false and one child whose subtree is empty, the child stays and
            // the child's false result is returned, so this level keeps at least one entry.
            if ((all || size > 1) && child.isEmpty()) {
                if (apply)
                    cs.remove(index);
                return true;
            }

            if (size > 1 && child.expanded) {
                if (apply) {
                    child.expanded = false;
                    int prev = index - 1;
                    cs.set(index, cs.get(prev));
                    cs.set(prev, child);
                }
                return true;
            }
            return result;
        }

        return false;
    }

    /**
     * Writes this record at offset and its subtree after it in pre-order, records parent as the
     * index of the enclosing record, and returns the next free index. From the root, the arrays
     * need countAll() + 1 slots.
     */
    public final int fillArrays(
            int offset,
            int parent,
            String[] fragmentClass,
            Parcelable[] args,
            Parcelable[] savedState,
            boolean[] flags,
            int[] parentRecord) {
        Class<? extends RoutedFragment> fragmentClazz = this.fragmentClass;
        fragmentClass[offset] = fragmentClazz != null ? fragmentClazz.getName() : null;
        args[offset] = this.args;
        savedState[offset] = this.savedState;
        flags[offset] = this.expanded;
        parentRecord[offset] = parent;

        int pos = offset + 1;

        ArrayList<HistoryRecord> cs = this.children;
        int size = cs != null ? cs.size() : 0;
        for(int i = 0; i < size; ++i) {
            HistoryRecord child = cs.get(i);
            pos = child.fillArrays(pos, offset, fragmentClass, args, savedState, flags, parentRecord);
        }

        return pos;
    }

    public Bundle toBundle() {
        // The extra 1 counts the root, which countAll leaves out; the root is written with parent
        // 0, which is its own index.
        int historySize = this.countAll() + 1;
        String[] fragmentClass = new String[historySize];
        Parcelable[] fragmentArgs = new Parcelable[historySize];
        Parcelable[] fragmentState = new Parcelable[historySize];
        boolean[] flags = new boolean[historySize];
        int[] parents = new int[historySize];
        this.fillArrays(0, 0, fragmentClass, fragmentArgs, fragmentState, flags, parents);

        Bundle bundle = new Bundle(5);
        bundle.putStringArray("fragmentClass", fragmentClass);
        bundle.putParcelableArray("fragmentArgs", fragmentArgs);
        bundle.putParcelableArray("fragmentState", fragmentState);
        bundle.putBooleanArray("flag", flags);
        bundle.putIntArray("parent", parents);

        return bundle;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HR:");
        if (this.expanded)
            sb.append("+");
        Class<? extends RoutedFragment> fragmentClazz = this.fragmentClass;
        sb.append(fragmentClazz != null ? fragmentClazz.getSimpleName() : "root");
        return sb.toString();
    }
}
