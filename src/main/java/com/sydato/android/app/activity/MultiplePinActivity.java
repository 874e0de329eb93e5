/*
 * Lets the user pick one of several map pins passed in the intent. Params carries the pins and
 * guide id through a Bundle. SectionCreator groups the pins by map id into one Section per map,
 * titled with the map name, and each Item shows its pin's location name. Tapping an item finishes
 * the screen and drops that pin for the guide, and the description shows how many pins were
 * passed.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.controller.Pin;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.model.GuideParams;
import com.sydato.android.model.ListSectionData;
import com.sydato.android.ui.view.MultipleChoiceView;
import com.sydato.android.util.Guide;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiplePinActivity extends MultipleChoiceActivity {

    String numItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Params params = new Params(intent.getExtras());

        // Set in onCreate, before onPostCreate reads it through getDialogDescription.
        numItems = String.valueOf(params.pins.size());

        MultipleChoiceView multipleChoiceView = getMultipleChoiceView();

        // The sections come from a HashMap, so their order need not match the pin order or the map
        // ids.
        Collection<Section> sections = new SectionCreator(params, this).createSections();

        for (Section section : sections) {
            multipleChoiceView.addSection(section.title, section);
        }
    }

    @Override
    protected String getDialogTitle() {
        return getString(R.string.MULTIPLE_ITEMS_TITLE);
    }

    @Override
    protected String getDialogDescription() {
        return getString(R.string.MULTIPLE_ITEMS, numItems);
    }

    private class SectionCreator {
        private final Guide guide;

        private final DaoSession session;
        private final List<Pin> pins;

        private SectionCreator(Params params, Context context) {
            guide = params.getGuide();
            // One DaoSession from the guide's database serves every map name and location name
            // lookup.
            session = guide.getDatabase(context).getSession();
            pins = params.pins;
        }

        private Collection<Section> createSections() {
            Map<Integer, Section> sectionMap = new HashMap<>();

            for (Pin pin : pins) {
                int mapId = pin.getMapId();

                // The first pin seen for a map creates that map's section, named with that pin's
                // map name; later pins on the same map join it. For example, pins on maps 3, 5, 3
                // give two sections: map 3 with two items and map 5 with one.
                if (!sectionMap.containsKey(mapId)) {
                    sectionMap.put(mapId, new Section(pin.getMapName(session), guide));
                }

                sectionMap.get(mapId).add(new Item(pin, pin.getLocationName(session)));
            }

            return sectionMap.values();
        }
    }

    private class Section extends ListSectionData<Item> implements MultipleChoiceView.ContentData<Item> {
        private final String title;

        private final Guide guide;

        private Section(String title, Guide guide) {
            this.title = title;
            this.guide = guide;
        }

        @Override
        public void onItemClick(Item item) {
            // Finishes first, then drops the chosen pin using the guide passed to this section.
            finish();
            item.pin.drop(guide.getGuideId(), MultiplePinActivity.this);
        }
    }

    /**
     * Each item shows only its location name as the title and has no subtitle.
     */
    private static class Item implements MultipleChoiceView.Item {
        private final Pin pin;

        private final String title;

        private Item(Pin pin, String title) {
            this.pin = pin;
            this.title = title;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getSubtitle() {
            return null;
        }

        @Override
        public boolean hasSubtitle() {
            return false;
        }
    }

    public static class Params extends GuideParams {
        /**
         * Bundle key for the pin list, used by both toBundle and the Bundle constructor.
         */
        private final String PARAM_PINS = "PINS";

        private final ArrayList<Pin> pins;

        public Params(Bundle bundle) {
            super(bundle);
            // This is an unchecked cast, so the bundle must hold an ArrayList of Pin under PINS,
            // as toBundle writes it.
            this.pins = (ArrayList<Pin>) bundle.getSerializable(PARAM_PINS);
        }

        /**
         * Sender-side constructor; toBundle then writes the guide data from super along with the
         * pins.
         */
        public Params(ArrayList<Pin> pins, int guideId) {
            super(guideId);
            this.pins = pins;
        }

        @Override
        public Bundle toBundle() {
            Bundle bundle = super.toBundle();
            bundle.putSerializable(PARAM_PINS, pins);
            return bundle;
        }
    }
}
