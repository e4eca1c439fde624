/*
 * Moves every file from the old public "Edited Photos" directory into
 * MediaFileUtils.publicEditedDir, deletes the old directory, and asks the media scanner to rescan
 * both the old paths and everything now in the new directory. If the target directory cannot be
 * created, nothing is moved. Any exception is caught and logged, so apply returns normally even
 * when a move fails.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileHelper;
import unnamed.Logger5;
import unnamed.MediaFileUtils;
import unnamed.Upgrade;

final class UpgradeV56 implements Upgrade {
  public UpgradeV56() {
  }

  @Override
  public final void apply(Context context) {
    File oldPublicPhotosDir = Environment.getExternalStoragePublicDirectory("Edited Photos");
    try {
      // There is nothing to migrate when the old directory is absent, which also turns a rerun
      // after a successful delete into a no-op.
      if (!oldPublicPhotosDir.exists()) {
        return;
      }
      if (!MediaFileUtils.publicEditedDir.exists()) {
        boolean ok = MediaFileUtils.publicEditedDir.mkdirs();
        if (!ok) {
          Logger5.info("UpgradeV56", "Unable to create folder %s", MediaFileUtils.publicEditedDir.getAbsolutePath());
          return;
        }
      }
      List<String> scanList = new ArrayList<>();
      for (File oldFile : FileHelper.listFiles(oldPublicPhotosDir, null, true)) {
        scanList.add(oldFile.getAbsolutePath());
        FileHelper.moveToDir(oldFile, MediaFileUtils.publicEditedDir, true);
      }

      if (!FileHelper.delete(oldPublicPhotosDir)) {
        Logger5.info("UpgradeV56", "Unable to delete folder %s after moving files to %s",
            oldPublicPhotosDir.getAbsolutePath(), MediaFileUtils.publicEditedDir.getAbsolutePath());
      }

      // Scanning both lists lets the media store see the old paths that no longer exist as well as
      // the files now in the new directory.
      for(File publicFile : FileHelper.listFiles(MediaFileUtils.publicEditedDir, null, true)) {
        scanList.add(publicFile.getAbsolutePath());
      }

      String [] paths = scanList.toArray(new String[scanList.size()]);

      MediaScannerConnection.scanFile(context, paths, null, null);

    } catch (Exception e) {
      Logger5.info("UpgradeV56", "Unable to rename old edited photos folder %s to %s",
          oldPublicPhotosDir.getAbsolutePath(), MediaFileUtils.publicEditedDir.getAbsolutePath(), e);
    }
  }
}
