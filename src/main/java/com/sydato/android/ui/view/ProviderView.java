/*
 * Binds a Provider to an inflated view_provider row showing an icon, a title and a description.
 * add inflates the row, appends it to the container and wraps it. The constructor looks up the
 * three child views and fills them from the provider straight away.
 */
package com.sydato.android.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;

public class ProviderView extends BaseProviderView {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView subTitleView;

    /**
     * Inflating with attachToRoot false gives the row the container's layout params but returns
     * the row itself, which addView then appends at the end.
     */
    public static ProviderView add(Provider provider, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.view_provider, container, false);
        container.addView(view);
        return new ProviderView(provider, view);
    }

    public ProviderView(Provider provider, View view) {
        super(provider, view);

        iconView = (ImageView) view.findViewById(R.id.icon);
        titleView = (TextView) view.findViewById(R.id.name);
        subTitleView = (TextView) view.findViewById(R.id.subtitle);

        provider.setIcon(iconView);
        titleView.setText(provider.getTitle());
        // The description string needs a Context, which is taken from the row view.
        subTitleView.setText(provider.getDescriptionString(view.getContext()));
    }
}
