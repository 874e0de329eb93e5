/*
 * Writes a bitmap to a temporary JPEG off the main thread, then on the main thread sends it as a
 * multipart upload with the session token, product identifier, album id, caption and tags. The
 * card's progress bar follows the upload through the request body's callback. Each path reports to
 * handlePhotoUploadResponse once: an unwritten file, a failed call and a response all end there.
 * Only a response that carries a post goes on to tracking, the feed cache and loadImage. The
 * temporary file is deleted when the request ends either way.
 */
package com.sydato.android.feed.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.sydato.android.feed.model.Tag;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.ui.PhotoPostUploaderTaskHelper;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.PhotoApi;
import com.sydato.android.rest.request.FileRequestBodyWithProgress;
import com.sydato.android.util.FeedUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads the photo of a photo post written in the feed (the post's card already shows the local
 * bitmap): the bitmap goes to a JPEG in the cache, then to the photo-for-feed endpoint with the
 * caption and tags, the card's progress bar following the upload. The helper hears whether it
 * worked and, on success, gets the created post to show (and the feed cache gets it too).
 */
public class PhotoPostUploadTask extends AsyncTask<Void, Void, File> {

    private final Context context;
    private final ProgressBar progressBar;
    private final String productIdentifier;
    private final int albumId;
    private final String caption;
    private final Bitmap bitmap;
    private final PhotoPostUploaderTaskHelper helper;
    private final List<Tag> tags;

    public PhotoPostUploadTask(Context context, ProgressBar progressBar, String productIdentifier, int albumId, String caption,
                               Bitmap bitmap, PhotoPostUploaderTaskHelper helper, Map<String, Tag> tags, Integer tempPostId,
                               Post oldPost) {
        // Only the application context is kept, because the task keeps running work after the
        // constructor's caller has returned.
        this.context = context.getApplicationContext();
        this.progressBar = progressBar;
        this.productIdentifier = productIdentifier;
        this.albumId = albumId;
        this.caption = caption;
        this.bitmap = bitmap;
        this.helper = helper;
        // Tags are copied into a list, and a null map gives an empty list, so the isEmpty and JSON
        // steps below need no null check.
        this.tags = tags == null ? new ArrayList<Tag>() : new ArrayList<>(tags.values());
    }

    /**
     * The bitmap as a JPEG file in the cache; null when it can't be written.
     */
    @Override
    protected File doInBackground(Void... params) {
        // With no bitmap there is nothing to write; the null result makes onPostExecute report
        // failure without making a request.
        if (bitmap == null) {
            return null;
        }
        try {
            // createTempFile adds a unique part to the name, so uploads running at the same time
            // each get their own file.
            File file = File.createTempFile("photo_post", ".jpg", context.getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // Closing in finally releases the stream even when compress throws. An IOException
                // from opening or closing the file turns into a null result.
                out.close();
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(final File file) {
        if (file == null) {
            helper.handlePhotoUploadResponse(false);
            return;
        }
        // A missing token is sent as an empty string rather than null.
        String token = SessionState.getInstance(context).getData();
        RequestBody image = new FileRequestBodyWithProgress(file, "image/*", new FileRequestBodyWithProgress.UploadCallback() {
            @Override
            public void onProgressUpdate(int percentage) {
                // called on the main thread
                if (progressBar != null) {
                    // Switches the bar from indeterminate to a 0 to 100 scale so the percentage is
                    // shown as it is; for example, 40 fills 40 of 100.
                    progressBar.setIndeterminate(false);
                    progressBar.setMax(100);
                    progressBar.setProgress(percentage);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError() {
            }
        });
        // The parts go in this order: token, product identifier, album id, the file as part
        // "image", the caption with its tag text rewritten by FeedUtil.replaceTextWithTags, and
        // the tags as JSON. An empty caption and an empty tag list are each sent as an empty
        // string.
        RetrofitProvider.newBuilderApi(PhotoApi.class).uploadPhotoCard(
                token == null ? "" : token,
                RequestBody.create(MediaType.parse("text/plain"), productIdentifier == null ? "" : productIdentifier),
                albumId,
                MultipartBody.Part.createFormData("image", file.getName(), image),
                RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(caption) ? "" : FeedUtil.replaceTextWithTags(caption, tags)),
                RequestBody.create(MediaType.parse("text/plain"), tags.isEmpty() ? "" : new Gson().toJson(tags)))
                .enqueue(new Callback<Post>() {
                    @Override
                    public void onResponse(Call<Post> call, Response<Post> response) {
                        // The temporary JPEG is removed on both outcomes, once the request has
                        // finished with it.
                        file.delete();
                        // A non-2xx status and a 2xx response with no body both count as failure.
                        Post post = response.isSuccessful() ? response.body() : null;
                        helper.handlePhotoUploadResponse(post != null);
                        if (post != null) {
                            // The card type is set before the post is cached and handed to
                            // loadImage, so both see it as "comment".
                            post.setCardType("comment");
                            FeedUtil.trackCreatedPost(post.getId());
                            FeedUtil.updateFeedCache(context, post);
                            helper.loadImage(post);
                        }
                    }

                    @Override
                    public void onFailure(Call<Post> call, Throwable t) {
                        // A network or conversion failure gets the same cleanup and failure report
                        // as an unsuccessful response.
                        file.delete();
                        helper.handlePhotoUploadResponse(false);
                    }
                });
    }
}
