/*
 * Read-only list of per-version change notes, built from server client-version records or from a
 * plain list, with operations that each return a new instance. fromApiList drops versions with
 * empty descriptions. filterByRange, sortedByVersion and markOutOfOrder copy the list before
 * changing it, so the stored list is not reordered or shortened. The VersionFeatures objects
 * themselves are shared between instances, and markOutOfOrder sets enabled on them.
 */
package unnamed;

import com.brirotix.serverapi.apis.clientversions.ClientVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NewFeaturesDescription {

    public final List<VersionFeatures> changes;

    public NewFeaturesDescription(List<VersionFeatures> changeLog) {
        // Wraps without copying, so later changes the caller makes to changeLog show through.
        this.changes = Collections.unmodifiableList(changeLog);
    }

    public static NewFeaturesDescription empty() {
        return new NewFeaturesDescription(Collections.emptyList());
    }

    public static NewFeaturesDescription fromList(List<VersionFeatures> notes) {
        return new NewFeaturesDescription(notes);
    }

    public static NewFeaturesDescription fromApiList(List<ClientVersion> versionChanges) {
        List<VersionFeatures> changeLog = new ArrayList<>(versionChanges.size());

        for (ClientVersion clientVersion : versionChanges) {
            if (StringUtils.isEmpty(clientVersion.getDescription()))
                continue;
            VersionFeatures changeNotes = VersionFeatures.of(clientVersion.getVersion(),
                    clientVersion.getDescription());
            changeLog.add(changeNotes);
        }

        return NewFeaturesDescription.fromList(changeLog);
    }

    public NewFeaturesDescription filterByRange(Version2 clientVersion, Version2 latestVersion) {
        List<VersionFeatures> changeNotes = new ArrayList<>(getChanges());
        // Keeps only versions newer than clientVersion and not newer than latestVersion.
        Iterator<VersionFeatures> iterator = changeNotes.iterator();
        while (iterator.hasNext()) {
            VersionFeatures notes = iterator.next();
            Version2 changeVersion = notes.getVersion();
            // Keeps the half-open range (client, latest]: e.g. client 1.0 and latest 2.0 keep 1.5
            // and 2.0, and drop 1.0 and 2.1.
            if (!(clientVersion.compareTo(changeVersion) < 0 && latestVersion.compareTo(changeVersion) >= 0))
                iterator.remove();
        }

        return NewFeaturesDescription.fromList(changeNotes);
    }

    public List<VersionFeatures> getChanges() {
        return changes;
    }

    public NewFeaturesDescription markOutOfOrder() {
        List<VersionFeatures> notes = new ArrayList<>(getChanges());
        if (notes.isEmpty()) {
            return NewFeaturesDescription.fromList(notes);
        }
        // The first note is always enabled; each later note is enabled when the one before it has
        // a higher version, e.g. versions 3, 1, 2 enable 3 and 1.
        notes.get(0).setEnabled(true);
        for (int i = 1; i < notes.size(); i++) {
            if (notes.get(i - 1).getVersion().compareTo(notes.get(i).getVersion()) > 0) {
                notes.get(i).setEnabled(true);
            }
        }
        return NewFeaturesDescription.fromList(notes);
    }

    public boolean isEmpty() {
        return changes == null || changes.isEmpty();
    }

    public int size2() {
        return getChanges().size();
    }

    public NewFeaturesDescription sortedByVersion() {
        List<VersionFeatures> ret = new ArrayList<>(getChanges());
        // Uses VersionFeatures' own ordering; the sort is stable, so equal versions keep their
        // order.
        Collections.sort(ret, VersionFeatures::compareTo);
        return NewFeaturesDescription.fromList(ret);
    }

    @Override
    public String toString() {
        return "NewFeaturesDescription{" +
                "changeLog=" + changes +
                '}';
    }
}
