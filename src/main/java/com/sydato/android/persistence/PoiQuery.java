/*
 * Builds SQL text for three things: listing the points of interest in one category, a full-text
 * search within that category, and a check for whether any of them has a thumbnail. All variants
 * share one join body. The listing and search variants end with the same ordering rule, chosen
 * from the alphabetical flag and from whether the category link table has its own rank column.
 */
package com.sydato.android.persistence;

import com.sydato.android.guide.GuidePoi;
import com.sydato.android.guide.GuidePoiDao;

import java.util.List;

public class PoiQuery {

    private String category;
    private boolean alphabetical;
    private boolean poiCategoryRankExists;

    /**
     * Passes only the body and ordering, because greenDAO's queryRaw puts its own select over the
     * poi table, aliased T, in front of it.
     */
    public List<GuidePoi> getAll(GuidePoiDao dao) {
        return dao.queryRaw(getQuery());
    }

    public PoiQuery(String categoryId, boolean alphabetical, boolean poiCategoryRankExists) {
        this.category = categoryId;
        this.alphabetical = alphabetical;
        this.poiCategoryRankExists = poiCategoryRankExists;
    }

    public String getCategory() {
        return this.category;
    }

    /**
     * Gives the same text as getQuery plus an explicit select header, for callers that run the raw
     * SQL themselves.
     */
    public String getFullQuery() {
        return prependHeader(appendOrder(getQueryBody())).toString();
    }

    public String getQuery() {
        return appendOrder(getQueryBody()).toString();
    }

    /**
     * Takes two bind parameters, in order: the match text for the search table, then the category
     * id. Ordering names the link table in full because this query has no C alias.
     */
    public String getSearchQuery() {
        StringBuilder query = new StringBuilder();

        query.append("SELECT search_meta.obj_id as id, snippet(search) as snippet, search.title as name, search.label as label, T.thumbnail as thumbnail, T.addToDo as addToDo, T.rank as rank\n");
        query.append("FROM guidebook_poi as T, search\n");
        query.append("INNER JOIN search_meta ON search.rowid=search_meta.rowid\n");
        query.append("INNER JOIN guidebook_poi_category ON T.id = guidebook_poi_category.poi_id\n");
        query.append("WHERE T.id = search_meta.obj_id\n");
        query.append("AND search.search MATCH ?\n");
        query.append("AND search_meta.type='poi'\n");
        query.append("AND guidebook_poi_category.poicategory_id=?\n");

        appendOrder(query, true);

        return query.toString();
    }

    /**
     * coalesce turns a null thumbnail into an empty string, so both null and empty values are
     * excluded. With limit 1, any returned row means at least one thumbnail exists.
     */
    public String getThumbnailsExistQuery() {
        return "select T.thumbnail from guidebook_poi as T"
                + getQueryBody()
                + " and coalesce(T.thumbnail, '') <> '' limit 1";
    }

    private StringBuilder prependHeader(StringBuilder query) {
        return new StringBuilder(
                "select T.id, T.name, T.label, T.description, T.thumbnail, T.addToDo from guidebook_poi as T")
                .append(query);
    }

    /**
     * Starts with a comma so it continues a FROM clause that already names guidebook_poi as T. The
     * category id is placed into the text directly.
     */
    private StringBuilder getQueryBody() {
        return new StringBuilder(
                ", guidebook_poi_category as C where C.poicategory_id ="
                + category
                + " and C.poi_id = T.id");

    }

    private StringBuilder appendOrder(StringBuilder query) {
        return appendOrder(query, false);
    }

    /**
     * Alphabetical order wins over rank. Otherwise the rank comes from the link table when it has
     * one, and from the poi row when it does not.
     */
    private StringBuilder appendOrder(StringBuilder query, boolean search) {
        if(alphabetical) {
            query.append(" order by T.name");
        }
        else {
            if (search) {
                query.append(" order by " + (poiCategoryRankExists ? "guidebook_poi_category.rank" : "T.rank"));
            } else {
                 query.append(" order by " + (poiCategoryRankExists ? "C.rank" : "T.rank"));
            }
        }
        return query;
    }

}
