/*
 * Stand-in for the ad schedule download, an ad service that is not rebuilt here: no schedule server
 * can be had, so the task only records when the refresh ran, and the manager keeps the schedule it
 * already holds.
 */
package unnamed;

import android.os.AsyncTask;

import com.brirotix.ads.config.AdConfigManager;

public class AdConfigRefreshTask extends AsyncTask<Void, Void, Void> {
    public final CacheContext host;
    public final AdConfigManager manager;
    public final boolean force;

    public AdConfigRefreshTask(CacheContext host, AdConfigManager manager, boolean force) {
        this.host = host;
        this.manager = manager;
        this.force = force;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Logger5.debug("AdsConfig", "ads: refresh: no schedule server; force=%s", force);
        manager.saveRefreshTime(System.currentTimeMillis());
        return null;
    }
}
