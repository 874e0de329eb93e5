/*
 * Builds ImageSource objects that load an image with Picasso and deliver it to a target of any
 * type. A Loader turns the source into a RequestCreator, an optional Modifier adjusts that
 * request, and an Into applies it to the target. The three strategies are fixed per factory and
 * the source is fixed per built ImageSource. Nothing loads until set is called, and each call
 * starts a fresh request.
 */
package com.sydato.android.ui.picasso;

import com.sydato.android.ui.view.ImageSource;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class PicassoImageSourceFactory<TARGET, SOURCE> implements ImageSource.Factory<TARGET, SOURCE> {

    private final Picasso picasso;
    private final Loader<SOURCE> loader;
    private final Into<TARGET> into;
    private final Modifier modifier;

    /**
     * Ready-made loader for File sources that uses Picasso's File overload of load.
     */
    public static final Loader<File> FILE_LOADER = new Loader<File>() {
        @Override
        public RequestCreator load(Picasso picasso, File source) {
            return picasso.load(source);
        }
    };

    public PicassoImageSourceFactory(Picasso picasso, Loader<SOURCE> loader, Into<TARGET> into, Modifier modifier) {
        this.picasso = picasso;
        this.loader = loader;
        this.into = into;
        this.modifier = modifier;
    }

    @Override
    public ImageSource<TARGET> build(final SOURCE source) {
        return new ImageSource<TARGET>() {
            @Override
            public void set(TARGET target) {
                RequestCreator requestCreator = loader.load(picasso, source);
                // The modifier is optional; when it is null the request goes out exactly as the
                // loader built it.
                if (null != modifier) {
                    requestCreator = modifier.modify(requestCreator);
                }
                // The final step is left to Into, so the factory never calls Picasso's into itself
                // and works for any TARGET type.
                into.into(requestCreator, target);
            }
        };
    }

    public interface Loader<SOURCE> {
        RequestCreator load(Picasso picasso, SOURCE source);
    }

    public interface Into<TARGET> {
        void into(RequestCreator requestCreator, TARGET target);
    }

    public interface Modifier {
        RequestCreator modify(RequestCreator requestCreator);
    }
}
