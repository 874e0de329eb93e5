/*
 * Shows a comment label and icon for one album photo, asks the feed API for that photo's comments
 * to pick between the empty and filled icon and a pluralised count, and opens the post detail when
 * tapped. The child views are looked up in onFinishInflate, so bind must only run after inflation.
 * Each bind starts its own request, and its callback updates the same two views.
 */
package com.sydato.android.feature.photos.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.rest.response.GetCommentsResponse;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryCommentView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Null until bind is called; clicks do nothing while it is null.
     */
    protected AlbumPhoto albumPhoto;

    public ImageView commentImage;
    public TextView photoCommentCount;

    FeedApi feedApi;

    public GalleryCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(AlbumPhoto albumPhoto) {
        this.albumPhoto = albumPhoto;

        if (albumPhoto != null) {
            // Reset to the plain label first, so the previous photo's count is not shown while the
            // request runs or when there is no guide.
            photoCommentCount.setText(getContext().getString(R.string.COMMENT));

            // Without a current guide there is no product identifier to query, so no request is
            // made and the icon is left as it was.
            if (GlobalsUtil.GUIDE == null) {
                return;
            }

            // Fetch the comments so the count and image match the server
            feedApi = RetrofitProvider.newApi(FeedApi.class, Settings.getAPIHost(getContext()));

            feedApi.getComments(GlobalsUtil.GUIDE.getProductIdentifier(),
                    NaturalKey.sContentTypeMap.get(NaturalKey.ContentType.ALBUM_PHOTO),
                    albumPhoto.getId()).enqueue(getCommentsCallback);
        }

    }

    Callback<GetCommentsResponse> getCommentsCallback = new Callback<GetCommentsResponse>() {
        @Override
        public void onResponse(Call<GetCommentsResponse> call, Response<GetCommentsResponse> response) {
            // A response with no body shows an error toast and leaves the views as bind set them.
            if (response.body()!=null) {
                List<Comment> comments = response.body().getComments();
                updateComments(comments.size());
            } else {
                ToastUtil.showToastBottom(getContext(), R.string.ERROR);
            }
        }

        @Override
        public void onFailure(Call<GetCommentsResponse> call, Throwable t) {
            // A failed request falls back to the empty look, the same as a zero count.
            photoCommentCount.setText(getContext().getString(R.string.COMMENT));
            commentImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_comment_empty_light));
        }
    };


    /**
     * A count above zero shows the plural COMMENTS string with the number filled in (3 gives the
     * three-comment form) and the filled icon; zero or less shows the plain label and the empty
     * icon.
     */
    public void updateComments(int commentCount) {
        // Update the comment text and image to match the server's count

        if (commentCount>0) {
            photoCommentCount.setText(getResources().getQuantityString(R.plurals.COMMENTS,
                    commentCount, commentCount));
            commentImage.setImageDrawable(getContext().getResources().getDrawable(
                    R.drawable.ic_comment_light));

        } else {
            photoCommentCount.setText(getContext().getString(R.string.COMMENT));
            commentImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_comment_empty_light));
        }
    }

    @Override
    public void onClick(View view) {
        if (albumPhoto!=null){
            FeedUtil.openPostDetail(albumPhoto, view.getContext(), false);
        }    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Dims the icon to half opacity (128 of 255) on ACTION_DOWN and restores full opacity on
        // every other action.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ((ImageView)view).setAlpha(128);
        }
        else {
            ((ImageView)view).setAlpha(255);
        }
        // Returning false leaves the event unconsumed, so the click listener still receives the
        // tap.
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        photoCommentCount = (TextView) findViewById(R.id.photoCommentCount);
        commentImage = (ImageView) findViewById(R.id.photoComment);

        // The count text and the icon both open the same post detail.
        photoCommentCount.setOnClickListener(this);
        commentImage.setOnClickListener(this);
        commentImage.setOnTouchListener(this);

        commentImage.setContentDescription(getResources().getString(R.string.COMMENT));
    }
}
