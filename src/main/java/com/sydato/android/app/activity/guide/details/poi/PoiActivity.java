/*
 * Details screen for a single POI: the static helper builds its launch intent, and the no-argument
 * constructor fixes the detail type to POI.
 */
package com.sydato.android.app.activity.guide.details.poi;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.guide.details.DetailsActivity;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.Constants;

public class PoiActivity extends DetailsActivity {

    public static Intent getIntent(Context context, int guideId, long id, String category) {
        // The guide id goes in through GuideParams; category and item id go in as plain extras
        // under "category" and "id".
        Intent intent = new Intent(context, PoiActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        intent.putExtra("category", category);
        intent.putExtra("id", id);
        return intent;
    }

    @SuppressWarnings("unused")
    public PoiActivity() {
        super(Constants.TYPE_POI);
    }
}
