/*
 * Restores contacts from a zip backup. It parses the JSON array in "contacts.json" into
 * ContactRecord objects, then each record loads its extra data by entry name from the same zip
 * through readEntry. A backup without "contacts.json" yields an empty list, with no log line.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipContactsReader implements BackupSource<ContactRecord> {
	public final ZipFile zipFile;
	public final String backupName;

	public ZipContactsReader(ZipFile zipFile, String backupName) {
		this.zipFile = zipFile;
		this.backupName = backupName;
	}

	@Override
	public String[] getRequiredPermissions() {
		return BackupPermissions.REQUIRED;
	}

	@Override
	public List<ContactRecord> read(Context ctx) throws IOException {
		final ZipEntry contactsEntry = zipFile.getEntry("contacts.json");
		if (contactsEntry == null) {
			// An absent entry returns an empty list and skips the log line below.
			return Collections.emptyList();
		}

		final InputStreamReader reader = new InputStreamReader(zipFile.getInputStream(contactsEntry));
		final List<ContactRecord> contacts;
		try {
			contacts = new Gson().fromJson(reader, new TypeToken<List<ContactRecord>>() {
			}.getType());
		} finally {
			// The reader is closed whether or not parsing succeeds.
			Utilities.closeQuietly(reader);
		}

		if (contacts.size() != 0) {
			// Each contact loads its extra data through readEntry. A missing entry throws out of
			// read.
			writeContacts(contacts);
		}

		AppLog.info(backupName, "contacts are read from the backup: count=%d", contacts.size());
		return contacts;
	}

	public final byte[] readEntry(String entryName) throws IOException {
		final ZipEntry entry = zipFile.getEntry(entryName);
		if (entry == null) {
			// A missing entry raises FileNotFoundException with its name, and the exception
			// propagates out of read.
			throw new FileNotFoundException("name=" + entryName);
		}

		final InputStream is = zipFile.getInputStream(entry);
		try {
			// Reads the whole entry into memory as one array.
			return StreamUtils.readBytes(is, 0);

		} finally {
			Utilities.closeQuietly(is);
		}
	}

	public final void writeContacts(List<ContactRecord> contacts) throws IOException {
		final BytesLoader in = createContactWriter();

		for (ContactRecord ct : contacts) {
			ct.loadData(in);
		}
	}

	public final BytesLoader createContactWriter() {
		// The loader given to each contact is readEntry bound to this reader's zip file.
		return this::readEntry;
	}

}
