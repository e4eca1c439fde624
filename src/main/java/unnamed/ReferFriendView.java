/*
 * Contract the referral presenter drives: loading state and a share chooser for a ReferralInfo.
 */
package unnamed;

public interface ReferFriendView extends Presentable<ActionCallback> {

    void hideLoading();

    void setLoadingVisible(boolean active);

    void showShareChooser(ReferralInfo inviteCode);
}
