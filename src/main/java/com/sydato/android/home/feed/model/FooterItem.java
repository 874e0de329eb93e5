/*
 * Footer feed item with no title or icon, since both return 0, and no data of its own.
 */
package com.sydato.android.home.feed.model;

public class FooterItem extends HomeFeedItem {
    @Override
    public String getCardType() {
        return "footer";
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by type alone, so every footer counts as the same item.
        return obj instanceof FooterItem;
    }

}
