package unnamed;

import android.content.Context;
import android.util.Log;

import com.brirotix.backup.BackupMetadata;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Writes the contacts to contacts.json in the archive, each photo to an entry of its own that the
 * JSON names, and records their count in the metadata.
 */
public final class ContactBackupWriter implements DataProcessor<List<ContactRecord>, Void> {
    public final BackupOutput storage;
    public final BackupMetadata.Builder metadata;
    public final String backupName;
    public int photoCount;

    public ContactBackupWriter(BackupOutput storage, BackupMetadata.Builder metadata, String backupName) {
        this.storage = storage;
        this.metadata = metadata;
        this.backupName = backupName;
    }

    @Override
    public String[] getRequiredPermissions() {
        return BackupPermissions.REQUIRED;
    }

    /**
     * Stores the bytes as a new entry and returns its name, which ZipContactsReader loads back.
     */
    public final String writePhoto(byte[] bytes) throws IOException {
        String name = "photos/" + (++photoCount);
        OutputStream out = storage.openStream(name);
        out.write(bytes);
        out.flush();
        return name;
    }

    @Override
    public Void process(List<ContactRecord> contacts, Context context) throws IOException {
        metadata.setContactsCount(contacts.size());
        if (contacts.size() != 0) {
            for (ContactRecord contact : contacts) {
                JsonArray rows = new JsonArray();
                for (ContactData row : contact.data) {
                    JsonObject json = row.toJson(this::writePhoto);
                    if (json != null) {
                        rows.add(json);
                    }
                }
                contact.rawData = rows;
            }
            JsonWriter writer = new JsonWriter(storage.openWriter("contacts.json"));
            new Gson().toJson(contacts, new TypeToken<List<ContactRecord>>() {
            }.getType(), writer);
            writer.flush();
            Log.i(backupName, "contacts are written to the backup: count=" + contacts.size());
        }
        return null;
    }
}
