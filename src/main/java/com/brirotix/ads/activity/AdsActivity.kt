/*
 * Base activity that forwards each lifecycle and back-press callback to the trackers supplied by
 * the ads controller, and keeps one AdsClient supplied with the current banner and medrec views.
 * onCreate picks up the controller and its trackers. onStart applies views from the controller's
 * bannerView and medrecView and keeps the resulting handles in disposables; onStop clears them and
 * onDestroy disposes the container. Views reach the client through setBannerView and
 * setMedrecView, while setAdsClient and detachClient hand the views from one client to the next
 * and remove them from their old parent.
 */
package com.brirotix.ads.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.brirotix.app.BaseActivity
import unnamed.ActivityLifecycleObserver
import unnamed.AdSize
import unnamed.AdsController
import unnamed.Analytics
import unnamed.AndroidSchedulers
import unnamed.Subscriptions

/**
 * Represents Activity that needs to subscribe to all ad events.
 */
abstract class AdsActivity : BaseActivity() {
    /**
     * Null when Analytics.getInstance or adsController() yields null; every use below is
     * null-safe, so the activity then runs without ads.
     */
    var adSource: AdsController? = null
        private set
    private var bannerView: View? = null
    private var medrecView: View? = null
    private val disposables = Subscriptions()
    /**
     * Stays empty unless a controller is found in onCreate, so every forEach below is then a
     * no-op.
     */
    private var plugins: Array<ActivityLifecycleObserver> = arrayOf()

    private var client: AdsClient? = null

    /**
     * Skips the callback when the view equals the stored one, so a repeated value does not notify
     * the client again.
     */
    private fun setBannerView(v: View?) {
        if (bannerView == v) return
        bannerView = v
        client?.onBannerViewChanged(v)
    }

    private fun setMedrecView(v: View) {
        if (medrecView == v) return
        medrecView = v
        client?.onMedrecViewChanged(v)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        adSource = Analytics.getInstance(this)?.adsController()
        adSource?.let {
            plugins = it.trackers
        }

        plugins.forEach {
            it.onActivityCreated(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        plugins.forEach {
            it.onActivityDestroyed(this)
        }

        disposables.dispose()
    }

    override fun onPause() {
        super.onPause()
        plugins.forEach {
            it.onActivityPaused(this)
        }
        // Paired with attach in onResume, so the controller is bound to this activity only between
        // resume and pause.
        adSource?.detach(this)

    }

    override fun onRestart() {
        super.onRestart()
        plugins.forEach {
            it.onActivityRestarted(this)
        }
    }

    override fun onResume() {
        super.onResume()
        adSource?.attach(this)
        plugins.forEach {
            it.onActivityResumed(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Applies the non-null value from n0() first, then stores the handle returned by the N/T
        // chain in disposables so onStop can release it; because onStop clears the container, each
        // start adds a fresh handle.
        adSource?.bannerView?.let {
            it.n0()?.let {
                setBannerView(it)
            }
        }

        adSource?.bannerView
            ?.N(AndroidSchedulers.mainThread())
            ?.T {
                setBannerView(it)
            }
            ?.let {
                disposables.add(it)
            }

        adSource?.medrecView?.let {
            it.n0()?.let {
                setMedrecView(it)
            }
        }

        adSource?.medrecView
            ?.N(AndroidSchedulers.mainThread())
            ?.T {
                setMedrecView(it)
            }
            ?.let {
                disposables.add(it)
            }

        plugins.forEach {
            it.onActivityStarted(this)
        }
    }

    override fun onStop() {
        super.onStop()
        plugins.forEach {
            it.onActivityStopped(this)
        }
        // Releases the handles added in onStart; onDestroy later calls dispose() on the same
        // container.
        disposables.clear()
    }
    override fun onBackPressed() {
        super.onBackPressed()
        plugins.forEach {
            it.onBackPressed(this)
        }
    }

    /**
     * Notifies the current client that an ad of the given type should be requested.
     */
    fun notifyAdType(adType: AdSize) {
        when (adType) {
            AdSize.BANNER -> {
                client?.onBannerRequested()
            }
            AdSize.MEDREC -> {
                client?.onMedrecRequested()
            }
            // Fullscreen requests need no client callback.
            AdSize.FULLSCREEN -> {}
        }
    }

    /**
     * Set the banner view or med rec view holder for ads to be attached and detached from.
     */
    fun setAdsClient(newClient: AdsClient) {
        // Identity check, so setting the current client again does not re-deliver the views.
        if (client === newClient) {
            return
        }
        // Detaching first removes the views from the old client's parent; Android's ViewGroup
        // rejects adding a child that still has a parent, so otherwise the new client could not
        // attach them.
        client?.let {
            detachClient(it)
        }
        // Either view may still be null if none has been applied yet; later changes reach the
        // client through setBannerView and setMedrecView.
        newClient.onMedrecViewChanged(medrecView)
        newClient.onBannerViewChanged(bannerView)
        client = newClient
    }

    /**
     * If the client is the current client, remove all views so that ads can no longer attach
     */
    fun detachClient(adsClient: AdsClient) {
        // Clients that are not current are ignored, so a late detach from an old client cannot
        // strip the views from the active one.
        if (client === adsClient) {
            adsClient.onMedrecViewChanged(null)
            if (medrecView?.parent != null) {
                (medrecView?.parent as ViewGroup).removeView(medrecView)
            }
            adsClient.onBannerViewChanged(null)
            if (bannerView?.parent != null) {
                (bannerView?.parent as ViewGroup).removeView(bannerView)
            }
            client = null
        }
    }

    /**
     * Interface to be provided by any ad consumer.
     */
    interface AdsClient {
        fun onBannerRequested()
        fun onMedrecRequested()
        fun onBannerViewChanged(bannerView: View?)
        fun onMedrecViewChanged(v: View?)
    }
}
