/*
 * Downloads the changed files of a guide bundle and installs them into the bundle directory,
 * reporting status to one shared Handler. Retrofit passes the new manifest to onResponse. That
 * starts a GetUpdateFileListRunnable thread, which writes the manifest into a temporary directory
 * and diffs it against the installed one. Each changed file except manifest.json is fetched by an
 * UpdateRunnable on a five-thread pool. The download that brings the finished count up to the
 * number submitted copies the staged files into the bundle root and deletes removed files. The
 * activity, handler, progress and the set of guides in flight are static, so every controller
 * instance shares them.
 */
package com.sydato.android.updater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sydato.android.R;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.controller.Build;
import com.sydato.android.messaging.GuideCorruptedUpdateFinished;
import com.sydato.android.network.ApiUtils;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.util.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The instance is itself the Retrofit callback for the manifest request, so each update of a guide
 * needs its own controller.
 */
public class UpdateController implements Callback<GuideManifest> {

    /**
     * Product ids of guides with an update in flight. The constructor adds an id under a lock, and
     * the error, no-change, abort and completion paths remove it.
     */
    private static ArrayList<String> guidesUpdating = new ArrayList<String>();
    /**
     * Set through setUpdateProgressBar. While it is null, noUpdatesAvailable and errorOccurred
     * send nothing, and showCompletedMessage waits for it.
     */
    private static Activity currentActivity = null;
    private static Handler updateGuideHandler = null;
    private static boolean needUpdateCorrupted = false;
    /**
     * Per guide, a pair of (max, progress) for the progress bar. It is created by the first
     * constructor that claims a guide.
     */
    private static HashMap<String, Pair<Integer, Integer>> progressMap;
    private final OkHttpClient okHttpClient;

    /**
     * Number of downloads submitted, which is filesToUpdate without manifest.json. finishedThreads
     * is compared against it to find the last download.
     */
    int numFilesAttemptedToUpdate = 0;

    private ArrayList<String> filesToUpdate = new ArrayList<>();
    private ArrayList<String> filesUpdated = new ArrayList<>();
    /**
     * Both maps go from a file name to the version the manifest diff gave it. requestFiles
     * supplies the version query parameter of each download.
     */
    private HashMap<String, Double> deleteFiles = new HashMap<>();
    private HashMap<String, Double> requestFiles = new HashMap<>();
    private boolean needThemeRefresh = false;
    private Thread startUpdatesThread = null;

    /**
     * Counts downloads that finished. onResponse replaces it with a fresh counter before the
     * file-list thread starts.
     */
    AtomicInteger finishedThreads = new AtomicInteger(0);
    private String guideProdId;
    private String spaceUid;
    private Context appContext;
    ExecutorService fileThreadPool;
    ExecutorService fileRedownloadThreadPool;
    private final GuideBundle guideBundle;
    private boolean requestedUpdate;
    /**
     * Staging directory for downloads. Its contents are copied into the bundle root once all
     * downloads finish.
     */
    private File tempDirectory;

    /**
     * One static handler serves all controllers, so the most recently registered handler receives
     * every status message.
     */
    public static void setUpdateGuideHandler(UpdateHandler updateGuideHandler) {
        com.sydato.android.updater.UpdateController.updateGuideHandler = updateGuideHandler;
    }

    /**
     * UpdateHandler dispatches on whether the "noUpdates" key is present, so the value 0 carries
     * no meaning.
     */
    public static void noUpdatesAvailable() {
        if(currentActivity!= null) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("noUpdates", 0);
            msg.setData(data);
            if(updateGuideHandler != null) {
                updateGuideHandler.sendMessage(msg);
            }
        }

    }

    public static void errorOccurred() {
        if(currentActivity != null) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("error", 1);
            msg.setData(data);
            if(updateGuideHandler != null) {
                updateGuideHandler.sendMessage(msg);
            }
        }
    }


    /**
     * Passing null only clears the stored activity. Otherwise it sends the stored (max, progress)
     * pair when the guide is updating and has an entry, and a "removeMessage" bundle in every
     * other case.
     */
    public static void setUpdateProgressBar(Activity activity, String guideProdId) {
        if (activity == null) {
            currentActivity = null;
        } else {

            currentActivity = activity;

            Pair<Integer, Integer> progress = null;
            if(progressMap != null) {
                progress = progressMap.get(guideProdId);
            }
            if(guidesUpdating.contains(guideProdId) && progress != null) {

                currentActivity = activity;
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("updating","true");
                data.putInt("max", progress.first);
                data.putInt("progress", progress.second);
                msg.setData(data);
                if(updateGuideHandler != null) {
                    updateGuideHandler.sendMessage(msg);
                }
            } else {
                currentActivity = activity;
                Message msg = new Message();
                Bundle data = new Bundle();
                msg.setData(data);
                data.putInt("removeMessage", 1);
                if(updateGuideHandler != null) {
                    updateGuideHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * The claim on guidesUpdating is checked and taken under one lock, so two controllers cannot
     * both claim a guide. If the guide is already claimed, the constructor returns before storing
     * the id, space and context.
     */
    public UpdateController(String guideProdId, String spaceUid, Context context, boolean requestedUpdate) {
        guideBundle = GuideBundleFactory.get(guideProdId, context);
        okHttpClient = RetrofitProvider.client;
        synchronized(guidesUpdating) {
            if (guidesUpdating.contains(guideProdId)) {
                Log.d("AppLog", "--------The current guide is updating " + guideProdId + " so we are going to cancel and try to let it finish.");
                return;
            }
            guidesUpdating.add(guideProdId);
        }
        if(progressMap == null) {
            progressMap = new HashMap<>();
        }
        this.requestedUpdate = requestedUpdate;
        this.guideProdId = guideProdId;
        this.spaceUid = spaceUid;
        this.appContext = context;
    }

    public static void setNeedUpdateCorrupted(boolean needUpdate) {
        needUpdateCorrupted = needUpdate;
    }

    /**
     * A failed HTTP status, or a manifest that needs a newer app, ends the update and releases the
     * guide's claim.
     */
    @Override
    public void onResponse(Call<GuideManifest> call, Response<GuideManifest> response) {
        if (!response.isSuccessful()) {
            guidesUpdating.remove(guideProdId);
            errorOccurred();
            return;
        }

        if (needsAppUpdate(response.body())) {
            guidesUpdating.remove(guideProdId);
            Toast.makeText(appContext, Build.getStringUpdateNeeded(currentActivity), Toast.LENGTH_LONG).show();
            return;
        }

        GetUpdateFileListRunnable runnable = new GetUpdateFileListRunnable(response.body());
        // The thread is created once per controller and started only when it is not running, so a
        // second response during a diff starts nothing new.
        if(startUpdatesThread == null) {
            startUpdatesThread = new Thread(runnable);
        }

        this.finishedThreads = new AtomicInteger(0);

        if (!startUpdatesThread.isAlive()) {
            startUpdatesThread.start();
        }
    }

    @Override
    public void onFailure(Call<GuideManifest> call, Throwable t) {
        guidesUpdating.remove(guideProdId);
        errorOccurred();
    }

    /**
     * Compares the manifest's minimum app version with the gb_version integer resource. For
     * example, a minimum of 12 with a current version of 11 returns true, and the update is
     * dropped with a toast.
     */
    private boolean needsAppUpdate(GuideManifest newManifest) {
        int newAppVersion = newManifest.getMinAppVersion();
        int currentAppVersion = appContext.getResources().getInteger(R.integer.gb_version);
        return currentAppVersion < newAppVersion;
    }

    /**
     * Progress starts at (requestFiles.size(), 0). With filesToUpdate {manifest.json, a.png,
     * guide.db}, two downloads are submitted, and the run that takes finishedThreads to 2 finishes
     * the update.
     */
    private void startUpdates() {
        progressMap.put(guideProdId, new Pair<>(requestFiles.size(), 0));
        setUpdateProgressBar(currentActivity, guideProdId);

        numFilesAttemptedToUpdate = filesToUpdate.size();
        if (filesToUpdate.contains("manifest.json")) {
            numFilesAttemptedToUpdate--;
        }

        fileThreadPool = Executors.newFixedThreadPool(5);
        // Retries of failed downloads are submitted to this second pool rather than to the first.
        fileRedownloadThreadPool = Executors.newFixedThreadPool(5);

        for (String file : filesToUpdate) {
            if (!file.equalsIgnoreCase("manifest.json")) {
                if (file.equalsIgnoreCase(appContext.getString(R.string.themeFile))) {
                    needThemeRefresh = true;
                }
                UpdateRunnable r = new UpdateRunnable(file);
                fileThreadPool.submit(r);
            }
        }
    }

    /**
     * Loads the installed manifest and reuses a matching manifest from an interrupted update. It
     * then stages the new manifest and diffs the two.
     */
    private class GetUpdateFileListRunnable implements Runnable {

        private GuideManifest oldManifest;
        private GuideManifest newManifest;

        public GetUpdateFileListRunnable(GuideManifest newManifest) {
            this.newManifest = newManifest;
        }

        @Override
        public void run() {
            try {
                oldManifest = loadOldManifest();
                Integer newBundleVersion = newManifest.getBundleVersion();
                Integer newGuideVersion = newManifest.getGuideVersion();

                tempDirectory = GuideBundle.getTemporaryGuideBundleDirectory(guideProdId, appContext);

                // A leftover staging directory means an earlier attempt stopped. Its manifest
                // replaces the server's only when both the bundle and guide versions are equal.
                if(tempDirectory.exists()) {
                    loadManifestFromPreviousUpdate(newBundleVersion, newGuideVersion);
                } else {

                    tempDirectory.mkdir();
                }
                // The manifest is staged alongside the downloads, so copyFilesAndDeleteFromTemp
                // copies it into the bundle root even though manifest.json is never downloaded.
                final File tempFile = new File(tempDirectory.toString() + File.separator + "manifest.json");
                Gson gson = RetrofitProvider.getGson();
                FileWriter writer = new FileWriter(tempFile);
                gson.toJson(newManifest, writer);
                writer.flush();
                writer.close();
                getListOfFilesToUpdate();
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                guidesUpdating.remove(guideProdId);
            }
        }

        /**
         * Returns null when the bundle has no manifest.json; the diff then treats every file of
         * the new manifest as new.
         */
        private GuideManifest loadOldManifest() {

            File manifestFile = guideBundle.getFile("manifest.json");

            GuideManifest manifest = null;
            try {
                FileInputStream is = new FileInputStream(manifestFile);
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                manifest = RetrofitProvider.getGson().fromJson(rd, GuideManifest.class);
            } catch (FileNotFoundException e) {

            }
            return manifest;
        }

        /**
         * A missing file is ignored and an unreadable one is logged. In both cases newManifest
         * stays the server's copy.
         */
        private void loadManifestFromPreviousUpdate(int newBundleVersion, int newGuideVersion) {
            File manifestFile = new File(tempDirectory.toString() + File.separator + "manifest.json");
            try {
                FileInputStream is = new FileInputStream(manifestFile);
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                GuideManifest manifest = RetrofitProvider.getGson().fromJson(rd, GuideManifest.class);

                if(manifest != null && newBundleVersion == manifest.getBundleVersion() && newGuideVersion == manifest.getGuideVersion()) {
                    // Only use the tempDirectory manifest if it matches the newest manifest
                    newManifest = manifest;
                }
            } catch (FileNotFoundException e) {
            } catch (JsonParseException e) {
                Log.e("AppLog", "Unreadable manifest in temporary directory");
            }
        }

        /**
         * With no files to fetch, only a user-requested update reports "no updates". A background
         * check ends silently after releasing the guide.
         */
        private void getListOfFilesToUpdate() throws JSONException {
            ManifestDiffHelper.Diff diff = ManifestDiffHelper.getFileChanges(oldManifest, newManifest);

            // TODO This method of serializing the updating/retrieval process is error prone!
            // Find a way to make these three field used in a more synchronous way?
            requestFiles.putAll(diff.getFilesToUpdate());
            deleteFiles.putAll(diff.getFilesToDelete());
            filesToUpdate.addAll(diff.getFilesToUpdate().keySet());

            if(requestFiles.size() != 0) {
                UpdateController.this.startUpdates();
            } else {
                if(requestedUpdate) {
                    noUpdatesAvailable();
                }
                guidesUpdating.remove(guideProdId);
            }
        }
    }

    /**
     * Downloads one bundle file into the staging directory. The first attempt runs on
     * fileThreadPool, and one retry runs on fileRedownloadThreadPool with isRedownload set.
     */
    private class UpdateRunnable implements Runnable {

        private String requestFile;
        private boolean isRedownload = false;
        private int bsRead;
        private int totalRead;
        private int tries;

        UpdateRunnable(String file) {
            this.requestFile = file;
        }

        UpdateRunnable(String file, boolean redownload) {
            this.requestFile = file;
            this.isRedownload = redownload;
        }

        @Override
        public void run() {
            bsRead = 0;
            totalRead = 0;

            String encodedFilename = "";

            try {
                encodedFilename = URLEncoder.encode(requestFile, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }

            // The file name is URL-encoded first, so "img/a b.png" becomes "img%2Fa+b.png" inside
            // the path.
            String url = String.format("%s/service/v5/guides/%s/bundle/%s?space_uid=%s",
                    Settings.getAPIHost(appContext), guideProdId, encodedFilename, spaceUid);

            try {
                HttpUrl HTTPURL = HttpUrl.parse(url);
                HttpUrl.Builder builder = HTTPURL.newBuilder();
                // The version is the Double from the diff, so a version of 3 is sent as
                // "version=3.0".
                builder.addQueryParameter("version", requestFiles.get(requestFile).toString());
                HttpUrl builtURL = builder.build();
                Request request = ApiUtils.setSecureHeaders(new Request
                        .Builder()
                        .url(builtURL));

                okhttp3.Response res = okHttpClient.newCall(request).execute();

                try {
                    // A non-2xx status is turned into an IOException so it follows the same retry
                    // path as a lost connection.
                    if (!res.isSuccessful()) {
                        throw new IOException(res.message());
                    }

                    InputStream content = res.body().byteStream();

                    if (tempDirectory == null) {
                        tempDirectory = GuideBundle.getTemporaryGuideBundleDirectory(guideProdId, appContext);
                    }

                    if (tempDirectory.exists()) {
                        tempDirectory.delete();
                    }
                    if (!tempDirectory.exists()) {
                        tempDirectory.mkdir();
                    }

                    File temp = new File(tempDirectory.toString() + File.separator + requestFile);
                    // Names that resolve outside the staging directory, such as "../guide.db",
                    // raise an IOException and go through the retry path.
                    if (!isWithinDirectory(tempDirectory, temp)) {
                        throw new IOException("Invalid bundle file name: " + requestFile);
                    }

                    FileOutputStream fos = new FileOutputStream(temp);
                    try {
                        IOUtils.copy(content, fos);
                    } finally {
                        fos.close();
                    }

                    filesUpdated.add(requestFile);

                    synchronized(progressMap) {
                        // Max is the full size of filesToUpdate, manifest.json included, and
                        // progress is filesUpdated.size() + 1. The lock on progressMap keeps the
                        // put and the send together.
                        progressMap.put(guideProdId, new Pair<>(filesToUpdate.size(), filesUpdated.size() + 1));
                        setUpdateProgressBar(currentActivity, guideProdId);
                    }
                } finally {
                    // The response body is closed in finally, on both success and failure.
                    res.body().close();
                }
            } catch (MalformedURLException ex) {
                Log.e("AppLog", "Malformed DL URL");
                attemptRedownload(requestFile);

            } catch (IOException ex) {
                Log.e("AppLog", "-- No connection available?!");
                ex.printStackTrace();
                attemptRedownload(requestFile);
                // Returning here means a failed download never increments finishedThreads. Only
                // the retry can complete it.
                return;
            }

            // Each successful download increments the counter. With three downloads, the third to
            // finish copies the files, applies deletions and posts completion.
            if (UpdateController.this.finishedThreads.addAndGet(1) >= numFilesAttemptedToUpdate) {
                tempDirectory = GuideBundle.getTemporaryGuideBundleDirectory(guideProdId, appContext);

                String rootPath = guideBundle.getRootPath();

                copyFilesAndDeleteFromTemp(rootPath);
                deleteFiles(rootPath);

                Log.d("AppLog", "Attempting to delete the temporary directory");
                tempDirectory.delete();

                // needUpdateCorrupted is a static flag set from outside. Finishing an update posts
                // GuideCorruptedUpdateFinished once and clears the flag.
                if (needUpdateCorrupted) {
                    setNeedUpdateCorrupted(false);
                    new GuideCorruptedUpdateFinished(guideProdId).post();
                }

                // The entry is removed only after the copy, so the setUpdateProgressBar call
                // inside the copy still sends the last progress values.
                progressMap.remove(guideProdId);

                this.showCompletedMessage();
                this.updateThemeColorsIfNeeded();
            }
        }

        private void updateThemeColorsIfNeeded() {
            if (needThemeRefresh) {

            }
        }

        /**
         * A first failure sleeps 8 seconds on the pool thread, then resubmits as a redownload. A
         * failed redownload stops both pools, reports the error and releases the guide.
         */
        private void attemptRedownload(String requestFile) {
            if (!isRedownload) {
                try {
                    Thread.sleep(8000);
                    fileRedownloadThreadPool.submit(new UpdateRunnable(requestFile, true));
                } catch (Exception ex) {
                    Log.d("AppLog", "There was an error sleeping...." + ex);
                }
            } else {
                fileThreadPool.shutdownNow();
                fileRedownloadThreadPool.shutdownNow();
                showErrorMessage();
                tempDirectory.delete();
                Toast.makeText(currentActivity, "Failed to complete update, please try again later.", Toast.LENGTH_SHORT).show();
                guidesUpdating.remove(guideProdId);
            }
        }

        /**
         * Every staged file except guide.db is copied into rootPath. guide.db is copied last and
         * the database is reopened on the new file. rootPath is joined to names without a
         * separator, so it must already end with one.
         */
        private void copyFilesAndDeleteFromTemp(String rootPath) {
            File dbFile = null;
            for (File file : tempDirectory.listFiles()) {
                if (!file.getName().equalsIgnoreCase("guide.db")) {
                    try {
                        File bundleFile = new File(rootPath + file.getName());

                        boolean delete = false;
                        if (bundleFile.exists()) {
                            delete = bundleFile.delete();
                        }

                        // The copy goes ahead even when the old file is missing or could not be
                        // deleted, because FileOutputStream overwrites it.
                        if (!delete) {
                            Log.e("AppLog", "File not deleted: " + bundleFile);
                        }

                        InputStream in = new FileInputStream(file);
                        OutputStream out = new BufferedOutputStream(new FileOutputStream(rootPath + file.getName()));
                        IOUtils.copyLarge(in, out);
                        in.close();
                        out.close();
                    } catch (FileNotFoundException e) {
                        Log.e("AppLog", "file does not exist: " + file);
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.e("AppLog", "IOException copying file: " + file);
                        e.printStackTrace();
                    } catch (Exception e) {
                        Log.e("AppLog", "Catch all exception : ");
                        e.printStackTrace();
                    }
                } else {
                    dbFile = file;
                }
            }

            if (dbFile != null) {
                try {
                    File bundleDbFile = new File(rootPath + dbFile.getName());
                    bundleDbFile.delete();

                    InputStream in = new FileInputStream(dbFile);
                    OutputStream out = new BufferedOutputStream(new FileOutputStream(rootPath + dbFile.getName()));
                    IOUtils.copy(in, out);
                    in.close();
                    out.close();
                    GuideDatabase.reopenDatabase(bundleDbFile.getAbsolutePath(), appContext);

                } catch (FileNotFoundException e) {
                    Log.e("AppLog", "file does not exist: " + dbFile);
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.e("AppLog", "IOException copying file: " + dbFile);
                    e.printStackTrace();
                }
            }

            Util.deleteDirectory(tempDirectory);

            setUpdateProgressBar(currentActivity, guideProdId);
        }

        /**
         * Removes files the diff marked as deleted. manifest.json and any name resolving outside
         * rootPath are skipped.
         */
        private void deleteFiles(String rootPath) {
            for (String file : deleteFiles.keySet()) {
                if (!file.equalsIgnoreCase("manifest.json")) {
                    File delFile = new File(rootPath + file);
                    try {
                        if (isWithinDirectory(new File(rootPath), delFile)) {
                            delFile.delete();
                        } else {
                            Log.e("AppLog", "File not deleted: " + delFile);
                        }
                    } catch (IOException e) {
                        Log.e("AppLog", "IOException deleting file: " + delFile);
                    }
                }
            }
        }

        /**
         * Sends an error message, then a "removeMessage" five seconds later.
         */
        private void showErrorMessage() {
            guidesUpdating.remove(guideProdId);
            // Sending a message which will tell the update handler to show an error message
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("error", 1);
            msg.setData(data);
            if(updateGuideHandler != null) {
                updateGuideHandler.sendMessage(msg);
            }

            // Sending a message which will tell the update handler to remove all of the error messages
            Message msg2 = new Message();
            Bundle data2 = new Bundle();
            msg2.setData(data2);
            data2.putInt("removeMessage", 1);
            if(updateGuideHandler != null) {
                updateGuideHandler.sendMessageDelayed(msg2, 5000);
            }
        }

        /**
         * Releases the guide and clears the Picasso image cache, the cached manifest and the guide
         * scope, so readers see the new files. Then it reports completion.
         */
        private void showCompletedMessage() {
            guidesUpdating.remove(guideProdId);
            // Clears the image cache of the Picasso instance
            PicassoTools.clearCache(Picasso.with(appContext));
            BundlePersistence.clearManifestCache(guideProdId);
            Persistence.clearGuideScope(guideProdId);
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("finished", 1);
            msg.setData(data);

            int count = 0;
            while(currentActivity == null) {
                // If we don't have a reference to the currentActivity yet,
                // wait for one, giving up after about 5.5 seconds.
                if(count > 10) {
                    break;
                }
                try {
                    Thread.sleep(500);
                    ++count;
                } catch (InterruptedException e) {
                    Log.e("AppLog", "thread sleep interupted after download complete!");
                }
            }

            if(currentActivity != null) {
                int appVersion = currentActivity.getResources().getInteger(R.integer.gb_version);
                // If we're behind the times let's just show the guide page instead.
                if (GuideSet.get().get(guideProdId).getSummary().minAppVersion > appVersion) {
                    Uri uri = Uri.parse("http://app.example/listing/");

                    Intent intent = new Intent();
                    intent.setData(uri);
                    intent.setPackage("com.sydato.android");
                    currentActivity.overridePendingTransition(0, 0);
                    currentActivity.startActivity(intent);
                    currentActivity.finish();
                } else {
                    // Send a message to the update handler to show a message
                    // saying that "Updates have completed"
                    if (updateGuideHandler != null) {
                        updateGuideHandler.sendMessage(msg);
                    }

                    // Send a message to the update handler to remove all messages
                    // created after the message above
                    Message msg2 = new Message();
                    Bundle data2 = new Bundle();
                    msg2.setData(data2);
                    data2.putInt("removeMessage", 1);
                    if (updateGuideHandler != null) {
                        // The "removeMessage" follows the completion message after two seconds.
                        updateGuideHandler.sendMessageDelayed(msg2, 2000);
                    }
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The trailing separator stops "/data/guide"
     * from matching "/data/guide2/x".
     */
    private static boolean isWithinDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Reads guidesUpdating without taking its lock.
     */
    public static boolean isGuideUpdating(String guideProdId) {
        return guidesUpdating.contains(guideProdId);
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }
}
