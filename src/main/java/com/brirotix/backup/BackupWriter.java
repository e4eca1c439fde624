/*
 * Writes calls, contacts and SMS from the device into a BackupOutput, the reverse of the restore
 * chains. Each write method pairs a loader as the primary stage with a backup writer as the
 * secondary stage, adding cleaning or filtering stages between them, and passes the writer the
 * shared metadata builder. The chain is added to the one ContentBatch and run only when the batch
 * reports its permissions; otherwise that kind is skipped with a debug log.
 */
package com.brirotix.backup;

import android.content.Context;

import java.io.IOException;

import unnamed.BackupOutput;
import unnamed.CallBackupWriter;
import unnamed.CallLogProvider;
import unnamed.ChainBuilder;
import unnamed.ContactBackupWriter;
import unnamed.ContactDataCleaner;
import unnamed.ContactDataNormalizer;
import unnamed.ContactsLoader;
import unnamed.ContentBatch;
import unnamed.ItemTypeFilter;
import unnamed.Logger5;
import unnamed.SmsBackupWriter;
import unnamed.SmsLogLoader;

public final class BackupWriter {
  public final ContentBatch batch;
  /**
   * Despite its name, this is the destination: it is passed to every backup writer stage, not to
   * the loaders.
   */
  public final BackupOutput source;
  public final BackupMetadata.Builder metadataBuilder;
  public final String backupName;

  public BackupWriter(Context context, BackupOutput source, BackupMetadata.Builder metadataBuilder, String backupName) {
    batch = new ContentBatch(context);
    this.source = source;
    this.metadataBuilder = metadataBuilder;
    this.backupName = backupName;
  }

  public final void writeCalls() throws IOException {
    ChainBuilder contentChain = new ChainBuilder()
        .setPrimary(new CallLogProvider(backupName))
        .setSecondary(new CallBackupWriter(source, metadataBuilder, backupName));

    // Missing permissions skip only this kind; the other write methods still check and run their
    // own chains.
    if (batch.hasPermissions(contentChain)) {
      batch.add(contentChain);
      batch.runAll();
    } else {
      Logger5.debug(backupName, "skipped calls because of missing permissions");
    }
  }

  public final void writeContacts() throws IOException {
    ChainBuilder contentChain =
        new ChainBuilder()
            .setPrimary(new ContactsLoader(backupName))
            .addItem(new ContactDataCleaner(backupName))
            .addItem(new ContactDataNormalizer(backupName))
            .setSecondary(new ContactBackupWriter(source, metadataBuilder, backupName));

    if (batch.hasPermissions(contentChain)) {
      batch.add(contentChain);
      batch.runAll();
    } else {
      Logger5.debug(backupName, "skipped contacts because of missing permissions");
    }
  }

  public final void writeSms() throws IOException {
    ChainBuilder contentChain =
        new ChainBuilder()
            .setPrimary(new SmsLogLoader(backupName))
            .addItem(new ItemTypeFilter())
            .setSecondary(new SmsBackupWriter(source, metadataBuilder, backupName));

    if (batch.hasPermissions(contentChain)) {
      batch.add(contentChain);
      batch.runAll();
    } else {
      Logger5.debug(backupName, "skipped sms because of missing permissions");
    }
  }
}
