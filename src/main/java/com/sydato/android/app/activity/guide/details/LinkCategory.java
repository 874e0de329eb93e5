/*
 * Parses the links JSON into titled categories, each holding its own list of Link objects;
 * LinksView passes the result to LinksViewBase for display. A missing categoryTitle or links key,
 * or a malformed link, throws JSONException out of parseList.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.persistence.GuideBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkCategory {
    private String title;
    private List<Link> links = new ArrayList<>();

    public static List<LinkCategory> parseList(JSONArray categories, GuideBundle bundle, Context context) throws JSONException {
        List<LinkCategory> result = new ArrayList<>();

        for (int i=0; i<categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            result.add(parse(category, bundle, context));
        }

        return result;
    }

    public static LinkCategory parse(JSONObject categoryData, GuideBundle bundle, Context context) throws JSONException {
        LinkCategory category = new LinkCategory();

        category.setTitle(categoryData.getString("categoryTitle"));
        category.setLinks(parse(categoryData.getJSONArray("links"), bundle, context));

        return category;
    }

    /**
     * Positions follow the JSON order because they are set before sorting. The sort runs only if
     * at least one link has a rank. Collections.sort is stable, so unranked links keep their JSON
     * order at the front and ranked links follow by ascending rank.
     */
    private static List<Link> parse(JSONArray links, GuideBundle bundle, Context context) throws JSONException {
        List<Link> result = new ArrayList<>();

        boolean hasRank = false;
        for (int i=0; i<links.length(); i++) {
            Link link = Link.parse(links.getJSONObject(i), bundle, context);
            link.setPosition(i, links.length());
            result.add(link);

            hasRank |= link.hasRank();
        }

        if (hasRank) {
            Collections.sort(result);
        }

        return result;
    }

    public LinkCategory() {}

    /**
     * Stores the given list itself rather than a copy.
     */
    public LinkCategory(String title, List<Link> links) {
        this.title = title;
        this.links = links;
    }

    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public boolean hasTitle() {
        return ! TextUtils.isEmpty(title);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
