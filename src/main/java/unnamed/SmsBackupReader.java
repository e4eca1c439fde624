/*
 * Reads SMS records from the sms.json entry of a backup zip, parsing it with Gson as a JSON list
 * of SmsRecord. A missing entry or a JSON null yields an empty list, and the reader is closed even
 * when parsing throws.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class SmsBackupReader implements BackupSource<SmsRecord> {

	public final ZipFile zipFile;
	public final String sourceName;

	public SmsBackupReader(ZipFile zipFile, String sourceName) {
		this.zipFile = zipFile;
		this.sourceName = sourceName;
	}

	@Override
	public String[] getRequiredPermissions() {
		// No permissions are needed, since the data comes only from the zip file.
		return StringUtils.EMPTY_STRING_ARRAY;
	}

	@Override
	public List<SmsRecord> read(Context context) throws IOException, SecurityException {
		List<SmsRecord> result;
		ZipEntry zipEntry = zipFile.getEntry("sms.json");
		if (zipEntry == null) {
			return Collections.emptyList();
		} else {
			InputStreamReader reader = new InputStreamReader(zipFile.getInputStream(zipEntry));
			try {
				Gson gson = new Gson();
				result = gson.fromJson(reader, new TypeToken<List<SmsRecord>>() {
				}.getType());
			} finally {
				Utilities.closeQuietly(reader);
			}
		}

		if (result == null) {
			result = Collections.emptyList();
		}
		Logger5.g(sourceName, "sms are read from the backup: count=%d", result.size());
		return result;
	}
}
