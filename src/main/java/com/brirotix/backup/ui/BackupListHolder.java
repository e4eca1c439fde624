package com.brirotix.backup.ui;

import java.util.List;

import unnamed.BackupEntry;

/**
 * The backups that the restore tab offers, newest first.
 */
public interface BackupListHolder {
    List<BackupEntry> getBackups();
}
