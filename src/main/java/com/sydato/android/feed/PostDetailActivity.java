/*
 * onCreate reads the content from the intent, fills the header, sets up the comment list and send
 * button, then loads the comments. contentType and contentId turn the content into the key that
 * both server calls need. Content with no type or id, or no loaded guide, shows an empty list and
 * cannot be commented on. loadComments fills the CommentsAdapter from FeedApi.getComments, and
 * sendComment posts through FeedApi.createComment, appends the reply and, for a Posting, raises
 * its count and posts an UPDATED_POST event.
 */
package com.sydato.android.feed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.feed.model.card.AdminPost;
import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.Posting;
import com.sydato.android.feed.model.card.Sponsor;
import com.sydato.android.feed.ui.CommentsAdapter;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.rest.payload.PostingPayload;
import com.sydato.android.rest.response.GetCommentsResponse;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One feed post (a "feedCard") or album photo ("albumPhoto") with its comments, and a field to add
 * one. "isPostingComment" opens it with the keyboard on that field. A new comment goes to the list
 * at once, and the post's card in the feed gets the new count.
 */
public class PostDetailActivity extends ObservableActivity {

    /**
     * Handled as Post, AdminPost, Sponsor or AlbumPhoto; any other type, or null, leaves the
     * header empty.
     */
    private Object content;
    private CommentsAdapter adapter;
    private EditText commentText;
    private View sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // feedCard wins when both keys are present; with neither, getParcelable returns null
            // and content stays null.
            content = extras.containsKey("feedCard") ? extras.getParcelable("feedCard") : extras.getParcelable("albumPhoto");
        }

        showContent((TextView) findViewById(R.id.postAuthorName), (TextView) findViewById(R.id.postMessage),
                (ImageView) findViewById(R.id.postImage));

        RecyclerView comments = (RecyclerView) findViewById(R.id.commentsList);
        comments.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentsAdapter();
        comments.setAdapter(adapter);

        commentText = (EditText) findViewById(R.id.commentText);
        sendButton = findViewById(R.id.sendComment);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        // The field takes focus first so that SHOW_IMPLICIT has a view to open the keyboard for.
        if (extras != null && extras.getBoolean("isPostingComment", false)) {
            commentText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        // Runs after the adapter exists, since both callbacks write to it.
        loadComments();
    }

    private void showContent(TextView author, TextView message, ImageView image) {
        String authorName = null;
        String text = null;
        String imageUrl = null;
        if (content instanceof Post) {
            Post post = (Post) content;
            // getName needs a Context; a post with no author shows no name row.
            authorName = post.getAuthor() != null ? post.getAuthor().getName(this) : null;
            // Tag markers in the stored text become readable text using the values of the post's
            // tag map; a null map passes null.
            text = post.getText() == null ? null : FeedUtil.replaceTagsWithText(post.getText(), post.getTags() == null ? null
                    : new ArrayList<>(post.getTags().values())).toString();
            // A photo URL is taken only when FeedUtil.isPhotoPost says so.
            imageUrl = FeedUtil.isPhotoPost(post) ? post.getPhoto().getUrl() : null;
        } else if (content instanceof AdminPost) {
            authorName = ((AdminPost) content).getTitle();
            text = ((AdminPost) content).getMessage();
        } else if (content instanceof Sponsor) {
            text = ((Sponsor) content).getText();
        } else if (content instanceof AlbumPhoto) {
            AlbumPhoto photo = (AlbumPhoto) content;
            authorName = photo.getUsername();
            text = photo.getCaption();
            // Prefers the medium-size URL and falls back to the plain one.
            imageUrl = photo.getMedium() != null ? photo.getMedium() : photo.getUrl();
        }
        author.setText(authorName);
        // Each part hides when it is empty, so a Sponsor, for example, shows only its message.
        author.setVisibility(TextUtils.isEmpty(authorName) ? View.GONE : View.VISIBLE);
        message.setText(text);
        message.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(imageUrl)) {
            image.setVisibility(View.GONE);
        } else {
            // Picasso loads the image asynchronously into the view.
            Picasso.with(this).load(imageUrl).into(image);
        }
    }

    private NaturalKey.ContentType contentType() {
        return NaturalKey.getContentTypeForObject(content);
    }

    private Integer contentId() {
        // Only a Posting or an AlbumPhoto yields an id; other content gets null, which stops both
        // loading and sending.
        if (content instanceof Posting) {
            return ((Posting) content).getId();
        }
        if (content instanceof AlbumPhoto) {
            return ((AlbumPhoto) content).getId();
        }
        return null;
    }

    private void loadComments() {
        NaturalKey.ContentType type = contentType();
        Integer id = contentId();
        if (type == null || id == null || GlobalsUtil.GUIDE == null) {
            adapter.setAllItems(new ArrayList<Comment>());
            return;
        }
        RetrofitProvider.newBuilderApi(FeedApi.class)
                .getComments(GlobalsUtil.GUIDE.getProductIdentifier(), NaturalKey.sContentTypeMap.get(type), id)
                .enqueue(new Callback<GetCommentsResponse>() {
                    @Override
                    public void onResponse(Call<GetCommentsResponse> call, Response<GetCommentsResponse> response) {
                        // A failed status or an empty body shows an empty list rather than leaving
                        // earlier items.
                        List<Comment> comments = response.isSuccessful() && response.body() != null ? response.body().getComments() : null;
                        adapter.setAllItems(comments != null ? comments : new ArrayList<Comment>());
                    }

                    @Override
                    public void onFailure(Call<GetCommentsResponse> call, Throwable t) {
                        adapter.setAllItems(new ArrayList<Comment>());
                        Toast.makeText(PostDetailActivity.this, R.string.ERROR_CHECK_CONNECTION, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    void sendComment() {
        // Uses the same text rule as posts, but invalid input is ignored silently, with no toast.
        if (!FeedUtil.isValidInputText(commentText.getText())) {
            return;
        }
        NaturalKey.ContentType type = contentType();
        Integer id = contentId();
        if (type == null || id == null || GlobalsUtil.GUIDE == null) {
            return;
        }
        String jwt = SessionState.getInstance(this).getData();
        int author = GlobalsUtil.CURRENT_USER != null ? GlobalsUtil.CURRENT_USER.getId() : 0;
        PostingPayload payload = new PostingPayload(GlobalsUtil.GUIDE.getProductIdentifier(), type, id,
                commentText.getText().toString().trim(), author, null);
        // Disabled until a callback returns, so one tap sends one comment.
        sendButton.setEnabled(false);
        RetrofitProvider.newBuilderApi(FeedApi.class).createComment(jwt == null ? "" : jwt, payload).enqueue(new Callback<Comment>() {
            @Override
            public void onResponse(Call<Comment> call, Response<Comment> response) {
                sendButton.setEnabled(true);
                Comment comment = response.isSuccessful() ? response.body() : null;
                if (comment == null) {
                    Toast.makeText(PostDetailActivity.this, R.string.ERROR, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The text is cleared only on success, so a failed send keeps the draft to retry.
                commentText.setText(null);
                adapter.addItem(comment);
                if (content instanceof Posting) {
                    Posting posting = (Posting) content;
                    // The count is raised on the local object instead of being fetched again, and
                    // the event carries this same object.
                    posting.setCommentCount(posting.getCommentCount() + 1);
                    FeedUtil.trackCreatedComment(posting.getId(), comment.getId());
                    // Not sticky, unlike CreatePostActivity's events, so only subscribers
                    // registered at this moment receive it.
                    EventBus.getDefault().post(new FeedEvent(posting, FeedEvent.EventType.UPDATED_POST));
                }
            }

            @Override
            public void onFailure(Call<Comment> call, Throwable t) {
                sendButton.setEnabled(true);
                Toast.makeText(PostDetailActivity.this, R.string.ERROR_CHECK_CONNECTION, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
