/*
 * Defines a download group for one space. getTasks fetches the space synchronously from the API
 * and turns each of its icon images into a file download task. After the downloads, afterDownload
 * stores the space and records a completed analytics event, while cleanUp records an incomplete
 * one. The space field is set only in getTasks, so the later callbacks rely on it having run
 * first.
 */
package com.sydato.android.spaces;

import com.sydato.android.Space;
import com.sydato.android.model.Image;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.rxdownloader.TaskGroup;
import com.sydato.rxdownloader.DownloadTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SpaceDownloadGroup extends TaskGroup {
    private SpacesManager spacesManager;
    private SpacesApi api;
    private String spaceUid;
    private Space space;

    public SpaceDownloadGroup(String spaceUid) {
        spacesManager = SpacesManager.get();
        api = RetrofitProvider.newBuilderApi(SpacesApi.class);
        this.spaceUid = spaceUid;

    }

    @Override
    public List<DownloadTask> getTasks() throws IOException {
        // Runs the request synchronously on whatever thread calls getTasks.
        Response<Space> response = api.getSpace(spaceUid).execute();
        if(response.isSuccessful() && response.body() != null) {
            space = response.body();
            return generateSpaceTasks(space);
        } else {
            // A failed response or an empty body is thrown as a RuntimeException, not as an
            // IOException.
            throw new RuntimeException("Space fetch failed!");
        }
    }

    @Override
    public void afterDownload() throws IOException {
         // The space is added to the manager only here, after the icon downloads.
         spacesManager.add(space);
         createDownloadEvent(true);
    }

    @Override
    public void cleanUp() {
         createDownloadEvent(false);
    }

    private List<DownloadTask> generateSpaceTasks(Space space) {
        List<DownloadTask> imageDownloadTasks = new ArrayList<>();
        // Creates one task per icon image, each saving to the file the manager assigns for that
        // space and image; a space with no icons yields no tasks.
        for (Image icon : space.getIconImage()) {
            imageDownloadTasks.add(new DownloadTask(icon.getUrl(), spacesManager.getFileForImage(space, icon)));
        }

        return imageDownloadTasks;
    }

    //create tracker event
    private void createDownloadEvent(boolean didComplete) {
        AnalyticsTrackerUtil.trackEvent
                (new SpaceTrackerEventBuilder(space, "SpaceDownload")
                        .addProperty("did_complete", didComplete)
                        .build());
    }
}
