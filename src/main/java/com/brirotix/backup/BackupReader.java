/*
 * Restores calls, contacts and SMS from a backup zip. Each read method builds a chain whose
 * primary stage reads one kind of entry from the zip, optional middle stages process it, and a
 * secondary stage restores it using the shared metadata builder. The chain is added to the single
 * ContentBatch and run only if the batch reports the needed permissions; otherwise that kind is
 * skipped with a debug log.
 */
package com.brirotix.backup;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

import unnamed.CallLogRestorer;
import unnamed.ChainBuilder;
import unnamed.ContactDataCleaner;
import unnamed.ContactDataNormalizer;
import unnamed.ContactRestorer;
import unnamed.ContentBatch;
import unnamed.ItemTypeFilter;
import unnamed.Logger5;
import unnamed.SmsBackupReader;
import unnamed.SmsRestorer;
import unnamed.ZipCallsReader;
import unnamed.ZipContactsReader;

public final class BackupReader {
  public final ContentBatch batch;
  public final ZipFile zipFile;
  public final BackupMetadata.Builder metadataBuilder;
  /**
   * Used as the log tag here and passed to each stage of every chain.
   */
  public final String backupName;

  public BackupReader(Context context, ZipFile zipFile,
               BackupMetadata.Builder metadataBuilder, String backupName) {
    batch = new ContentBatch(context);

    this.zipFile = zipFile;
    this.metadataBuilder = metadataBuilder;
    this.backupName = backupName;
  }

  public final void readCalls() throws IOException {

    ChainBuilder contentChain = new ChainBuilder()
        .setPrimary(new ZipCallsReader(zipFile, backupName))
        .setSecondary(new CallLogRestorer(metadataBuilder, backupName));

    if (batch.hasPermissions(contentChain)) {
      batch.add(contentChain);
      batch.runAll();
    } else {
      Logger5.debug(backupName, "skipped calls because of missing permissions");
    }
  }

  public final void readContacts() throws IOException {
    // Contacts get two middle stages, ContactDataCleaner then ContactDataNormalizer, added before
    // the restorer is set.
    ChainBuilder contentChain =
            new ChainBuilder().setPrimary(new ZipContactsReader(zipFile, backupName))
            .addItem(new ContactDataCleaner(backupName))
            .addItem(new ContactDataNormalizer(backupName))
            .setSecondary(new ContactRestorer(metadataBuilder, backupName));

    if (batch.hasPermissions(contentChain)) {
      batch.add(contentChain);
      batch.runAll();
    } else {
      Logger5.debug(backupName, "skipped contacts because of missing permissions");
    }
  }

  public final void readSms() throws IOException {

    // SMS get an ItemTypeFilter stage between the zip reader and the restorer.
    ChainBuilder contentChain =
            new ChainBuilder().setPrimary(new SmsBackupReader(zipFile, backupName))
                    .addItem(new ItemTypeFilter())
                    .setSecondary(new SmsRestorer(metadataBuilder, backupName));

    if (batch.hasPermissions(contentChain)) {
      batch.add(contentChain);
      batch.runAll();
    } else {
      Logger5.debug(backupName, "skipped sms because of missing permissions");
    }
  }
}
