/*
 * Toggles a user's like on a posting, feed photo or album photo by sending the like API request.
 * On success it rewrites the local photo, like and who-liked caches, redraws the count and heart
 * views, and posts feed events on the EventBus. Users who are not logged in on a non-SSO client
 * first get a login dialog instead. An SSO client is sent to login only after the server answers
 * 401 or 403. In both cases an observer is registered on the ObservableActivity, and it re-runs
 * like() once when login returns RESULT_OK. The other methods are shared helpers. Counts come from
 * the album photo cache when it has the photo, where -1 means "not cached", and otherwise from the
 * model objects.
 */
package com.sydato.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.SSOLoginActivity;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.cache.AlbumPhotoCache;
import com.sydato.android.cache.LikeCache;
import com.sydato.android.cache.WhoLikedCache;
import com.sydato.android.factory.AlbumPhotoFactory;
import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.Posting;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.messaging.event.LikeUpdatedEvent;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.LikeApi;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.rest.model.AttendeeConnection;
import com.sydato.android.rest.model.Like;
import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.rest.model.WhoLiked;
import com.sydato.android.rest.payload.LikePayload;
import com.sydato.android.rest.util.ModelUtil;
import com.sydato.android.theme.ThemeColor;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikeUtil {
    /**
     * Request codes 11 and 12 pick the login message and the login result; the observer handles
     * both the same way.
     */
    public static final int LOGIN_REQUEST_CODE_LIKE_POST = 11;
    public static final int LOGIN_REQUEST_CODE_LIKE_PHOTO = LOGIN_REQUEST_CODE_LIKE_POST + 1;

    public static void like(View clickView, Object likeObject, ImageView heartView, TextView likeView, boolean isPhotoCommentsView) {
        // Convenience form: the content type is derived from the object, and no feed card is
        // passed, so the feed cache is not updated.
        like(clickView, likeObject, NaturalKey.getContentTypeForObject(likeObject), heartView, likeView, null, isPhotoCommentsView);
    }

    public static void like(final View clickView, final Object likeObject, final NaturalKey.ContentType contentType,
                            final ImageView heartView, final TextView likeView, final Object object, final boolean isPhotoCommentsView) {
        // Input that fails this guard, or a view with no ObservableActivity behind it or its
        // parent, is ignored without feedback.
        if (clickView != null && likeObject != null && contentType != null
                && (likeObject instanceof Posting || likeObject instanceof Photo || likeObject instanceof  AlbumPhoto)) {
            final ObservableActivity context = getObservableActivityContext(clickView);
            if (context != null) {

                // The secondary theme color becomes the unliked tint and the primary the liked
                // tint; resource colors are used when the activity has no theme.
                int color = 0;
                int disabledColor = 0;
                if (context.getCurrentTheme() != null) {
                    color = context.getCurrentTheme().get(ThemeColor.CARD_ICON_PRIMARY);
                    disabledColor = context.getCurrentTheme().get(ThemeColor.CARD_ICON_SECONDARY);
                } else {
                    color = ContextCompat.getColor(context, R.color.card_icon_primary);
                    disabledColor = ContextCompat.getColor(context, R.color.card_icon_secondary);
                }
                // Only non-SSO clients are stopped here; SSO clients send the request and are
                // redirected on an auth error in the callback.
                if (!AccountUtil.isSSOClient() && !SessionState.getInstance(context).isUserLoggedIn()) {
                    new AlertDialog.Builder(context)
                            .setMessage(context.getResources().getString(likeObject instanceof Posting ? R.string.LOGIN_TO_LIKE_POST : R.string.LOGIN_TO_LIKE_PHOTO))
                            .setPositiveButton(R.string.LOG_IN, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The observer is attached before login starts, so the
                                    // activity result of the login reaches it.
                                    attachObserver(likeObject, clickView, heartView, likeView, contentType, object);
                                    LoginActivity.startForResult(context, likeObject instanceof Posting ? LOGIN_REQUEST_CODE_LIKE_POST : LOGIN_REQUEST_CODE_LIKE_PHOTO, "activity_feed");
                                }
                            })
                            .setNegativeButton(R.string.CANCEL, null)
                            .show();
                } else {

                    // Blocks repeat taps while the request is in flight; only the successful
                    // branch with a body enables the view again.
                    clickView.setEnabled(false);

                    final int intendedColor = color;
                    final int superFadedColor = disabledColor;
                    // The direction comes from the like cache; for example an object cached as
                    // liked gives isLiking false, so an unlike is sent and the count is
                    // decremented.
                    final boolean isLiking = !isLiked(context, likeObject);
                    final int objectId = ModelUtil.getIdForObject(likeObject);
                    Photo photo = null;
                    AlbumPhoto albumPhoto = null;
                    Posting posting = null;

                    final String session = SessionState.getInstance(context).getData();

                    if (likeObject instanceof Posting) {
                        // A Post with a photo sets both photo and posting, so its count and later
                        // updates go through the photo path rather than the posting path.
                        if (likeObject instanceof Post && ((Post) likeObject).getPhoto() != null) {
                            photo = ((Post) likeObject).getPhoto();
                            posting = (Posting) likeObject;
                        } else {
                            posting = (Posting) likeObject;
                        }
                    } else if (likeObject instanceof Photo) {
                        photo = (Photo) likeObject;
                    } else if (likeObject instanceof AlbumPhoto) {
                        albumPhoto = (AlbumPhoto) likeObject;
                    }

                    final LikeApi likeApi = RetrofitProvider.newBuilderApi(LikeApi.class);
                    final Photo finalPhoto = photo;
                    final AlbumPhoto finalAlbumPhoto = albumPhoto;
                    final Posting finalPosting = posting;
                    Callback<ResponseBody> callback = new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    // -1 marks that no photo supplied a count, so a plain posting
                                    // falls through to the posting's own count.
                                    int likeCount = -1;

                                    if (finalPhoto != null) {
                                        likeCount = getLikeCount(context, finalPhoto);
                                    } else if (finalAlbumPhoto != null) {
                                        likeCount = getLikeCount(context, finalAlbumPhoto);
                                    }

                                    if (likeCount == -1 && finalPosting != null) {
                                        likeCount = getLikeCount(context, finalPosting);
                                    }

                                    // For example, 4 likes while liking gives 5; 0 likes while
                                    // unliking gives -1, which the next check clamps to 0.
                                    likeCount += isLiking ? 1 : -1;

                                    if (likeCount < 0) {
                                        likeCount = 0;
                                    }

                                    // Caches are written only when the object has a valid id.
                                    if (objectId != -1) {

                                        if (finalPhoto != null || finalAlbumPhoto != null) {
                                            AlbumPhotoCache photoCache = null;
                                            AlbumPhoto cachedAlbumPhoto = null;

                                            // For a feed photo, the cached album photo is
                                            // preferred so its other fields are kept, and one is
                                            // built from the photo only when none is cached. An
                                            // album photo is written as given.
                                            if (finalPhoto != null) {
                                                photoCache = new AlbumPhotoCache(context, finalPhoto.getAlbumId());

                                                if (photoCache != null) {
                                                    cachedAlbumPhoto = photoCache.getPhoto(finalPhoto.getId());
                                                }

                                                if (cachedAlbumPhoto == null) {
                                                    cachedAlbumPhoto = AlbumPhotoFactory.createAlbumPhoto(finalPhoto);
                                                }
                                            } else if (finalAlbumPhoto != null) {
                                                photoCache = new AlbumPhotoCache(context, finalAlbumPhoto.getAlbumId());
                                                cachedAlbumPhoto = finalAlbumPhoto;
                                            }

                                            if (photoCache != null && cachedAlbumPhoto != null) {
                                                cachedAlbumPhoto.setLikeCount(likeCount);
                                                cachedAlbumPhoto.setIsLiked(isLiking);

                                                photoCache.write(cachedAlbumPhoto);
                                                photoCache.close();
                                            }
                                        }

                                        // For a Post with a photo, the caches are keyed on the
                                        // photo, which is the object isLiked checks for such a
                                        // post.
                                        Object likedObject = likeObject;

                                        if (finalPhoto != null) {
                                            likedObject = finalPhoto;
                                        } else if (finalAlbumPhoto != null) {
                                            likedObject = finalAlbumPhoto;
                                        }

                                        updateLikeCache(context, likedObject, isLiking);

                                        updateWhoLikedCache(context, likedObject, isLiking);
                                    }

                                    if (likeView != null) {
                                        // With no feed card and outside the comments view, a bare
                                        // number is shown (hidden at zero); otherwise the
                                        // "Like"/"N likes" text is used.
                                        if (object == null && !isPhotoCommentsView) {
                                            setPhotoLikeCount(likeView, likeCount);
                                        } else {
                                            setLikeCount(likeView, likeCount);
                                        }
                                    }

                                    // This photo branch excludes the posting branch below, so a
                                    // Post with a photo does not get its own liked flag or count
                                    // set here.
                                    if (finalPhoto != null || finalAlbumPhoto != null) {
                                        if (finalPhoto != null) {
                                            finalPhoto.setLikeCount(likeCount);
                                        } else {
                                            finalAlbumPhoto.setLikeCount(likeCount);
                                        }

                                        if (heartView != null) {
                                            // The comments view uses the tinted feed heart, while
                                            // other photo views switch between the light full and
                                            // empty heart drawables.
                                            if (isPhotoCommentsView) {
                                                heartView.setImageDrawable(DrawableUtil.tintColorInt(context, R.drawable.ic_feed_heart, isLiking ? intendedColor : superFadedColor));
                                            } else {
                                                heartView.setImageDrawable(context.getResources().getDrawable(isLiking ? R.drawable.ic_heart_light : R.drawable.ic_heart_empty_light));
                                            }
                                        }
                                        // With a feed card, the card is written to the feed cache
                                        // and announced as UPDATED_POST; without one, a FeedEvent
                                        // carries the photo and the new like state.
                                        if (object != null) {
                                            FeedUtil.updateFeedCache(context, object);
                                            FeedEvent feedEvent = new FeedEvent((FeedCard) object, FeedEvent.EventType.UPDATED_POST);
                                            EventBus.getDefault().post(feedEvent);
                                        } else {
                                            if (finalPhoto != null) {
                                                FeedEvent feedEvent = new FeedEvent(finalPhoto, isLiking);
                                                EventBus.getDefault().post(feedEvent);
                                            } else if (finalAlbumPhoto != null) {
                                                FeedEvent feedEvent = new FeedEvent(finalAlbumPhoto, isLiking);
                                                EventBus.getDefault().post(feedEvent);

                                            }
                                        }
                                    } else if (finalPosting != null) {
                                        if (heartView != null) {
                                            heartView.setImageDrawable(DrawableUtil.tintColorInt(context, R.drawable.ic_feed_heart, isLiking ? intendedColor : superFadedColor));
                                        }

                                        finalPosting.setLiked(isLiking);
                                        finalPosting.setLikeCount(likeCount);

                                        FeedEvent feedEvent = new FeedEvent(finalPosting, FeedEvent.EventType.UPDATED_POST);
                                        EventBus.getDefault().post(feedEvent);
                                        // The tracked count is the adjusted, clamped value.
                                        FeedUtil.trackCardLike(finalPosting.getCardType(), finalPosting.getId(), likeCount);
                                    }

                                    // After every successful response with a body, two events are
                                    // posted: a general like update and a LIKED or UNLIKED toggle
                                    // with no card.
                                    LikeUpdatedEvent likeUpdatedEvent = new LikeUpdatedEvent();
                                    EventBus.getDefault().post(likeUpdatedEvent);

                                    FeedEvent likeToggledEvent = new FeedEvent(null, isLiking ? FeedEvent.EventType.LIKED : FeedEvent.EventType.UNLIKED);
                                    EventBus.getDefault().post(likeToggledEvent);

                                    clickView.setEnabled(true);
                                } else {
                                    ToastUtil.showToastBottom(context, R.string.ERROR);
                                }
                            } else {
                                // On 401 or 403 an SSO client re-attaches the observer and opens
                                // SSO login; every unsuccessful response still shows the server's
                                // status message.
                                if (response != null && (response.code() == 403 || response.code() == 401)) {
                                    if (AccountUtil.isSSOClient()) {
                                        attachObserver(likeObject, clickView, heartView, likeView, contentType, object);
                                        SSOLoginActivity.startForResult(context, likeObject instanceof Posting ? LOGIN_REQUEST_CODE_LIKE_POST : LOGIN_REQUEST_CODE_LIKE_PHOTO);
                                    }
                                }
                                Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Transport failures only show the throwable's message.
                            Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    };

                    // A missing session is sent as an empty string; the payload carries the id,
                    // the content type and the new like state.
                    likeApi.like(session == null ? "" : session, DeviceUtil.getDeviceId(context), new LikePayload(objectId, contentType, isLiking)).enqueue(callback);
                }
            }
        }
    }

    /**
     * The cached count wins over the supplied one. For example, with 7 cached and 3 supplied it
     * shows 7; with nothing cached it writes 3 to the cache and shows 3.
     */
    public static void setLikeCount(TextView likeCountView, Photo photo, int likeCount) {
        if (likeCountView != null && photo != null) {
            int existingLikeCount = getLikeCountForPhoto(likeCountView.getContext(), photo);
            if (existingLikeCount == -1) {
                updateLikeCountForPhoto(likeCountView.getContext(), photo, likeCount);
            }

            setPhotoLikeCount(likeCountView, existingLikeCount != -1 ? existingLikeCount : likeCount);
        }
    }

    public static void setPhotoLikeCount(TextView likeCountView, int likeCount) {
        if (likeCountView != null) {
            // Zero or negative counts hide the view instead of showing "0".
            if (likeCount <= 0) {
                likeCountView.setVisibility(View.GONE);
            } else {
                likeCountView.setText(String.valueOf(likeCount));
                likeCountView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void setLikeCount(TextView likeCountView, int likeCount) {
        if (likeCountView != null) {
            // For example, 0 shows the LIKE string and 3 shows the LIKES plural text formatted
            // with 3.
            likeCountView.setText(likeCount <= 0 ? likeCountView.getResources().getString(R.string.LIKE) : likeCountView.getResources().getQuantityString(R.plurals.LIKES, likeCount, likeCount));
        }
    }

    public static void updateHeartDrawable(ImageView heartView, Object object) {
        if (heartView != null && object != null) {
            boolean isLiked = false;

            // Without a like cache for the current user, the empty heart is shown.
            LikeCache likeCache = LikeCache.getLikeCacheForCurrentUser(heartView.getContext());
            if (likeCache != null) {
                isLiked = likeCache.isLiked(object);
            }

            heartView.setImageDrawable(heartView.getResources().getDrawable(isLiked ? R.drawable.ic_heart_light : R.drawable.ic_heart_empty_light));
        }
    }

    public static void updateHeartDrawable(ImageView heartView, boolean isLiked) {
        if (heartView != null) {
            heartView.setImageDrawable(heartView.getResources().getDrawable(isLiked ? R.drawable.ic_heart_light : R.drawable.ic_heart_empty_light));
        }
    }

    public static boolean isLiked(Context context, Object object) {
        boolean isLiked = false;

        if (context != null && object != null) {
            LikeCache likeCache = LikeCache.getLikeCacheForCurrentUser(context);
            if (likeCache != null) {
                // A Post with a photo is checked through its photo, matching how like() writes the
                // cache for such posts.
                isLiked = object instanceof Post && ((Post) object).getPhoto() != null ? likeCache.isLiked(((Post) object).getPhoto()) : likeCache.isLiked(object);
            }
        }

        return isLiked;
    }

    /**
     * Postings and album photos use their model counts; feed photos use the cached count and fall
     * back to the model count; any other type gives 0.
     */
    public static int getLikeCount(Context context, Object object) {
        int likeCount = 0;

        if (object instanceof Posting) {
            likeCount = ((Posting) object).getLikeCount();
        } else if (object instanceof Photo) {
            Photo photo = (Photo) object;
            likeCount = getLikeCountForPhoto(context, photo.getAlbumId(), photo.getId());

            if (likeCount == -1) {
                likeCount = photo.getLikeCount();
            }
        } else if (object instanceof AlbumPhoto) {
            likeCount = ((AlbumPhoto) object).getLikeCount();
        }

        return likeCount;
    }

    public static int getLikeCountForPhoto(Context context, Photo photo) {
        // A null photo passes ids of -1, so the lookup searches the cache for album -1.
        int albumId = photo != null ? photo.getAlbumId() : -1;
        int photoId = photo != null ? photo.getId() : -1;

        return getLikeCountForPhoto(context, albumId, photoId);
    }

    public static int getLikeCountForPhoto(Context context, int albumId, int photoId) {
        // Stays -1 when the photo is not in the cache; the cache is closed after the read.
        int photoLikeCount = -1;

        AlbumPhotoCache photoCache = new AlbumPhotoCache(context, albumId);

        if (photoCache != null) {
            AlbumPhoto cachedPhoto = photoCache.getPhoto(photoId);

            if (cachedPhoto != null) {
                photoLikeCount = cachedPhoto.getLikeCount();
            }

            photoCache.close();
        }

        return photoLikeCount;
    }

    public static void updateLikeCountForPhoto(Context context, Photo photo, int likeCount) {
        if (photo != null) {
            AlbumPhotoCache photoCache = new AlbumPhotoCache(context, photo.getAlbumId());

            if (photoCache != null) {
                AlbumPhoto albumPhoto = photoCache.getPhoto(photo.getId());

                if (albumPhoto == null) {
                    // An uncached photo is added as a new AlbumPhoto built from the feed photo;
                    // only the count is changed before writing.
                    albumPhoto = new AlbumPhoto(photo);
                }

                albumPhoto.setLikeCount(likeCount);

                photoCache.write(albumPhoto);
                photoCache.close();
            }
        }
    }

    /**
     * Reuses the stored like record when there is one, otherwise builds one from the object's
     * content type and id, then saves the new state and closes the cache.
     */
    private static void updateLikeCache(Context context, Object likedObject, boolean isLiked) {
        LikeCache likeCache = LikeCache.getLikeCacheForCurrentUser(context);

        if (likeCache != null && likedObject != null) {
            Like like = likeCache.getLike(likedObject);

            if (like == null) {
                like = new Like();
                like.setContentType(NaturalKey.getContentTypeForObject(likedObject));
                like.setObjectId(ModelUtil.getIdForObject(likedObject));
            }

            like.setLiked(isLiked);

            likeCache.write(like);
            likeCache.close();
        }
    }

    private static void updateWhoLikedCache(Context context, Object likedObject, boolean isLiking) {
        // Requires a current user and a loaded guide, since the cache is opened per guide product
        // identifier.
        if (context != null && GlobalsUtil.CURRENT_USER != null && GlobalsUtil.GUIDE != null && likedObject != null) {
            WhoLikedCache whoLikedCache = new WhoLikedCache(context, GlobalsUtil.GUIDE.getProductIdentifier());

            WhoLiked whoLiked = whoLikedCache.getWhoHasLiked(likedObject);

            if (whoLiked == null) {
                whoLiked = new WhoLiked();
                whoLiked.setContentType(NaturalKey.getContentTypeForObject(likedObject));
                whoLiked.setObjectId(ModelUtil.getIdForObject(likedObject));
            }

            List<AttendeeConnection> userList = whoLiked.getUserList();

            AttendeeConnection currentUserConnection = new AttendeeConnection(GlobalsUtil.CURRENT_USER);

            // When liking, the user is added at the front if not already listed; when unliking,
            // the user is removed. An empty or missing list gets a new one-entry list only when
            // liking.
            if (userList != null && !userList.isEmpty()) {
                if (isLiking && !userList.contains(GlobalsUtil.CURRENT_USER)) {
                    userList.add(0, currentUserConnection);
                } else if (!isLiking && userList.contains(GlobalsUtil.CURRENT_USER)) {
                    userList.remove(currentUserConnection);
                }
            } else if (isLiking) {
                userList = new ArrayList<>();
                userList.add(currentUserConnection);
            }

            whoLiked.setUserList(userList);

            whoLikedCache.write(whoLiked);
            // The last-checked time is refreshed along with the write.
            whoLikedCache.updateLastTimeChecked();
            whoLikedCache.close();
        }
    }

    private static void attachObserver(final Object likeObject, final View clickView, final ImageView heartView,
            final TextView likeView, final NaturalKey.ContentType contentType, final Object object) {
        // Needs an ObservableActivity behind the view, since the observer is registered on its
        // activityObservable.
        final Context context = getObservableActivityContext(clickView);

        if (clickView != null && context != null) {

            ActivityDelegate.Observer observer = new ActivityDelegate.Observer() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only RESULT_OK with one of the two login codes re-runs like(), always with
                    // isPhotoCommentsView false; any other result is ignored.
                    if (resultCode == Activity.RESULT_OK) {
                        switch (requestCode) {
                            case LOGIN_REQUEST_CODE_LIKE_POST:
                            case LOGIN_REQUEST_CODE_LIKE_PHOTO:
                                like(clickView, likeObject, contentType, heartView, likeView, object, false);
                                break;
                        }
                    }

                    ((ObservableActivity) context).activityObservable.unregister(this);
                    return super.onActivityResult(requestCode, resultCode, data);
                }
            };

            ((ObservableActivity) context).activityObservable.register(observer);
        }
    }

    private static ObservableActivity getObservableActivityContext(View clickView) {
        if (clickView != null) {
            // Checks the view's own context first and then its parent's, returning null when
            // neither is an ObservableActivity.
            if (clickView.getContext() instanceof ObservableActivity) {
                return (ObservableActivity) clickView.getContext();
            } else if (clickView.getParent() != null && clickView.getParent() instanceof View &&
                    ((View) clickView.getParent()).getContext() != null && ((View) clickView.getParent()).getContext() instanceof ObservableActivity) {
                return (ObservableActivity) ((View) clickView.getParent()).getContext();
            }
        }

        return null;
    }
}
