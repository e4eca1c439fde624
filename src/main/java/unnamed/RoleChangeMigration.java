/*
 * Changes a drive member's role in the local database as a sync action. run builds the new values,
 * the role plus a sync flag of 1, and applies them in a transaction. It then shows a notification
 * and reports Ok. The update touches the member only if its role differs, and only then logs an
 * event and marks member data for sync.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

public class RoleChangeMigration implements ChallengeAction {

    public final ChangeMemberRoleRequest roleSpec;

    public RoleChangeMigration(ChangeMemberRoleRequest roleSpec) {
        this.roleSpec = roleSpec;
    }

    public final void applyRoleChange(EntryBuilder entry, SQLiteDatabase db, SyncContext syncContext) {
        // Because of the role-not-equal condition, repeating the same change updates zero rows.
        int count = MemberTable.getTable().update(db).where(MemberTable.memberId.equal(roleSpec.getOperationId().longValue())
                .and(MemberTable.role.notEqual(roleSpec.getMiDriveId()))).set(entry).execute();
        // When no row changed, no event is sent, no URI is added and nothing is marked dirty.
        if (count == 0) {
            return;
        }

        String roleName;
        // getMiDriveId supplies the role value: 1 is logged as Co-owner and any other value as
        // Contributor.
        if (roleSpec.getMiDriveId() == 1) {
            roleName = "Co-owner";
        } else {
            roleName = "Contributor";
        }
        EditorEvents.getChangeRoleEvent().withPath(roleName).send();
        syncContext.addUri(ProviderContract.MiDriveMembersContract.CONTENT_URI);
        syncContext.markDirty(FactoryRegistry.MEMBERS);
    }

    @Override
    public SyncResult run(TaskContext ctx) {
        EntryBuilder entry = new EntryBuilder();
        entry.putLong(MemberTable.role, roleSpec.getMiDriveId());
        entry.putLong(MemberTable.syncRole, 1L);
        ctx.runInTransaction((db, context) -> {
            applyRoleChange(entry, db, context);
        });
        // The notification is shown even when the update changed nothing.
        ctx.getUi().builder()
                .setSubtitle(FormattedText2.ofResource(R.string.mi_drive_role_changed_notification))
                .show();
        return SyncResult.Ok;
    }
}
