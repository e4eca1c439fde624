package com.brirotix.backup.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BackupEntry;

/**
 * The backups that can be restored, newest first. Immutable; Builder makes one.
 */
public final class RestoreState implements BackupListHolder {
    public final List<BackupEntry> items;

    public RestoreState(Builder builder) {
        this.items = Collections.unmodifiableList(new ArrayList<>(builder.items));
    }

    @Override
    public List<BackupEntry> getBackups() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public static final class Builder {
        public final List<BackupEntry> items = new ArrayList<>();

        /** Keeps the backups newest first, whatever order they come in. */
        public Builder setItems(List<BackupEntry> backups) {
            items.clear();
            items.addAll(backups);
            Collections.sort(items, (a, b) -> Long.compare(b.createdOn, a.createdOn));
            return this;
        }

        public RestoreState build() {
            return new RestoreState(this);
        }
    }
}
