/*
 * Shows referral details in a RecyclerView and opens a share chooser for the referral signup link.
 * onCreate builds the adapter that onViewCreated later attaches. presenter is set only through
 * setPresenter and must be in place before onStart calls start. Which share target the user picked
 * is recorded either by the launcher result or by a broadcast, depending on the platform level.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.accountsettings.referfriend.ReferFriendBroadcastReceiver;
import com.brirotix.orbic.R;

import java.util.List;

public final class ReferFriendFragment extends BaseStateActivity implements ReferFriendView {

    public ActionCallback presenter;
    public RecyclerView recyclerView;
    public ReferFriendsAdapter adapter;
    /**
     * Registered in a field initializer, so it exists before any lifecycle callback runs.
     */
    public final ActivityResultLauncher<Intent> shareLauncher = ActivityResultHelper.Companion
            .registerFragmentResult(this, result -> onShareResult(result));

    /**
     * The result itself is ignored. Every return through the launcher records ShareTarget.other().
     */
    private static UnitValue onShareResult(UpdateResult result) {
        ShareTargets.recordChoice(ShareTarget.other());
        return UnitValue.INSTANCE;
    }

    private void setupToolbar() {
        ToolbarView toolbar = getToolbar();

        toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
        toolbar.setTitle(R.string.refer_friend_screen_title);
    }

    private void bindRecyclerView(View view) {
        recyclerView = (RecyclerView) ViewFinder.find(view, R.id.refer_friend_recycle_view);
    }

    /**
     * The adapter must already exist, which holds because onCreate runs before onViewCreated.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
    }

    /****************************************************************************
     * Presentable Lifecycle
     ****************************************************************************/

    @Override
    public void notifyListenersStart() {
        // The toolbar is configured after the superclass start notification.
        super.notifyListenersStart();
        setupToolbar();
    }

    @Override
    public boolean isActive() {
        // Active means the fragment is currently added to its host.
        return isAdded();
    }

    @Override
    public void setPresenter(ActionCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The constructed presenter is not stored here. The field is filled only via setPresenter.
        new ReferralCodePresenter(this, ServiceLocator.getInstance().getApi());
        adapter = new ReferFriendsAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.refer_friend_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindRecyclerView(view);
        setupRecyclerView();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    public void onRouteActivated() {
        super.onRouteActivated();
        ((ChainStep) EventTracker.observeSettings().event(Keys.referFriend())).track();
    }

    @Override
    public void onStateReady(ReferralStorageInfo state) {
        // The adapter summary comes from getState(), not from the state argument.
        invalidate();
        adapter.setSummary(getState());
    }

    /**
     * Actions are forwarded only while the fragment is added.
     */
    public void reloadIfActive() {
        if (isActive()) {
            presenter.onAction();
        }
    }

    /****************************************************************************
     * ReferFriendView
     ****************************************************************************/

    @Override
    public void showShareChooser(ReferralInfo referral) {
        Context context = getContext();

        String title = getString(R.string.refer_friend_chooser_title);
        String url = referral.signupShortUrl;

        List<LabeledIntent> labeledIntents = ShareTargets.buildIntents(context, url);
        // The first built intent becomes the chooser target and the rest become extra choices,
        // e.g. four intents give one target and three extras. An empty list would make remove(0)
        // throw.
        Intent initialIntent = labeledIntents.remove(0);
        Intent shareIntent;
        // without a chooser callback, the share is reported through the launcher result
        boolean callback = false;

        // From API 22 the chooser reports the picked target to ReferFriendBroadcastReceiver
        // through an IntentSender. FLAG_CANCEL_CURRENT replaces any earlier pending intent, and
        // FLAG_IMMUTABLE is added from API 23, where it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            PendingIntent pending = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, ReferFriendBroadcastReceiver.class),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                            PendingIntent.FLAG_CANCEL_CURRENT);
            shareIntent = Intent.createChooser(initialIntent, title, pending.getIntentSender());
        } else {
            shareIntent = Intent.createChooser(initialIntent, title);
            callback = true;
        }

        // The array is sized to the remaining list, so all leftover intents are passed as initial
        // intents.
        LabeledIntent[] intents = labeledIntents.toArray(new LabeledIntent[labeledIntents.size()]);
        shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);

        // Only the pre-22 path goes through the launcher, so onShareResult records the choice. The
        // newer path relies on the broadcast instead.
        if (callback) {
            shareLauncher.launch(shareIntent);
        } else {
            startActivity(shareIntent);
        }
    }

    @Override
    public void hideLoading() {
        // Hiding the loading dialog is delegated to Analytics3 rather than handled by this
        // fragment.
        Analytics3.hideDialog();
    }

    @Override
    public void setLoadingVisible(boolean active) {
        // The adapter updates its holders' loading state against the bound recycler view, which
        // must be set by onViewCreated first.
        adapter.updateHolderState(recyclerView, active);
    }
}
