/*
 * Builds the details screen for a guide, an event, a limited event or a point of interest.
 * getContext loads the guide and, when an id is given, the matching record, and wraps them in a
 * DetailsContext. inflate then inflates a layout through an inflater wrapped by that context, with
 * a TypeFilter installed so layout elements can be kept or dropped by their type and exclude
 * attributes. addShareButton reads a ModuleDetailsContext back from an inflated view and adds a
 * share menu item when the downloaded guide allows sharing.
 */
package com.sydato.android.app.activity.guide.details;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.activity.Filter;
import com.sydato.android.activity.LayoutInterceptor;
import com.sydato.android.activity.menu.MenuDelegate;
import com.sydato.android.activity.menu.MenuItems;
import com.sydato.android.app.activity.guide.details.guide.GuideDetailsContext;
import com.sydato.android.app.activity.guide.details.poi.PoiDetailsContext;
import com.sydato.android.app.activity.guide.details.session.LimitedSessionDetailsContext;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.Guide;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.Constants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DetailsLayout {

    /**
     * Resolves the context from the raw ids first, so a missing record still yields a guide-level
     * screen.
     */
    public static View inflate(Context context, LayoutInflater inflater, ViewGroup parent, int type, long guideId, long id) {
        final DetailsContext detailsContext = getContext(context, type, guideId, id);

        return inflate(detailsContext, inflater, parent);
    }

    public static View inflate(DetailsContext detailsContext, LayoutInflater inflater, ViewGroup parent) {
        return inflate(detailsContext, inflater, parent, R.layout.view_details);
    }

    /**
     * The type string from the context feeds the filter, so one layout can serve every details
     * kind.
     */
    public static View inflate(DetailsContext detailsContext, LayoutInflater inflater, ViewGroup parent, int layoutId) {
        String type =  detailsContext.getType();
        // LinksView, LocationView and LargeDetailsContainer cast their Context to DetailsContext,
        // so inflation has to go through the inflater returned by wrap rather than the one passed
        // in.
        inflater = detailsContext.wrap(inflater);

        // Must run before inflate so the filter is in place while the layout's elements are
        // created.
        LayoutInterceptor.apply(inflater, new TypeFilter(type));

        // attachToRoot is false, so the caller adds the returned view to parent itself.
        View result = inflater.inflate(layoutId, parent, false);

        return result;
    }

    /**
     * Falls back to GuideDetailsContext when id is 0, when the type matches none of the three
     * constants, or when the record cannot be loaded. For example, TYPE_POI with an id absent from
     * the POI table gives the guide-level context.
     */
    public static DetailsContext getContext(Context context, int type, long guideId, long id) {
        Guide guide = Persistence.GUIDE_SESSION.get(guideId).getGuideDao().load(guideId);

        if (id != 0L) {
            DaoSession session = Persistence.GUIDE_SESSION.get(guideId);
            // 1 = session, 4 = limited session, 2 = point of interest
            if (type == Constants.TYPE_EVENT) {
                GuideEvent details = session.getGuideEventDao().load(id);
                if (details != null) return new SessionDetailsContext(context, guide, details);
            } else if (type == Constants.TYPE_LIMITED_EVENT) {
                GuideEvent details = session.getGuideEventDao().load(id);
                if (details != null) return new LimitedSessionDetailsContext(context, guide, details);
            } else if (type == Constants.TYPE_POI) {
                GuidePoi details = session.getGuidePoiDao().load(id);
                if (details != null) return new PoiDetailsContext(context, guide, details);
            }
        }

        return new GuideDetailsContext(context, guide);
    }

    public static void addShareButton(Activity activity, View base, long guideId, MenuDelegate.Observable observable, int order){
        Context context = base.getContext();

        // Only module-backed contexts carry an item to share; a guide-level context adds nothing.
        if (context instanceof ModuleDetailsContext) {
            ModuleDetailsContext detailsContext = (ModuleDetailsContext) context;
            Guide guide = Persistence.GUIDE_SESSION.get(guideId).getGuideDao().load(guideId);
            // The guide id is narrowed to int for the downloaded-guide lookup.
            if (GuideSet.get().getDownloadedWithId(guide.getId().intValue()).getSummary().sharing) {
                MenuItems.add(observable, new ShareDetailsMenuItem(activity, guide, detailsContext.module), order);
            }
        }
    }

    /**
     * Keeps an element when its type attribute, if present, is one of the context's types and its
     * exclude attribute, if present, is not. The context type may list several names separated by
     * "|". With "a|b", type="a" passes, type="c" fails, and exclude="b" fails. Each attribute is
     * matched as one whole value and is not split.
     */
    private static class TypeFilter implements Filter {
        private final Set<String> typeSet = new HashSet<>();

        private TypeFilter(String types) {
            String[] split = types.split("\\|");
            typeSet.addAll(Arrays.asList(split));
        }

        @Override
        public boolean allow(String name, Context context, AttributeSet attr) {
            String value = attr.getAttributeValue(null, "type");
            String excludeValue = attr.getAttributeValue(null, "exclude");

            boolean result = true;

            result = result && ( value == null || typeSet.contains(value) );
            result = result && ( excludeValue == null || ! typeSet.contains(excludeValue) );

            return result;
        }
    }
}
