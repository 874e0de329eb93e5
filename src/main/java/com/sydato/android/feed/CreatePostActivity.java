/*
 * onCreate reads the intent's image uri, album id, caption and tags into fields, and the send menu
 * item calls send(), which validates the input and then takes one of three paths. A text post goes
 * to FeedApi.createPost, and the returned post is posted sticky on the EventBus before the screen
 * finishes. A photo is decoded here, then either handed to PhotoCompressionTask for an album
 * upload or wrapped in a local Post with a fresh negative id, posted sticky, and the screen
 * finishes. The sending flag guards only the text path, whose request is asynchronous.
 */
package com.sydato.android.feed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.feature.photos.upload.PhotoUploader;
import com.sydato.android.feature.photos.util.PhotoCompressionTask;
import com.sydato.android.feed.model.Tag;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.model.AttendeeConnection;
import com.sydato.android.rest.payload.PostPayload;
import com.sydato.android.util.BitmapUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.PhotoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


/**
 * Writes a post to the current guide's feed.
 * <ul>
 * <li>A text post is sent at once; the created post goes to the feed (a sticky CREATED event) and
 * the screen closes.</li>
 * <li>A photo post (an "image_uri" and "album_id" from PhotoUploader, maybe with a caption) goes to
 * the feed at once as a temporary card holding the picture, under a temporary id below -1; the
 * card uploads it and swaps in the real post.</li>
 * </ul>
 * Tags handed in ("tags", e.g. the session of a session's discussion) go with the post.
 */
public class CreatePostActivity extends ObservableActivity {

    private EditText postText;
    private ImageView postImage;
    private Uri imageUri;
    /**
     * -1 means no album id was given; it is narrowed to int wherever it is passed on.
     */
    private long albumId = -1;
    /**
     * Starts empty so tagMap and the payload never get null; the intent's list replaces it whole.
     */
    private ArrayList<Tag> tags = new ArrayList<>();
    /**
     * True while a text post request is in flight; taps on send are ignored until a callback
     * clears it.
     */
    private boolean sending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);
        setTitle(R.string.CREATE_POST);

        postText = (EditText) findViewById(R.id.postText);
        postImage = (ImageView) findViewById(R.id.postImage);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String uri = extras.getString(PhotoUploader.BUNDLE_KEY_IMAGE_URI);
            // A missing or empty string leaves imageUri null, which makes this a text post.
            imageUri = TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
            albumId = extras.getLong(PhotoUploader.BUNDLE_KEY_ALBUM_ID, -1);
            String caption = extras.getString(PhotoUploader.BUNDLE_KEY_CAPTION_TEXT);
            if (caption != null) {
                postText.setText(caption);
            }
            ArrayList<Tag> given = extras.getParcelableArrayList("tags");
            if (given != null) {
                tags = given;
            }
        }
        if (imageUri != null) {
            postImage.setImageURI(imageUri);
        } else {
            postImage.setVisibility(ImageView.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item id createPostSend is what onOptionsItemSelected matches to call send();
        // SHOW_AS_ACTION_ALWAYS keeps the item on the action bar.
        MenuItem send = menu.add(Menu.NONE, R.id.createPostSend, Menu.NONE, R.string.POST);
        send.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.createPostSend) {
            send();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            // Up navigation just closes the screen; the typed text is not kept.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void send() {
        if (sending) {
            return;
        }
        // A photo may go without words; a text post needs some.
        if (imageUri == null && !FeedUtil.isValidInputText(postText.getText())) {
            Toast.makeText(this, R.string.POST_TEXT_INVALID, Toast.LENGTH_SHORT).show();
            return;
        }
        // Length is checked for photo posts too, so a caption longer than FEED_POSTING_MAX_CHARS
        // is refused with the same message.
        if (postText.length() > FeedUtil.FEED_POSTING_MAX_CHARS) {
            Toast.makeText(this, R.string.POST_TEXT_INVALID, Toast.LENGTH_SHORT).show();
            return;
        }
        // Both paths read the guide's product identifier, so with no guide nothing is sent.
        if (GlobalsUtil.GUIDE == null) {
            Toast.makeText(this, R.string.ERROR, Toast.LENGTH_SHORT).show();
            return;
        }
        if (imageUri != null) {
            sendPhotoPost();
        } else {
            sendTextPost();
        }
    }

    private void sendTextPost() {
        // Set before the request is built; both callbacks clear it, so a failure lets the user try
        // again.
        sending = true;
        // FeedUtil works the tags into the text before sending, and the tags also go separately in
        // the payload.
        String text = FeedUtil.replaceTextWithTags(postText.getText().toString().trim(), tags);
        // 0 is sent as the author when CURRENT_USER is null.
        int author = GlobalsUtil.CURRENT_USER != null ? GlobalsUtil.CURRENT_USER.getId() : 0;
        // A missing token is sent as an empty string, not null.
        String jwt = SessionState.getInstance(this).getData();
        RetrofitProvider.newBuilderApi(FeedApi.class)
                .createPost(jwt == null ? "" : jwt, new PostPayload(GlobalsUtil.GUIDE.getProductIdentifier(), (int) GlobalsUtil.GUIDE_ID, text, author, tags))
                .enqueue(new Callback<Post>() {
                    @Override
                    public void onResponse(Call<Post> call, Response<Post> response) {
                        // Cleared first so an error response also allows another try.
                        sending = false;
                        Post post = response.isSuccessful() ? response.body() : null;
                        if (post == null) {
                            Toast.makeText(CreatePostActivity.this, R.string.ERROR, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The returned post gets card type "comment", the same label the photo
                        // path gives its temporary post.
                        post.setCardType("comment");
                        FeedUtil.trackCreatedPost(post.getId());
                        // Sticky, so a subscriber that registers after this activity has finished
                        // still gets the new post.
                        EventBus.getDefault().postSticky(new FeedEvent(post, FeedEvent.EventType.CREATED));
                        finish();
                    }

                    @Override
                    public void onFailure(Call<Post> call, Throwable t) {
                        sending = false;
                        Toast.makeText(CreatePostActivity.this, R.string.ERROR_CHECK_CONNECTION, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The photo is read here (scaled to at most 1600 pixels a side); the feed's card uploads it.
     */
    private void sendPhotoPost() {
        // 1600 is the longest side allowed; readBitmap picks a sample size from it, so a large
        // picture is decoded smaller.
        Bitmap bitmap = readBitmap(imageUri, 1600);
        if (bitmap == null) {
            Toast.makeText(this, R.string.IMAGE_UPLOAD_FAILURE, Toast.LENGTH_SHORT).show();
            return;
        }
        // PhotoUploader's upload flag picks the album path, which skips the temporary card below.
        if (getIntent().getBooleanExtra(PhotoUploader.BUNDLE_IS_PHOTO_UPLOAD, false)) {
            // An album's upload goes on in the background; the album hears of it (PhotoEvent).
            new PhotoCompressionTask(getApplicationContext(), GlobalsUtil.GUIDE.getProductIdentifier(), (int) albumId,
                    postText.getText().toString().trim(), bitmap, tagMap(tags)).execute();
            finish();
            return;
        }
        // Stored through PhotoUtil, whose last temporary id nextTempId reads to count down from.
        int tempId = nextTempId();
        PhotoUtil.setPhotoPostTempId(tempId);

        Post post = new Post();
        post.setId(tempId);
        post.setCardType("comment");
        post.setText(postText.getText().toString().trim());
        post.setLocalBitmap(bitmap);
        post.setLocalAlbumId((int) albumId);
        if (GlobalsUtil.CURRENT_USER != null) {
            post.setAuthor(new AttendeeConnection(GlobalsUtil.CURRENT_USER));
        }
        // Stamps the current instant in UTC, in ISO 8601 form with a literal Z; Locale.US keeps
        // the digits ASCII whatever the device locale.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        post.setCreatedAt(iso.format(new Date()));
        post.setTags(tagMap(tags));

        // The sticky card carries the decoded bitmap and album id, and the screen closes without
        // waiting for any upload.
        EventBus.getDefault().postSticky(new FeedEvent(post, FeedEvent.EventType.CREATED));
        finish();
    }

    /**
     * Temporary ids count down from -2, below any id in use, so that each pending photo post has
     * its own.
     */
    static int nextTempId() {
        Integer last = PhotoUtil.getLastPhotoPostTempIdFromList();
        // For example, a last id of -4 gives -5; no last id, or a last id of -1 or above, gives
        // -2, so -1 is never handed out.
        return (last == null || last >= -1) ? -2 : last - 1;
    }

    /**
     * Keys are each tag's representation. The LinkedHashMap keeps the list's order, and a later
     * tag with the same representation replaces the earlier value but keeps its position. Null
     * tags are skipped, and a null list would throw.
     */
    static Map<String, Tag> tagMap(List<Tag> tags) {
        Map<String, Tag> map = new LinkedHashMap<>();
        for (Tag tag : tags) {
            if (tag != null) {
                map.put(tag.getTagRepresentation(), tag);
            }
        }
        return map;
    }

    private Bitmap readBitmap(Uri uri, int maxSide) {
        // Two passes: the first decodes only the bounds, and the second decodes with an
        // inSampleSize worked out from them. The stream is opened again because the first decode
        // consumes it.
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // BitmapUtil.sampleSize turns the measured width and height plus the side limit into
            // the sample factor.
            options.inSampleSize = BitmapUtil.sampleSize(bounds.outWidth, bounds.outHeight, maxSide, 1);
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
