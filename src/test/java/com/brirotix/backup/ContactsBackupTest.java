package com.brirotix.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.brirotix.AppStart;
import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SidebarActivity;

import com.brirotix.JobTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import server.BriroTixServer;
import server.ServerData;
import unnamed.RestoreContentDialog;
import unnamed.SidebarTab;

/**
 * The contacts backup job: the backup settings screen's Back up now zips the device's contacts
 * (WorkManager, BackupExecutor) to the server, as does the daily alarm, and its Restore now writes them back to a device
 * that lost them (ProgressReporter, ContactRestorer).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsBackupTest extends JobTestSupport {
    private static final Uri RAW_CONTACTS = Uri.parse("content://com.android.contacts/raw_contacts");
    private static final Uri DATA = Uri.parse("content://com.android.contacts/data");
    private final Application app = RuntimeEnvironment.getApplication();
    private BriroTixServer server;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true); // the home screen's indicator animates: frames come as the clock moves
        server = startServer();
        phone();
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.GET_ACCOUNTS);
        // Ann has an account whose address she confirmed (a backup waits for that); she signs in.
        account(server, "ann@brirotix.test", "abc123").confirmed = true;
        signIn("ann@brirotix.test", "abc123");
    }

    @Test
    public void backedUpContactsAreRestoredToADeviceThatLostThem() throws Exception {
        addContact("Ann", "Lee", "+15550100");
        addContact("Bob", "Roy", "+15550199");
        // Home screen, the sidebar's account section, its Backup row.
        SidebarActivity activity = Robolectric.buildActivity(SidebarActivity.class).setup().get();
        activity.selectSection(SidebarTab.account);
        await(() -> activity.findViewById(R.id.account_backup_settings) != null);
        activity.findViewById(R.id.account_backup_settings).performClick();
        await(() -> activity.findViewById(R.id.backup_now_button) != null);
        activity.findViewById(R.id.backup_now_button).performClick();
        ServerData.Account account = server.state.accounts.values().iterator().next();
        await(() -> !account.backups.isEmpty());
        String contacts = entry(account.backups.values().iterator().next(), "contacts.json");
        assertTrue(contacts, contacts.contains("\"Lee\"") && contacts.contains("+15550199"));
        await(() -> activity.findViewById(R.id.backup_last_date).isShown());
        // Daily sets the auto backup alarm; when it fires, a second backup is made.
        Spinner frequency = activity.findViewById(R.id.backup_frequency_spinner);
        frequency.getOnItemSelectedListener().onItemSelected(frequency, null, 1, 1);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        await(() -> autoBackup(alarms) != null);
        autoBackup(alarms).send();
        await(() -> account.backups.size() == 2);

        app.getContentResolver().delete(DATA, null, null);
        app.getContentResolver().delete(RAW_CONTACTS, null, null);
        // The restore tab lists the backup with its date and the device that made it; Restore now, Restore.
        Spinner backups = activity.findViewById(R.id.restore_date_spinner);
        await(() -> backups.getAdapter().getCount() == 2);
        TextView device = backups.getAdapter().getView(0, null, backups).findViewById(R.id.label_device);
        assertEquals(Build.MODEL, device.getText().toString());
        activity.findViewById(R.id.restore_now_button).performClick();
        FragmentManager restore = FragmentManager.findFragment(activity.findViewById(R.id.restore_now_button)).getChildFragmentManager();
        await(() -> restore.findFragmentByTag(RestoreContentDialog.TAG) != null);
        restore.findFragmentByTag(RestoreContentDialog.TAG).requireView().findViewById(R.id.base_dialog_positive_button_layout).performClick();
        List<String> names = new ArrayList<>();
        await(() -> {
            names.clear();
            try (Cursor cursor = app.getContentResolver().query(DATA, new String[] {"data3"}, null, null, null)) {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(0));
                }
            }
            return names.contains("Roy");
        });
        assertTrue(names.toString(), names.contains("Lee"));
        // Restored again onto the phone that has them now: each is kept once (ContactFilter skips what the phone holds).
        await(() -> activity.findViewById(R.id.restore_now_button).isShown());
        activity.findViewById(R.id.restore_now_button).performClick();
        await(() -> restore.findFragmentByTag(RestoreContentDialog.TAG) != null);
        restore.findFragmentByTag(RestoreContentDialog.TAG).requireView().findViewById(R.id.base_dialog_positive_button_layout).performClick();
        await(() -> !unnamed.ProgressReporter.isRunning());
        settle();
        try (Cursor cursor = app.getContentResolver().query(RAW_CONTACTS, null, null, null, null)) {
            assertEquals(2, cursor.getCount());
        }
    }

    /** The host's contacts store; as Android's provider, it takes an empty selection for none. */
    public static class Contacts extends AppStart.DeviceStore {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return super.query(uri, projection, TextUtils.isEmpty(selection) ? null : selection, args, order);
        }
    }

    /** A contact saved on the device: its raw contact with name and phone data rows. */
    private void addContact(String given, String family, String phone) {
        ContentValues raw = new ContentValues();
        raw.put("deleted", 0);
        raw.put("starred", 0);
        long id = android.content.ContentUris.parseId(app.getContentResolver().insert(RAW_CONTACTS, raw));
        String[][] rows = {{"vnd.android.cursor.item/name", given + " " + family, given, family},
                {"vnd.android.cursor.item/phone_v2", phone, "2", null}};
        for (String[] row : rows) {
            ContentValues data = new ContentValues();
            data.put("raw_contact_id", id);
            data.put("mimetype", row[0]);
            data.put("data1", row[1]);
            data.put("data2", row[2]);
            data.put("data3", row[3]);
            app.getContentResolver().insert(DATA, data);
        }
    }

    private static PendingIntent autoBackup(ShadowAlarmManager alarms) {
        return alarms.getScheduledAlarms().stream().map(alarm -> alarm.operation).filter(operation -> shadowOf(operation)
                .getSavedIntent().getAction().equals("com.brirotix.intent.action.AUTO_BACKUP")).findFirst().orElse(null);
    }

    private static String entry(byte[] zip, String name) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                if (e.getName().equals(name)) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }
}
