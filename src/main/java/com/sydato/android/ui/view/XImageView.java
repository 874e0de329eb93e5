/*
 * Subclasses only name the file through getImageFile; refresh, run on every attach, asks again,
 * shows or hides the view and starts a Picasso load with the view itself as Target. Picasso then
 * calls onBitmapLoaded with the bitmap or onBitmapFailed, which hides the view, while
 * onPrepareLoad leaves the current image in place.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

/**
 * The image counterpart of XTextView: an image view that shows the file its subclass names, loaded
 * through Picasso each time it is attached, and hides itself when there is none.
 */
public abstract class XImageView extends AppCompatImageView implements Target {

    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract File getImageFile();

    public void refresh() {
        File file = getImageFile();
        if (file == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // The cast picks into(Target) over into(ImageView), so the callbacks below, not
            // Picasso, set the bitmap and handle a failed load.
            Picasso.with(getContext()).load(file).into((Target) this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        setVisibility(View.GONE);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
