/*
 * Value object that names a storage slot by a label, with factories for "primary" and "backup".
 * Equality, hash and string form all come from the label alone.
 */
package unnamed;

public final class StorageSlot {

    /**
     * Mutable and used by equals and hashCode. Changing it while the slot is a map key or set
     * member breaks lookups.
     */
    public String label;

    public StorageSlot(String label) {
        this.label = label;
    }

    public static StorageSlot createBackup() {
        return new StorageSlot("backup");
    }

    public static StorageSlot createPrimary() {
        return new StorageSlot("primary");
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StorageSlot)) {
            return false;
        }
        String otherLabel = ((StorageSlot) o).label;
        // Compares null-safely, so two slots with null labels are equal.
        return ObjectUtils.equalsNullSafe(this.label, otherLabel);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashAll(label);
    }

    @Override
    public String toString() {
        return label;
    }

}
