/*
 * Holds what one folder list row shows. Most values are fixed at construction, and only the id,
 * sub text and left indicator can be changed afterwards. The badge count is turned into text once,
 * in the constructor.
 */
package com.sydato.android.model;

import android.widget.ImageView;

import com.sydato.android.ui.view.ImageSource;

/**
 * Container for a folder list item.
 * @param <ID> type of id
 */
public class DefaultFolderItem<ICON, ID> {
    private ID   id;
    private String text;
    private String subText;
    private ImageSource<ImageView> iconResource;
    /**
     * A plain int resource, unlike the icon and right indicator, which are image sources.
     */
    private int leftIndicatorResource;
    private ImageSource<ImageView> rightIndicator;
    private String badgeText;

    public ID getId() {
        return id;
    }

    public void setId(ID id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getSubText() {
        return subText;
    }

    public int getLeftIndicatorResource() {
        return leftIndicatorResource;
    }

    public void setLeftIndicatorResource(int leftIndicatorResource) {
        this.leftIndicatorResource = leftIndicatorResource;
    }

    public ImageSource<ImageView> getRightIndicator() {
        return rightIndicator;
    }

    public ImageSource<ImageView> getIconResource() {
        return iconResource;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public DefaultFolderItem(ID id, String text, ImageSource<ImageView> icon, int leftIndicatorResource, ImageSource<ImageView> rightIndicator, long badgeCount) {
        // Shorthand for a row without sub text, which is stored as null.
        this(id, text, null, icon, leftIndicatorResource, rightIndicator, badgeCount);
    }

    public DefaultFolderItem(ID id, String text, String subText, ImageSource<ImageView> icon, int leftIndicatorResource, ImageSource<ImageView> rightIndicator, long badgeCount) {
        this.id = id;
        this.text = text;
        this.subText = subText;
        this.iconResource = icon;
        this.leftIndicatorResource = leftIndicatorResource;
        this.rightIndicator = rightIndicator;

        // Only positive counts get a badge: 5 becomes "5", while 0 or a negative count gives an
        // empty string, so getBadgeText never returns null.
        if (badgeCount > 0) {
            this.badgeText = Long.toString(badgeCount);
        } else {
            this.badgeText = "";
        }
    }
}
