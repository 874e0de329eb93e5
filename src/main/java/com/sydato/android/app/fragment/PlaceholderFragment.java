/*
 * Builds a guide-specific placeholder screen whose ImageView shows a grayscale copy of the guide
 * logo; create packs the guide id into the fragment arguments through GuideParams.
 */
package com.sydato.android.app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.Util;

/**
 * A fragment that shows the guide logo in grayscale as a watermark
 */
public class PlaceholderFragment extends GuideFragment {

    public static PlaceholderFragment create(int guideId) {
        Bundle args = new GuideParams(guideId).toBundle();

        PlaceholderFragment placeholderFragment = new PlaceholderFragment();
        placeholderFragment.setArguments(args);
        return placeholderFragment;
    }

    /**
     * Cached for the fragment's lifetime, so the grayscale conversion runs once even when the view
     * is recreated.
     */
    private Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View placeholderView = inflater.inflate(R.layout.fragment_placeholder, container, false);

        if(bitmap == null) {
            bitmap = createWatermark();
        }

        // Without a logo, the watermark view keeps whatever the layout gives it.
        if(bitmap != null) {
            ImageView watermark = (ImageView) placeholderView.findViewById(R.id.watermark);
            watermark.setImageBitmap(bitmap);
        }

        return placeholderView;
    }

    private Bitmap createWatermark() {
        Bitmap watermark = getGuide().getBundle().getBitmap("logo.png");

        if (watermark == null) return null;

        Bitmap gray = Util.toGrayscale(watermark);
        // The source logo is recycled once converted, so only the grayscale copy may be used after
        // this.
        watermark.recycle();

        return gray;
    }
}
