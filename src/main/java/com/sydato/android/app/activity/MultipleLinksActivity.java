/*
 * Lists the links of a region selection as choices. The links are grouped by key through
 * getLinkMap, each group is sorted and added as a section, and tapping a link opens it for the
 * guide named in the intent and closes the screen. The title is the selected location's name, and
 * the description counts the selection's links.
 */
package com.sydato.android.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.controller.RegionLink;
import com.sydato.android.model.GuideParams;
import com.sydato.android.model.ListSectionData;
import com.sydato.android.model.RegionSelection;
import com.sydato.android.ui.view.MultipleChoiceView;
import com.sydato.android.util.Guide;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MultipleLinksActivity extends MultipleChoiceActivity {
    private RegionSelection selection;

    private Guide guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        guide = new GuideParams(intent.getExtras()).getGuide();

        // The selection extra must be present; getLinkMap and both dialog getters dereference it.
        selection = (RegionSelection) intent.getSerializableExtra("selection");

        Map<String, List<RegionLink>> linkMap = selection.getLinkMap(this);

        for (String key : linkMap.keySet()) {
            List<RegionLink> sectionLinks = linkMap.get(key);
            // Sorts each list in place by RegionLink's natural ordering; section order follows the
            // map's key iteration order.
            Collections.sort(sectionLinks);
            getMultipleChoiceView().addSection(key, new Section(sectionLinks));
        }
    }

    @Override
    protected String getDialogTitle() {
        return selection.location.getName();
    }

    @Override
    protected String getDialogDescription() {
        return getString(R.string.MULTIPLE_ITEMS, selection.links.size());
    }

    private class Section extends ListSectionData<RegionLink> implements MultipleChoiceView.ContentData<RegionLink> {

        private Section(List<RegionLink> items) {
            super(items);
        }

        @Override
        public void onItemClick(RegionLink item) {
            // The guide id comes from the GuideParams read from the intent in onCreate.
            item.open(guide.getGuideId(), MultipleLinksActivity.this);
            finish();
        }
    }

}
