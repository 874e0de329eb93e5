/*
 * Provides the drawer row that, when tapped, opens the global search screen and closes the space
 * drawer. It is bound by a bindable adapter to an AddSpace item but reads nothing from it.
 */
package com.sydato.android.spaces.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sydato.android.spaces.OuterSpaceAdapter;
import com.sydato.android.spaces.SpaceDrawerCloseEvent;
import com.sydato.android.spaces.search.GlobalSearchActivity;
import com.sydato.android.theme.NotAppThemeThemeable;
import com.sydato.bindableadapter.ItemBinder;

public class AddSpaceItemView extends LinearLayout
        implements NotAppThemeThemeable, ItemBinder<OuterSpaceAdapter.AddSpace> {

    public AddSpaceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The search screen is started before the close event is posted; the boolean passed to
        // start differs from the one FindGuideView passes.
        setOnClickListener(view -> {
            GlobalSearchActivity.Companion.start(view.getContext(), true);
            new SpaceDrawerCloseEvent().post();
        });
    }

    @Override
    public void bindObject(OuterSpaceAdapter.AddSpace object) {

    }
}
