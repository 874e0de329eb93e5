/*
 * Builds the card list for a guide's home screen from the guide's root menu items. Index 0 is a
 * filler card that fills the adapter's header slot. After it comes one card per root item whose
 * home display options give a level of detail that is neither empty nor "none". Each item's
 * purpose becomes a card type, and the requested level of detail is lowered to the highest one
 * that type supports.
 */
package com.sydato.android.app.activity.menuitem_card;

import android.text.TextUtils;

import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.Persistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MenuItemCardProvider {
    /**
     * Lookup is case-sensitive, so a value like "HIGH" gives null. getDisplayType returns that
     * null, and the loop then skips the item.
     */
    private static final Map<String, String> LEVEL_OF_DETAIL_MAP = new HashMap<String, String>() {
        {
            put("low", "low");
            put("medium", "medium");
            put("high", "high");
        }
    };

    /**
     * A purpose not listed here, including a different letter case, maps to null. That card then
     * gets the basic layout in the adapter and the "low" level in getSupportedDisplayType.
     */
    private static final Map<String, String> MENU_ITEM_TYPE_MAP = new HashMap<String, String>() {
        {
            put("Custom List", "custom_list");
            put("Tour", "tour");
            put("Folder", "folder");
        }
    };

    /**
     * Card types allowed to show at "high" detail.
     */
    private static final Set<String> LOD_HIGH = new HashSet<String>() {
        {
            add("custom_list");
            add("tour");
            add("folder");
        }
    };

    /**
     * Card types allowed to show at "medium" detail; "tour" is left out, so it drops to "low".
     */
    private static final Set<String> LOD_MEDIUM = new HashSet<String>() {
        {
            add("custom_list");
            add("folder");
        }
    };

    private final MenuItemsPersistence menuItemsPersistence;
    private final DisplayOptionsParser displayOptionsParser;
    /**
     * The same instance is cleared and returned by every generateCards call.
     */
    private List<MenuItemCard> cardList = new ArrayList<>();

    public MenuItemCardProvider(long guideId) {
        this.menuItemsPersistence = Persistence.MENU_ITEMS_PERSISTENCE.get(guideId);
        this.displayOptionsParser = new DisplayOptionsParser();
    }

    protected List<MenuItemCard> generateCards() {
        this.cardList.clear();
        // Filler at index 0 with id -1; the adapter shows the empty header at position 0 and never
        // binds this card.
        this.cardList.add(new MenuItemCard(-1, "", "basic"));

        createCardsFromMenuItems();

        return this.cardList;
    }

    private void createCardsFromMenuItems() {
        MenuItemCard menuItemCard;
        String lod;
        String mappedType;
        String levelOfDetail;

        for (GuideMenuItem item : menuItemsPersistence.getRootMenuItems()) {
            lod = getDisplayType(item);

            if (TextUtils.isEmpty(lod)) continue;

            mappedType = MENU_ITEM_TYPE_MAP.get(item.getPurpose());
            levelOfDetail = getSupportedDisplayType(mappedType, lod);

            menuItemCard = new MenuItemCard.Builder(item.getId(), item.getName(), mappedType)
                    .url(item.getUrl())
                    .icon(item.getImage())
                    .displayType(levelOfDetail)
                    .build();

            this.cardList.add(menuItemCard);
        }
    }

    /**
     * Returns the requested level only if the type supports it, otherwise "low". For example,
     * ("folder", "high") gives "high", ("tour", "medium") gives "low", and (null, "high") gives
     * "low".
     */
    private String getSupportedDisplayType(String itemType, String levelOfDetail) {
        return "high".equalsIgnoreCase(levelOfDetail) && LOD_HIGH.contains(itemType)
                ? "high"
                : "medium".equalsIgnoreCase(levelOfDetail) && LOD_MEDIUM.contains(itemType)
                ? "medium"
                : "low";
    }

    private String getDisplayType(GuideMenuItem item) {
        JSONObject homeDisplayOptions = displayOptionsParser.parseDisplayOptions(item);
        String levelOfDetail = displayOptionsParser.getLevelOfDetail(homeDisplayOptions);

        // Only "low", "medium" or "high" come out of the map; empty, "none" in any case, or
        // unknown values give null and the item is skipped.
        return !TextUtils.isEmpty(levelOfDetail) && !"none".equalsIgnoreCase(levelOfDetail)
                ? LEVEL_OF_DETAIL_MAP.get(levelOfDetail)
                : null;
    }
}
