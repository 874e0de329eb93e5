/*
 * Checks a Space against the server and, when the server copy is newer, downloads its icon images
 * before activating it. checkForUpdate enqueues an asynchronous Retrofit request. A failure or a
 * timestamp that is not newer reports onSpaceNotUpdated with the original space, while a newer one
 * goes through updateSpace. SpacesManager.update and onSpaceUpdated are called only from the
 * download stream's completion action, so listeners learn of the new Space after the downloads
 * finish.
 */
package com.sydato.android.spaces

import com.sydato.android.Space
import com.sydato.android.spaces.persistence.SpacesManager
import com.sydato.android.util.DateUtil
import com.sydato.rxdownloader.Progress
import com.sydato.rxdownloader.DownloadTask
import com.sydato.rxdownloader.RxDownloader

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import org.joda.time.DateTime

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Make an API call to the server, check the metadata of the Space at the given id.
 * Download any necessary images, and then activate the updated Space.
 */
class SpaceUpdater(
    private val spacesApi: SpacesApi,
    private val spaceUpdateListener: SpaceUpdateListener) {

    fun checkForUpdate(space: Space) {
        spacesApi.getSpace(space.uid).enqueue(object : Callback<Space> {
            override fun onFailure(call: Call<Space>?, t: Throwable?) {
                this@SpaceUpdater.onSpaceFailure(space, call, t)
            }

            override fun onResponse(call: Call<Space>?, response: Response<Space>?) {
                this@SpaceUpdater.onSpaceResponse(space, call, response)
            }
        })
    }

    private fun onSpaceFailure(space: Space, call: Call<Space>?, t: Throwable?) {
        // A network failure is handled like "no update", so the listener still gets
        // onSpaceNotUpdated with the space it passed in.
        t?.printStackTrace()

        spaceUpdateListener.onSpaceNotUpdated(space)
    }

    private fun onSpaceResponse(space: Space,
                                call: Call<Space>?,
                                response: Response<Space>?) {
        if (response != null && response.isSuccessful && response.body() != null) {
            val updatedSpace = response.body() as Space

            // A missing local timestamp falls back to epoch zero, so any parsed server date after
            // 1970 counts as newer and triggers an update.
            val lastUpdated = if (space.lastUpdated != null) DateUtil.builderTimeStringToDateTime(space.lastUpdated) else DateTime(0L)
            val apiDate = DateUtil.builderTimeStringToDateTime(updatedSpace.lastUpdated)

            // Only a strictly later server date updates; equal timestamps go to onSpaceNotUpdated.
            if (apiDate.isAfter(lastUpdated)) {
                updateSpace(space, updatedSpace)
            } else {
                // Update not needed
                spaceUpdateListener.onSpaceNotUpdated(space)
            }
        }
    }

    private fun updateSpace(oldSpace: Space, updatedSpace: Space) {
        // Clear any leftover update data
        SpacesManager.get().clearUpdateData(oldSpace)

        // Download Images
        val downloads = ArrayList<DownloadTask>()

        var success = true

        updatedSpace.iconImage.forEach{
            val imageUrl = it.url
            // Each icon image becomes one task that downloads its url into the update file
            // SpacesManager picks for that image in the updated space.
            val destFile = SpacesManager.get().getUpdateFileForImage(updatedSpace, it)
            downloads.add(DownloadTask(imageUrl, destFile))
        }

        RxDownloader.getInstance().builder().addTasks(downloads).build()
         .subscribe(Consumer<Progress> { },
            Consumer<Throwable> { success = false },
            Action {
                if (success) {
                    SpacesManager.get().update(updatedSpace)
                    spaceUpdateListener.onSpaceUpdated(oldSpace, updatedSpace)
                } else {
                    // The files downloaded for the updated space are cleared, and no listener
                    // method is called on this path.
                    SpacesManager.get().clearUpdateData(updatedSpace)
                }
            }
        )
    }
}
