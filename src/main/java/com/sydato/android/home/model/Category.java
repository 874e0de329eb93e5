/*
 * Gson model with read-only fields filled from the id, name, icon and is_tintable keys, and value
 * equality over all four.
 */
package com.sydato.android.home.model;

import com.google.gson.annotations.SerializedName;

/**
 * A category of guides on the home feed; its icon is an image URL, tinted by the theme when the
 * category says so.
 */
public class Category {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("icon")
    private String icon;
    @SerializedName("is_tintable")
    private boolean tintable;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isTintable() {
        return tintable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Category)) return false;
        Category that = (Category) o;
        return id == that.id && tintable == that.tintable
                && (name == null ? that.name == null : name.equals(that.name))
                && (icon == null ? that.icon == null : icon.equals(that.icon));
    }

    @Override
    public int hashCode() {
        // Hashes only id and name, both of which equals compares, so equal categories always share
        // a hash; categories that differ only in icon or tintable collide.
        return 31 * id + (name != null ? name.hashCode() : 0);
    }
}
