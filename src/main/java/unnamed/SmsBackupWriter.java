/*
 * Writes a list of SMS records into a backup archive as a JSON array in the "sms.json" entry and
 * records the count in the backup metadata. The count is set even for an empty list, and in that
 * case no entry is written.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.brirotix.backup.BackupMetadata;

import java.io.IOException;
import java.util.List;

public final class SmsBackupWriter implements DataProcessor<List<SmsRecord>, Void> {
	public final BackupArchive storage;
	public final BackupMetadata.Builder metadata;
	public final String backupName;

	public SmsBackupWriter(BackupArchive storage, BackupMetadata.Builder metadata, String backupName) {
		this.storage = storage;
		this.metadata = metadata;
		this.backupName = backupName;
	}

	@Override
	public String[] getRequiredPermissions() {
		return BackupPermissions.REQUIRED;
	}

	@Override
	public Void process(List<SmsRecord> smses, Context ctx) throws IOException {
		metadata.setSmsCount(smses.size());

		if (smses.size() != 0) {
			JsonWriter writer = new JsonWriter(storage.openWriter("sms.json"));
			// The explicit list type makes Gson serialize each element as an SmsRecord.
			new Gson().toJson(smses, new TypeToken<List<SmsRecord>>() {
			}.getType(), writer);
			writer.flush();

			AppLog.info(backupName, "sms are written to the backup: count=%d", smses.size());
		}
		// Always returns null, as the Void result type requires.
		return null;
	}

}
