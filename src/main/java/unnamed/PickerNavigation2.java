/*
 * Static factories that pair a picker fragment class with a Bundle of its arguments in a
 * FragmentSpec. Every picker receives an int "mode", and the others add a source id, a type filter
 * or both. The filter key is spelled differently per picker ("typeFilter", "type", "type_filter"),
 * so each target fragment must read the exact key its factory writes.
 */
package unnamed;

import android.os.Bundle;

public class PickerNavigation2 {
    public static FragmentSpec createMiCollectionPicker(
            long collectionId,
            int mode,
            int typeFilter
    ) {
        Bundle bundle = new Bundle();
        bundle.putLong("miCollectionId", collectionId);
        bundle.putInt("mode", mode);
        bundle.putInt("typeFilter", typeFilter);
        return new FragmentSpec(SheetFragment.class, bundle);
    }

    public static FragmentSpec createLocalFolderPicker(
            long folderId,
            int mode,
            int type
    ) {
        Bundle bundle = new Bundle();
        bundle.putLong("localFolderId", folderId);
        bundle.putInt("mode", mode);
        bundle.putInt("type", type);
        return new FragmentSpec(LocalFolderPickerFragment.class, bundle);
    }

    public static FragmentSpec createMiDrivePicker(
            long driveId,
            int mode,
            int typeFilter,
            boolean skipNonOwnedFiles
    ) {
        Bundle bundle = new Bundle();
        bundle.putLong("miDriveId", driveId);
        bundle.putInt("typeFilter", typeFilter);
        bundle.putInt("mode", mode);
        // Only the drive picker carries skipNonOwnedFiles. Bundle lookups are by key, so the order
        // of these puts does not matter.
        bundle.putBoolean("skipNonOwnedFiles", skipNonOwnedFiles);
        return new FragmentSpec(PickFromMiDriveFragment.class, bundle);
    }

    public static FragmentSpec createModePicker(int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        return new FragmentSpec(PhotoPickerFragment2.class, bundle);
    }

    public static FragmentSpec createTypedPicker(int mode, int filterType) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        bundle.putInt("type_filter", filterType);
        return new FragmentSpec(FilePickerFragment.class, bundle);
    }

    /**
     * Targets PickFromVideosFragment and passes only the mode, with no type filter key.
     */
    public static FragmentSpec createAudioPicker(int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        return new FragmentSpec(PickFromVideosFragment.class, bundle);
    }
}
