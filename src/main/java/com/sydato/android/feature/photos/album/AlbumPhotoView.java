/*
 * Renders one square grid cell with a photo, a like heart and a like count. bindObject picks the
 * image size from the cell's current width and loads it through Picasso, using a flat placeholder
 * colour taken from the app background. It wires a heart tap to LikeUtil and a cell tap to an
 * AlbumPhotoClickedEvent. applyTheme swaps in a placeholder colour taken from the theme.
 */
package com.sydato.android.feature.photos.album;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydato.android.R;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.LikeUtil;
import com.sydato.bindableadapter.ItemBinder;
import com.squareup.picasso.Picasso;

public class AlbumPhotoView extends FrameLayout implements AppThemeThemeable, ItemBinder<AlbumPhoto> {

    /**
     * Pixel width thresholds: up to 150 uses the small image, up to 300 the medium one, and
     * anything wider the large one.
     */
    private static final int IMAGE_SIZE_SMALL = 150;
    private static final int IMAGE_SIZE_MEDIUM = 300;
    private static final int IMAGE_SIZE_LARGE = 600;

    private int appBgd;
    private ColorDrawable placeholder;

    @BindView(R.id.album_photo) ImageView imageView;
    @BindView(R.id.photo_like_container) View likeContainer;
    @BindView(R.id.photo_heart) ImageView like;
    @BindView(R.id.photo_like_count) TextView likeCount;

    public AlbumPhotoView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        appBgd = ContextCompat.getColor(context, R.color.app_bgd);
        // The background colour is shifted by 0.12 through ColorUtil, so the placeholder stands
        // apart from the page behind it.
        appBgd = ColorUtil.lightenOrDarkenColorByAmount(appBgd, 0.12f, true);
        placeholder = new ColorDrawable(appBgd);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height makes every cell square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void bindObject(final AlbumPhoto photo) {
        // Before the first layout the width is 0, so the small image is chosen. For example, a 200
        // px cell loads the medium image.
        int width = getWidth();
        String imageUrl = (width <= IMAGE_SIZE_SMALL ? photo.getSmall() :
                (width <= IMAGE_SIZE_MEDIUM ? photo.getMedium() :
                photo.getLarge()));

        Picasso.with(getContext())
                .load(imageUrl)
                .fit().centerCrop()
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);

        LikeUtil.updateHeartDrawable(like, photo.isLiked());
        LikeUtil.setPhotoLikeCount(likeCount, photo.getLikeCount());

        likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LikeUtil.like(view, photo, like, likeCount, false);
            }
        });

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's tag is unboxed as the position, so it must hold an Integer before the
                // cell can be tapped.
                new AlbumPhotoClickedEvent(photo, (int) getTag()).post();
            }
        });
    }

    @Override
    public void applyTheme(AppTheme appTheme) {
        // Only images loaded after this call use the new placeholder colour.
        appBgd = appTheme.get(ThemeColor.APP_BGD);
        appBgd = ColorUtil.lightenOrDarkenColorByAmount(appBgd, 0.12f, true);
        placeholder = new ColorDrawable(appBgd);
    }

}
