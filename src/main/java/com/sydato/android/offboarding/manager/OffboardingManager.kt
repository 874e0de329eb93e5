/*
 * Reconciles a locally persisted offboarding URI with the server's answer. onAppStart first
 * reopens offboarding from any stored URI, then queries the API asynchronously. The callback
 * starts or closes offboarding only when the server's result changes whether data is stored. The
 * persister's hasOffboardingData flag is the shared state linking these two steps.
 */
package com.sydato.android.offboarding.manager

import com.sydato.android.offboarding.OffboardingApi
import com.sydato.android.offboarding.OffboardingResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Outside the Guidebook app, starts or closes offboarding based on the URL the server reports.
 */
class OffboardingManager(
        val api: OffboardingApi,
        val persister: Persister,
        val isGuidebook: Boolean,
        val listener: Listener
) {

    interface Persister {
        fun hasOffboardingData(): Boolean
        fun setOffboardingData(offboardingUri: String?)
        fun getOffboardingData(): String?
    }

    interface Listener {
        fun startOffboarding(offboardingUri: String)
        fun closeOffboarding()
    }

    fun onAppStart() {
        // Inside the app itself, nothing is read, requested or started.
        if (isGuidebook) return
        if (persister.hasOffboardingData()) {
            // The !! requires getOffboardingData to return non-null whenever hasOffboardingData
            // reports true.
            listener.startOffboarding(persister.getOffboardingData()!!)
        }
        api.checkOffboardingStatus().enqueue(object : Callback<OffboardingResponse> {
            override fun onResponse(call: Call<OffboardingResponse>, response: Response<OffboardingResponse>?) {
                // Unsuccessful or null responses leave stored data and the UI untouched, as do
                // network failures in onFailure.
                if (response?.isSuccessful != true) return
                val gbUrl = response.body()?.gbUrl
                // A null or empty gbUrl means no offboarding, so stored data is cleared and
                // closeOffboarding called only if something was stored.
                if (gbUrl.isNullOrEmpty()) {
                    if (persister.hasOffboardingData()) {
                        persister.setOffboardingData(null)
                        listener.closeOffboarding()
                    }
                } else {
                    // Starting only when nothing is stored keeps a URI already opened at start
                    // from launching twice, and a different server URI does not replace a stored
                    // one.
                    if (!persister.hasOffboardingData()) {
                        persister.setOffboardingData(gbUrl)
                        listener.startOffboarding(gbUrl)
                    }
                }
            }

            override fun onFailure(call: Call<OffboardingResponse>, t: Throwable?) { }
        })
    }

}
