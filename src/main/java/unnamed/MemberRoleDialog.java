/*
 * Shows a dialog that changes one member's role between contributor and co-owner. The member
 * record travels in the arguments bundle and is read back in onCreate. It drives the first
 * selection, the description wording, the title and the avatar. Tapping an option updates
 * selectedRole and enables the positive button only when the choice differs from the member's
 * current role. The positive action sends a role-change request in that case and then closes the
 * dialog.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.brirotix.app.App;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.mediaitem.AvatarDecorator;
import com.brirotix.ui.mediaitem.AvatarRenderer;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.CircleOverlayRenderer;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;

public final class MemberRoleDialog extends BaseDialog {
    public SnapshotRecord member;
    public int selectedRole;

    /**
     * Stores the whole member record under the key that loadMember reads, and shows the dialog
     * with no tag.
     */
    public static void showForMember(androidx.fragment.app.FragmentManager manager, SnapshotRecord member) {
        Bundle args = new Bundle();
        args.putSerializable("ARG_MEMBER_ID", member);

        MemberRoleDialog dialog = new MemberRoleDialog();
        dialog.setArguments(args);

        dialog.show(manager, null);
    }

    @Override
    public int getCustomLayoutResId() {
        return R.layout.mi_drive_members_change_role_dialog_layout;
    }

    @Override
    public int getCustomIconLayoutResId() {
        return R.layout.mi_drive_members_change_role_dialog_icon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads the member before the view is created, because onViewCreated reads its fields.
        loadMember();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View contributor = view.findViewById(R.id.mi_drive_change_role_dialog_contributor);
        View coowner = view.findViewById(R.id.mi_drive_change_role_dialog_coowner);

        TextView coownerDescription =
                ViewFinder.find(view, R.id.mi_drive_change_role_dialog_coowner_description);
        // A flags value of zero selects the owner wording for the co-owner description; any other
        // value selects the co-owner wording.
        if (member.flags == 0) {
            coownerDescription.setText(FormattedText2.ofResource(R.string.mi_drive_change_role_dialog_coowner_description_for_owner));
        } else {
            coownerDescription.setText(
                    FormattedText2.ofResource(R.string.mi_drive_change_role_dialog_coowner_description_for_coowner));
        }

        // Role codes used here: 1 means co-owner and preselects that option; any other value
        // preselects contributor.
        selectedRole = member.count;
        if (selectedRole == 1) {
            coowner.setActivated(true);
        } else {
            contributor.setActivated(true);
        }

        // Stays disabled until setRole records a role that differs from the member's current one.
        setPositiveEnabled(false);

        contributor.setOnClickListener(v -> selectContributor(contributor, coowner, v));
        coowner.setOnClickListener(v -> selectCoowner(coowner, contributor, v));
    }

    @Override
    public void setupContent() {
        titleView.setText(FormattedText2.ofResource(R.string.mi_drive_change_role_dialog_title,
                member.label));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        positiveButtonTitle.setText(FormattedText2.ofResource(R.string.mi_drive_change_role_dialog_change_role));
        positiveButtonTitle.setTextColor(ColorCompat.getColor(getContext(), R.color.accent));
        negativeButton.setText(FormattedText2.ofResource(R.string.mi_drive_change_role_dialog_cancel));

        bindMemberInfo();
    }

    @Override
    public void setupButtons() {
        imageView.setVisibility(View.GONE);

        customIconView.setVisibility(View.VISIBLE);
        customLayoutView.setVisibility(View.VISIBLE);

        // defaultLayout may be absent, so it is hidden only when it is present.
        if (defaultLayout != null) {
            defaultLayout.setVisibility(View.GONE);
        }
        positiveButtonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPositiveAction() {
        // Does nothing while the dialog is not active, and the dialog stays open.
        if (!isActive()) {
            return;
        }

        // The member's timestamp is passed as the request's operation id.
        saveRole(member.timestamp);

        dismiss();
    }

    @Override
    public void onMiddleAction() {
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    /**
     * Tapping the option that is already active changes nothing; otherwise the highlight moves to
     * contributor and role 2 is recorded.
     */
    public final void selectContributor(View contributor, View coowner, View v) {
        if (!contributor.isActivated()) {
            contributor.setActivated(true);
            coowner.setActivated(false);
            setRole(2);
        }
    }

    /**
     * Mirrors selectContributor for co-owner, and records role 1.
     */
    public final void selectCoowner(View coowner, View contributor, View v) {
        if (!coowner.isActivated()) {
            coowner.setActivated(true);
            contributor.setActivated(false);
            setRole(1);
        }
    }

    public final void loadMember() {
        Bundle args = getArguments();
        // getArguments returns null when the dialog was created without arguments, and this line
        // then throws; showForMember supplies the arguments.
        member = (SnapshotRecord)args.getSerializable("ARG_MEMBER_ID");
    }

    /**
     * Example: for a co-owner (1), tapping contributor sets 2 and enables the button, and tapping
     * co-owner again sets 1 and disables it.
     */
    public final void setRole(int role) {
        selectedRole = role;
        setPositiveEnabled(member.count != role);
    }

    public final void saveRole(long operationId) {
        // Sends nothing when the selection equals the current role; otherwise selectedRole is
        // passed through setMiDriveId.
        if (selectedRole != member.count) {
            new ChangeMemberRoleRequest()
                    .setOperationId(operationId)
                    .setMiDriveId(selectedRole)
                    .sendChangeMemberRole(getContext());
        }
    }

    /**
     * Builds the avatar icon. The decorators are placed in one shared decoration context in this
     * array order. The last two draw with SRC_IN blending, and the avatar decorator is sized to
     * 24dp converted to pixels.
     */
    public final void bindMemberInfo() {
        int iconSize = Utilities.dpToPx(getResources(), 24);
        MediaItemView iconView = ViewFinder.find(customIconView, R.id.mi_drive_change_role_dialog_icon);


        MediaItemDecorator.DecorationContext SharedState = new MediaItemDecorator.DecorationContext(getContext());

        AvatarRenderer avatarRender = new AvatarRenderer(SharedState);
        CircleOverlayRenderer maskRenderer = new CircleOverlayRenderer();

        BitmapDecorator bitmapDecorator = new BitmapDecorator(SharedState, true);
        PorterDuff.Mode blendMode = PorterDuff.Mode.SRC_IN;

        SharedState.setDecoratorArray(new MediaItemDecorator[]{avatarRender, maskRenderer,
                bitmapDecorator.withBlendMode(blendMode),
                new AvatarDecorator(SharedState, iconSize).withBlendMode(blendMode)});
        iconView.setSharedState(SharedState);

        // The thumbnail is shown only when both seen values exist and App.isValidCount accepts
        // lastSeen; the text always gets the initials of the label.
        boolean showThumbnail = member.firstSeen != null && member.lastSeen != null
                && App.isValidCount(member.lastSeen);
        if (showThumbnail) {
            iconView.setICItemInfo(new ItemInfo4(member.firstSeen, member.lastSeen));
        }
        iconView.setShouldShowThumbnail(showThumbnail);

        iconView.setText(Utilities.getInitials(member.label));
    }
}
