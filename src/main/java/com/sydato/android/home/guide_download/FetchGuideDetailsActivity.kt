/*
 * Fetches a guide's details by id, or redeems a code for one, then sends the user to the matching
 * next screen. onCreate starts the request on the interactor and shows a loading overlay. The
 * interactor then calls back exactly one Listener method, and most of these hide the overlay
 * through fetchComplete before navigating or showing a dialog that finishes the activity. Every
 * input is read on demand from the launching intent's extras. The space-switch flows register an
 * activityObservable observer before calling startActivityForResult, and each observer unregisters
 * itself when its request code returns.
 */
package com.sydato.android.home.guide_download

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import com.sydato.android.R
import com.sydato.android.Space
import com.sydato.android.activity.ActivityDelegate
import com.sydato.android.activity.ObservableActivity
import com.sydato.android.app.activity.SwitchSpaceActivity
import com.sydato.android.attendance.activity.GuideInviteActivity
import com.sydato.android.attendance.ui.LoginRequiredDialogBuilder
import com.sydato.android.component.ComponentProgressIndeterminateOverlay
import com.sydato.android.home.GuideApi
import com.sydato.android.home.model.HomeGuide
import com.sydato.android.home.passphrase.HomeEnterPassphraseActivity
import com.sydato.android.home.util.GuideDetailsInteractor
import com.sydato.android.home.view.AppUpdateRequiredDialogBuilder
import com.sydato.android.home.view.PreviewRateLimitDialogBuilder
import com.sydato.android.model.GuideParams
import com.sydato.android.rest.RetrofitProvider
import com.sydato.android.spaces.SSOLoginSplashActivity
import com.sydato.android.spaces.SpaceResolver
import com.sydato.android.spaces.SpacesApi
import com.sydato.android.spaces.Subspace
import com.sydato.android.spaces.persistence.SpacesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FetchGuideDetailsActivity : ObservableActivity(), GuideDetailsInteractor.Listener {

    /**
     * Request code for the space switch in switchSpaces; the observer there matches results
     * against it.
     */
    val requestCode = 1080

    /**
     * Built with this activity as both context and listener, so request outcomes arrive through
     * the override methods below.
     */
    val guideDetailsInteractor = GuideDetailsInteractor(this, RetrofitProvider.newBuilderApi(GuideApi::class.java), this)

    val spaceResolver = SpaceResolver(SpacesManager.get())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fetch_guide_details)

        // With no non-empty preferred space in the download extras, the request targets the user's
        // current space.
        val spaceUid = if (hasSpaceUid()) spaceUid else SpacesManager.get().currentSpace.uid

        // A redeem launch is recognised only by the presence of the redeem code extra, which the
        // redeem makeIntent overload sets.
        if (isRedeem) {
            guideDetailsInteractor.redeemGuide(redeemCode, spaceUid)
        } else {
            guideDetailsInteractor.getGuideDetails(guideId, spaceUid)
        }

        // Stays visible until a listener callback calls fetchComplete.
        findViewById<ComponentProgressIndeterminateOverlay>(R.id.loading).visibility = View.VISIBLE
    }

    override fun isTranslucentStatus(): Boolean = true

    override fun onGuideDetailsFetched(details: com.sydato.android.home.model.HomeGuide) {
        fetchComplete()

        // When the guide's space needs an SSO logout to switch into, the download starts only
        // after the space switch reports success.
        if (ssoSpaceSwitchRequired(details)) {
            switchSpaces(getOptimalSpace(details), details)
        } else {
            launchGuideDetails(details)
        }
    }

    override fun onStartInviteFlow(details: com.sydato.android.home.model.HomeGuide) {
        fetchComplete()
        val downloadMethod = "link"
        val gatingMethod = if (isRedeem) "code" else "public"

        // Caller-supplied extras keep every field except the gating method, which is overwritten:
        // "code" for redeem, "public" otherwise.
        val downloadExtras = if (hasDownloadExtras()) {
            downloadExtras.buildUpon().gatingMethod(gatingMethod)
        } else {
            DownloadExtras.Builder().downloadMethod(downloadMethod).gatingMethod(gatingMethod)
        }.build()

        GuideInviteActivity.start(this, details, downloadExtras)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onStartPassphraseFlow() {
        fetchComplete()

        // Switches to the requested space and, on success, opens passphrase entry. The observer is
        // registered before startActivityForResult so the result for request code 9000 reaches it.
        // It unregisters on first match and returns true to mark the result handled.
        val intent = SwitchSpaceActivity.makeIntent(this, spaceUid)

        activityObservable.register(object : ActivityDelegate.Observer() {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = if (requestCode == 9000) {
                activityObservable.unregister(this)

                if (resultCode == Activity.RESULT_OK) {
                    finish()
                    HomeEnterPassphraseActivity.start(this@FetchGuideDetailsActivity, false, true)
                } else {
                    finish()
                }

                true
            } else {
                false
            }
        })

        setResult(Activity.RESULT_OK)
        startActivityForResult(intent, 9000)
    }

    /**
     * Each error callback hides the overlay, shows a warning dialog whose OK button finishes, and
     * reports RESULT_CANCELED to the caller.
     */
    override fun onInvalidRedeemCode() {
        fetchComplete()
        makeWarningDialog(R.string.PASSPHRASE_INVALID)
        setResult(Activity.RESULT_CANCELED)
    }

    override fun onLoginRequired() {
        fetchComplete()
        LoginRequiredDialogBuilder(this, LoginRequiredDialogBuilder.Listener { finish() }).show()
        setResult(Activity.RESULT_CANCELED)
    }

    override fun onUnknownError() {
        fetchComplete()
        makeWarningDialog(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN)
        setResult(Activity.RESULT_CANCELED)
    }

    override fun onNetworkError() {
        fetchComplete()
        makeWarningDialog(R.string.ENTER_PASSPHRASE_NO_INTERNET)
        setResult(Activity.RESULT_CANCELED)
    }

    override fun onRateLimitedError() {
        fetchComplete()
        PreviewRateLimitDialogBuilder(this, PreviewRateLimitDialogBuilder.Listener { finish() }).show()
        setResult(Activity.RESULT_CANCELED)
    }

    /**
     * Looks up the requested space to decide whether an SSO login flow can give access.
     * RESULT_CANCELED is set right away, before the asynchronous lookup answers. A failed call,
     * empty body, or space needing no SSO login all end in the generic error dialog.
     */
    override fun onGuideAccessRejected() {
        fetchComplete()

        // Try to retrieve the guide's space to determine if sso login is needed
        RetrofitProvider.newBuilderApi(SpacesApi::class.java).getSpace(spaceUid).enqueue(object : Callback<Space> {
            override fun onResponse(call: Call<Space>, response: Response<Space>) {
                // The null check on the body comes before the non-null assertion below.
                if (response.isSuccessful && response.body() != null) {
                    val spacesManager = SpacesManager.get()
                    val guideSpace = response.body()!!

                    // If an SSO login is needed for the guide's space, launch the SSO login flow for it
                    if (spacesManager.isSsoLoginNeeded(spacesManager.currentSpace, guideSpace)) {
                        // GuideParams carry the space and guide id, so the SSO flow knows which
                        // guide was wanted.
                        val intent = SSOLoginSplashActivity.makeIntent(applicationContext, GuideParams(guideSpace.uid, guideId))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        finish()
                    } else {
                        makeWarningDialog(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN)
                    }
                } else {
                    makeWarningDialog(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN)
                }
            }

            override fun onFailure(call: Call<Space>, t: Throwable) {
                makeWarningDialog(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN)
            }
        })

        setResult(Activity.RESULT_CANCELED)
    }

    /**
     * Unlike the other callbacks, this one neither hides the overlay nor sets a result; the
     * dialog's listener only finishes.
     */
    override fun onAppUpgradeRequired() {
        AppUpdateRequiredDialogBuilder(this, AppUpdateRequiredDialogBuilder.Listener { finish() }).show()
    }

    /**
     * Example: current space A, guide resolves to B. If B is stored locally, the answer is
     * isSsoLogoutNeeded(A, B). If B is unknown locally, or equals A, the answer is false and the
     * guide launches directly.
     */
    private fun ssoSpaceSwitchRequired(guide: HomeGuide): Boolean {
        val spacesManager = SpacesManager.get()
        val guideSpace = getOptimalSpace(guide)
        val currentSpace = spacesManager.currentSpace

        return if (currentSpace.uid != guideSpace.uid && spacesManager.spaceExists(guideSpace.uid)) {
            spacesManager.isSsoLogoutNeeded(spacesManager.currentSpace, spacesManager.getSpace(guideSpace.uid))
        } else {
            false
        }
    }

    /**
     * On RESULT_OK from the switch, the download starts with the already fetched details; any
     * other result just closes this screen.
     */
    private fun switchSpaces(subspace: Subspace, details: com.sydato.android.home.model.HomeGuide) {
        val intent = SwitchSpaceActivity.makeIntent(this, subspace.uid)

        activityObservable.register(object : ActivityDelegate.Observer() {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = if (requestCode == this@FetchGuideDetailsActivity.requestCode) {
                activityObservable.unregister(this)

                if (resultCode == Activity.RESULT_OK) {
                    launchGuideDetails(details)
                } else {
                    finish()
                }

                true
            } else {
                false
            }
        })

        startActivityForResult(intent, requestCode)
    }


    /**
     * The builder stays unbuilt so the preferred space can still be added before build().
     */
    private fun launchGuideDetails(guide: HomeGuide) {
        val downloadMethod = "link"
        val gatingMethod = if (isRedeem) "code" else "public"

        val downloadExtras = if (hasDownloadExtras()) {
            downloadExtras.buildUpon().gatingMethod(gatingMethod)
        } else {
            DownloadExtras.Builder().downloadMethod(downloadMethod).gatingMethod(gatingMethod)
        }

        // If not downloading via redeem code, keep the preferred space
        if (!isRedeem && hasSpaceUid()) {
            downloadExtras.preferredSpace(spaceUid)
        }

        setResult(Activity.RESULT_OK)
        // finish only schedules the activity's teardown, so the download screen below still starts
        // from this context.
        finish()
        DownloadGuideActivity.start(this, guide, downloadExtras.build())
    }

    /**
     * A preferred space from the extras is passed on to the resolver as a hint; without one, it
     * resolves from the guide alone.
     */
    private fun getOptimalSpace(guide: com.sydato.android.home.model.HomeGuide) =
            if (hasSpaceUid()) {
                spaceResolver.resolveOptimalSpace(guide, spaceUid)
            } else {
                spaceResolver.resolveOptimalSpace(guide)
            }

    private fun fetchComplete() {
        findViewById<ComponentProgressIndeterminateOverlay>(R.id.loading).visibility = View.GONE
    }

    private val isRedeem get() = intent.hasExtra(redeemCodeKey)

    /**
     * Declared non-null, so read it only when isRedeem is true.
     */
    private val redeemCode: String get() = intent.getStringExtra(redeemCodeKey)

    /**
     * Yields -1 when the intent has no guide id, as on redeem launches.
     */
    private val guideId get() = intent.getIntExtra(guideIdKey, -1)

    /**
     * Same fallback as in onCreate: preferred space if non-empty, else the current space.
     */
    private val spaceUid get() = if (hasSpaceUid()) downloadExtras.preferredSpace else SpacesManager.get().currentSpace.uid

    private fun hasLaunchUri() = hasDownloadExtras() && downloadExtras.launchUri?.isNotEmpty() == true

    private val launchUri get() = downloadExtras.launchUri

    /**
     * Null and empty preferred spaces both count as absent.
     */
    private fun hasSpaceUid() = hasDownloadExtras() && downloadExtras.preferredSpace?.isNotEmpty() == true

    private fun hasDownloadExtras() = intent.hasExtra(downloadExtrasKey)

    /**
     * Parses the extra again on each access; callers check hasDownloadExtras first.
     */
    private val downloadExtras: DownloadExtras get() = intent.getParcelableExtra<DownloadExtras>(downloadExtrasKey)

    /**
     * The dialog cannot be cancelled, so OK is the only way out, and it always finishes the
     * activity.
     */
    private fun makeWarningDialog(resId: Int) {
        AlertDialog.Builder(this).setMessage(resId).setPositiveButton(R.string.OK, {
            dialog, i -> dialog.dismiss()
            finish()
        }).setCancelable(false).show()
    }

    companion object {

        private val guideIdKey = "guideId"

        private val redeemCodeKey = "redeemCode"

        val downloadExtrasKey = "downloadExtras"

        /**
         * Every other overload ends here; extras may be null, which leaves the activity on its
         * current-space defaults.
         */
        fun makeIntent(context: Context, guideId: Int, extras: DownloadExtras?): Intent {
            return FetchGuideDetailsActivity.makeBaseIntent(context).apply {
                putExtra(guideIdKey, guideId)
                putExtra(downloadExtrasKey, extras)
            }
        }

        fun makeIntent(context: Context, guideId: Int, spaceUid: String?): Intent {
            return makeIntent(context, guideId, spaceUid, null)
        }

        /**
         * Builds link/public extras. A null spaceUid or launchUri is passed to the builder as is.
         */
        fun makeIntent(context: Context, guideId: Int, spaceUid: String?, launchUri: String?): Intent {
            val extras = DownloadExtras.Builder()
                    .downloadMethod("link")
                    .preferredSpace(spaceUid)
                    .launchUri(launchUri)
                    .gatingMethod("public")
                    .build()

            return makeIntent(context, guideId, extras)
        }

        /**
         * The optimal space is resolved once, when the intent is created, and passed on as the
         * preferred space.
         */
        fun makeIntent(context: Context, guide: com.sydato.android.home.model.HomeGuide): Intent {
            val spaceResolver = SpaceResolver(SpacesManager.get())

            val extras = DownloadExtras.Builder()
                    .downloadMethod("link")
                    .preferredSpace(spaceResolver.resolveOptimalSpace(guide).uid)
                    .gatingMethod("public")
                    .build()

            return makeIntent(context, guide.id, extras)
        }

        /**
         * Carries no guide id, only the code and link/code extras with no preferred space, so the
         * activity takes the redeem branch on the current space.
         */
        fun makeIntent(context: Context, redeemCode: String): Intent {
            return makeBaseIntent(context).apply {
                putExtra(redeemCodeKey, redeemCode)

                val extras = DownloadExtras.Builder()
                        .downloadMethod("link")
                        .gatingMethod("code")
                        .build()

                putExtra(downloadExtrasKey, extras)
            }
        }

        private fun makeBaseIntent(context: Context) = Intent(context, FetchGuideDetailsActivity::class.java)
    }
}
