/*
 * Holds one card's id, title, card type and display level, plus a URL and an icon. The public
 * constructor defaults to the low level with an empty URL and icon, while the Builder leaves any
 * unset optional field null. The display checks ignore case, and a null display type makes all
 * three false.
 */
package com.sydato.android.app.activity.menuitem_card;

public class MenuItemCard {
    public static final String TYPE_BASIC = "basic";
    public static final String TYPE_CUSTOM_LIST = "custom_list";
    public static final String TYPE_FOLDER = "folder";
    public static final String TYPE_TOUR = "tour";
    public static final String DISPLAY_TYPE_HIGH = "high";
    public static final String DISPLAY_TYPE_MEDIUM = "medium";
    public static final String DISPLAY_TYPE_LOW = "low";

    private long id;
    private String title;
    private String cardType;
    private String displayType;
    private String url;
    private String icon;

    public MenuItemCard(long id, String title, String cardType) {
        this.id = id;
        this.title = title;
        this.cardType = cardType;
        // Cards from this constructor are low; only the Builder can set another level.
        this.displayType = DISPLAY_TYPE_LOW;
        this.url = "";
        this.icon = "";
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCardType() {
        return cardType;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * "HIGH" and "High" match too.
     */
    public boolean isDisplayTypeHigh() {
        return DISPLAY_TYPE_HIGH.equalsIgnoreCase(displayType);
    }

    public boolean isDisplayTypeMedium() {
        return DISPLAY_TYPE_MEDIUM.equalsIgnoreCase(displayType);
    }

    public boolean isDisplayTypeLow() {
        return DISPLAY_TYPE_LOW.equalsIgnoreCase(displayType);
    }

    private MenuItemCard(Builder builder) {
        this.id = builder.id;
        this.title = builder.title;
        this.cardType = builder.cardType;
        this.displayType = builder.displayType;
        this.url = builder.url;
        this.icon = builder.icon;
    }

    /**
     * The Builder's constructor requires the id, title and card type; display type, URL and icon
     * are optional and stay null unless their setters run.
     */
    public static class Builder {
        private final long id;
        private final String title;
        private final String cardType;
        private String displayType;
        private String url;
        private String icon;

        public Builder(long id, String title, String cardType) {
            this.id = id;
            this.title = title;
            this.cardType = cardType;
        }

        /**
         * Each setter returns the same Builder, so calls chain; a later call to the same setter
         * replaces the earlier value.
         */
        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder displayType(String displayType) {
            this.displayType = displayType;
            return this;
        }

        /**
         * Each call returns a new card holding the Builder's current values.
         */
        public MenuItemCard build() {
            return new MenuItemCard(this);
        }
    }
}
