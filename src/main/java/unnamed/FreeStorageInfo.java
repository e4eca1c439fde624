/*
 * Holds storage sizes, deletion settings and SAF dialog details in final fields, converted to and
 * from JSON through GsonHelper. Builder gathers the same values as mutable fields, collecting
 * external volumes in a list, and build copies them into a new FreeStorageInfo. toString prints
 * every field and expands both arrays.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FreeStorageInfo implements ApiModel {
    @NonNull
    public final String internalVolume;

    /**
     * Stored by reference, so changing this array's elements after construction alters the
     * instance; Builder.build hands in a fresh array.
     */
    @NonNull
    public final String[] externalVolumes;

    /**
     * The sizes are plain longs with no unit or range checks here, and nothing ties the free size
     * to the total.
     */
    public final long internalStorageTotalSize;
    public final long internalStorageFreeSize;

    public final long externalStorageTotalSize;
    public final long externalStorageFreeSize;

    public final boolean deleteFromInternalStorage;
    public final int deleteDaysOld;

    /**
     * Kept as passed and may be null; it is shared with whoever built it, including a Builder
     * whose getItemIdsToDelete still returns the same array.
     */
    public final long[] itemIdsToDelete;
    public final long deleteSize;

    public final boolean showSafDialog;
    /**
     * toString prints this without quotes, so a null value shows as null.
     */
    @Nullable
    public final String safPermissionLocalPath;

    @NonNull
    public static FreeStorageInfo fromJson(@Nullable String json) throws WrappedException {
        return GsonHelper.fromJsonString(json, FreeStorageInfo.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public FreeStorageInfo(@NonNull String internalVolume, @NonNull String[] externalVolumes, long internalStorageTotalSize, long internalStorageFreeSize, long externalStorageTotalSize, long externalStorageFreeSize, boolean deleteFromInternalStorage, int deleteDaysOld, long[] itemIdsToDelete, long deleteSize, boolean showSafDialog, @Nullable String safPermissionLocalPath) {
        this.internalVolume = internalVolume;
        this.externalVolumes = externalVolumes;
        this.internalStorageTotalSize = internalStorageTotalSize;
        this.internalStorageFreeSize = internalStorageFreeSize;
        this.externalStorageTotalSize = externalStorageTotalSize;
        this.externalStorageFreeSize = externalStorageFreeSize;
        this.deleteFromInternalStorage = deleteFromInternalStorage;
        this.deleteDaysOld = deleteDaysOld;
        this.itemIdsToDelete = itemIdsToDelete;
        this.deleteSize = deleteSize;
        this.showSafDialog = showSafDialog;
        this.safPermissionLocalPath = safPermissionLocalPath;
    }

    @NonNull
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @NonNull
    @Override
    public String toString() {
        // Arrays.toString lists the elements of both arrays and prints null for a null array.
        return "FreeStorageInfo{" +
            "internalVolume='" + internalVolume + '\'' +
            ", externalVolumes=" + Arrays.toString(externalVolumes) +
            ", internalStorageTotalSize=" + internalStorageTotalSize +
            ", internalStorageFreeSize=" + internalStorageFreeSize +
            ", externalStorageTotalSize=" + externalStorageTotalSize +
            ", externalStorageFreeSize=" + externalStorageFreeSize +
            ", deleteFromInternalStorage=" + deleteFromInternalStorage +
            ", deleteDaysOld=" + deleteDaysOld +
            ", itemIdsToDelete=" + Arrays.toString(itemIdsToDelete) +
            ", deleteSize=" + deleteSize +
            ", showSafDialog=" + showSafDialog +
            ", safPermissionLocalPath=" + safPermissionLocalPath +
            '}';
    }

    /**
     * Mutable holder with public fields and setters that can be built more than once; each build
     * makes a new instance from the current values.
     */
    public static class Builder {
        /**
         * Not initialised; stays null until setInternalVolume or a direct write sets it.
         */
        @NonNull
        public String internalVolume;

        @NonNull
        public List<String> externalVolumes;

        public long internalStorageTotalSize;
        public long internalStorageFreeSize;

        public long externalStorageTotalSize;
        public long externalStorageFreeSize;

        public boolean deleteFromInternalStorage;
        /**
         * Defaults to 0, like the other numeric fields, until a setter runs.
         */
        public int deleteDaysOld;

        public long[] itemIdsToDelete;
        public long deleteSize;

        public boolean showSafDialog;
        @Nullable
        public String safPermissionLocalPath;

        public Builder() {
            this.externalVolumes = new ArrayList<>();
        }

        @NonNull
        public String getInternalVolume() {
            return internalVolume;
        }

        public void setInternalVolume(@NonNull String internalVolume) {
            this.internalVolume = internalVolume;
        }

        @NonNull
        public List<String> getExternalVolumes() {
            return externalVolumes;
        }

        public long getInternalStorageFreeSize() {
            return internalStorageFreeSize;
        }

        public void setInternalStorageTotalSize(long internalStorageTotalSize) {
            this.internalStorageTotalSize = internalStorageTotalSize;
        }

        public void setInternalStorageFreeSize(long internalStorageFreeSize) {
            this.internalStorageFreeSize = internalStorageFreeSize;
        }

        public long getExternalStorageFreeSize() {
            return externalStorageFreeSize;
        }

        public void setExternalStorageTotalSize(long externalStorageTotalSize) {
            this.externalStorageTotalSize = externalStorageTotalSize;
        }

        public void setExternalStorageFreeSize(long externalStorageFreeSize) {
            this.externalStorageFreeSize = externalStorageFreeSize;
        }

        public void setDeleteFromInternalStorage(boolean deleteFromInternalStorage) {
            this.deleteFromInternalStorage = deleteFromInternalStorage;
        }

        public void setDeleteDaysOld(int deleteDaysOld) {
            this.deleteDaysOld = deleteDaysOld;
        }

        public long[] getItemIdsToDelete() {
            return itemIdsToDelete;
        }

        public void setItemIdsToDelete(long[] itemIdsToDelete) {
            this.itemIdsToDelete = itemIdsToDelete;
        }

        public void setDeleteSize(long deleteSize) {
            this.deleteSize = deleteSize;
        }

        public void setShowSafDialog(boolean showSafDialog) {
            this.showSafDialog = showSafDialog;
        }

        public void setSafPermissionLocalPath(@Nullable String safPermissionLocalPath) {
            this.safPermissionLocalPath = safPermissionLocalPath;
        }

        @NonNull
        public FreeStorageInfo build() {
            // toArray copies the list into a new array sized to it, so later list changes do not
            // reach the built object.
            final String[] externalVolumesArray = this.externalVolumes.toArray(new String[externalVolumes.size()]);

            // Only externalVolumes is copied; itemIdsToDelete goes in as the same array reference.
            return new FreeStorageInfo(internalVolume, externalVolumesArray, internalStorageTotalSize, internalStorageFreeSize, externalStorageTotalSize, externalStorageFreeSize, deleteFromInternalStorage, deleteDaysOld, itemIdsToDelete, deleteSize, showSafDialog, safPermissionLocalPath);
        }
    }
}
