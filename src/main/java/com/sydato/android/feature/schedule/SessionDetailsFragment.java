/*
 * Shows the details of one schedule item in a guide, picking a details context for a regular,
 * limited or ad-hoc session and falling back to the guide itself. newInstance packs the ids and
 * flags into arguments. onCreate reads them, builds the context and makes sure the global guide
 * matches. onCreateView inflates the shared event layout through that context's inflater, with a
 * TypeFilter that drops elements not meant for the context's type. While resumed, the fragment
 * listens on the EventBus for ad-hoc update and delete events carrying its own id, and then
 * restarts or closes the host activity.
 */
package com.sydato.android.feature.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.R;
import com.sydato.android.activity.Filter;
import com.sydato.android.activity.LayoutInterceptor;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.guide.Util;
import com.sydato.android.app.activity.guide.details.DetailsContext;
import com.sydato.android.app.activity.guide.details.guide.GuideDetailsContext;
import com.sydato.android.app.activity.guide.details.session.AdHocSessionDetailsContext;
import com.sydato.android.app.activity.guide.details.session.LimitedSessionDetailsContext;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.app.fragment.ModuleFragment;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.feature.schedule.adhoc.CreateAdHocEventActivity;
import com.sydato.android.feature.schedule.util.AdHocSessionDeletedEvent;
import com.sydato.android.feature.schedule.util.AdHocSessionUpdatedEvent;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.Guide;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.Constants;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ScheduleUtil;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class SessionDetailsFragment extends ModuleFragment {
    /**
     * Argument keys. KEY_ID carries the item id as a string and KEY_GUIDE_ID carries the guide id
     * as a long, so each must be read back with the matching helper.
     */
    public static String KEY_ID = "guide_id";
    public static String KEY_GUIDE_ID = "session_id";
    public static String KEY_IS_LIMITED = "session_is_limited";
    public static String KEY_IS_ADHOC = "session_is_adhoc";
    private View contentView;
    private ObservableActivity observableActivity;
    private DetailsContext detailsContext;
    private LayoutInflater inflater;
    private long id;
    private long guideId;
    private boolean isAdhoc;
    private ComponentButton editSession;

    /**
     * isLimited picks the limited-event context. isAdHoc shows the edit button and enables the
     * update and delete handlers.
     */
    public static SessionDetailsFragment newInstance(long guideId, long id, boolean isLimited, boolean isAdHoc) {
        SessionDetailsFragment fragment = new SessionDetailsFragment();

        Intent intent = new Intent();
        // The guide id is narrowed to int here and in the edit and restart intents, so ids beyond
        // the int range would not survive.
        new GuideParams((int)  guideId).setAsExtras(intent);
        intent.putExtra(KEY_ID, String.valueOf(id));
        intent.putExtra(KEY_GUIDE_ID, guideId);
        intent.putExtra(KEY_IS_LIMITED, isLimited);
        intent.putExtra(KEY_IS_ADHOC, isAdHoc);
        fragment.setArguments(intent.getExtras());

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is not retained, so contentView and detailsContext are rebuilt for the new
        // activity after a configuration change.
        this.setRetainInstance(false);
        // The host must be an ObservableActivity, or this cast throws ClassCastException.
        observableActivity = (ObservableActivity) getContext();
        inflater = LayoutInflater.from(getContext());
        // Two different Util helpers are used because guideId was stored as a long and id as a
        // string.
        guideId = com.sydato.android.util.Util.getLong(KEY_GUIDE_ID, getArguments());
        id = Util.getLong(getArguments(), KEY_ID);
        boolean isLimited = Util.getBoolean(getArguments(), KEY_IS_LIMITED, false);
        isAdhoc = Util.getBoolean(getArguments(), KEY_IS_ADHOC, false);
        // 1: regular session, 4: limited session
        int type = isLimited ? Constants.TYPE_LIMITED_EVENT : Constants.TYPE_EVENT;
        detailsContext = getDetailsContext(observableActivity, type, guideId, id);
        // Replaces the global guide when none is set or it belongs to another guide, so the rest
        // of the screen sees the guide being shown.
        if (GlobalsUtil.GUIDE == null || GlobalsUtil.GUIDE_ID != guideId) {
            GlobalsUtil.setGuide(GuideSet.get().getDownloadedWithId((int) guideId));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sticky registration also delivers the last update or delete event posted while this
        // fragment was paused, for example while the edit screen was on top.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with registerSticky in onResume, so events are only handled while the fragment is
        // visible.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only once keeps the view for later calls, and avoids wrapping the inflater and
        // adding another filter on every call.
        if (contentView == null) {
            String type = detailsContext.getType();
            // The context wraps the inflater before the filter is added, so the filter applies to
            // the inflater that actually inflates the layout.
            this.inflater = detailsContext.wrap(this.inflater);
            // Elements in the layout carrying type or exclude attributes are kept or dropped by
            // TypeFilter while inflating.
            LayoutInterceptor.apply(this.inflater, new TypeFilter(type));

            contentView = this.inflater.inflate(R.layout.view_event_details, container, false);
            editSession = (ComponentButton) contentView.findViewById(R.id.editSession);
            // Only ad-hoc items get a visible edit button. For other items it keeps whatever
            // visibility the layout gives it.
            if (isAdhoc) {
                editSession.setVisibility(View.VISIBLE);
                editSession.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreateAdHocEventActivity.start(getContext(), (int) guideId, id);
                    }
                });
            }
        }

        return contentView;
    }

    /**
     * Lookup order: a stored event of the given type (only when itemId is non-zero), then an
     * ad-hoc item, then a context for the whole guide. Any type other than the two event constants
     * skips straight to the ad-hoc lookup, and itemId 0 also skips the stored lookup. This method
     * never returns null.
     */
    static public DetailsContext getDetailsContext(Context context, int type, long guideId, long itemId) {
        Guide guide = Persistence.GUIDE_SESSION.get(guideId).getGuideDao().load(guideId);

        if (itemId != 0) {
            DaoSession session = Persistence.GUIDE_SESSION.get(guideId);

            if (type == Constants.TYPE_EVENT) {
                GuideEvent event = session.getGuideEventDao().load(itemId);
                if (event != null) {
                    return new SessionDetailsContext(context, guide, event);
                }
            } else if (type == Constants.TYPE_LIMITED_EVENT) {
                GuideEvent event = session.getGuideEventDao().load(itemId);
                if (event != null) {
                    return new LimitedSessionDetailsContext(context, guide, event);
                }
            }
        }

        // Check AdHocSession
        final AdHocScheduleItem adHocScheduleItem = ScheduleUtil.getAdHocScheduleItem(context.getApplicationContext(), guideId, itemId);

        // If neither a stored event nor an ad-hoc item matches, the guide-level context is
        // returned, so callers always get a context.
        return adHocScheduleItem != null
                ? new AdHocSessionDetailsContext(context, guide, new GuideEvent(adHocScheduleItem))
                : new GuideDetailsContext(context, guide);
    }

    /**
     * Same lookup as getDetailsContext, but without the guide fallback. It returns null when no
     * stored or ad-hoc session matches, so callers must check for null.
     */
    static public SessionDetailsContext getSessionDetailsContext(Context context, int type, long guideId, long sessionId) {
        Guide guide = Persistence.GUIDE_SESSION.get(guideId).getGuideDao().load(guideId);

        if (sessionId != 0) {
            DaoSession session = Persistence.GUIDE_SESSION.get(guideId);

            if (type == Constants.TYPE_EVENT) {
                GuideEvent event = session.getGuideEventDao().load(sessionId);
                if (event != null) {
                    return new SessionDetailsContext(context, guide, event);
                }
            } else if (type == Constants.TYPE_LIMITED_EVENT) {
                GuideEvent event = session.getGuideEventDao().load(sessionId);
                if (event != null) {
                    return new LimitedSessionDetailsContext(context, guide, event);
                }
            }
        }

        // Check AdHocSession
        final AdHocScheduleItem adHocScheduleItem = ScheduleUtil.getAdHocScheduleItem(context.getApplicationContext(), guideId, sessionId);
        if (adHocScheduleItem != null ) {
            return new AdHocSessionDetailsContext(context, guide, new GuideEvent(adHocScheduleItem));
        }
        return null;

    }

    /**
     * Decides per layout element whether it is inflated, based on its type and exclude attributes
     * compared with the context's type list.
     */
    private static class TypeFilter implements Filter {
        private final Set<String> typeSet = new HashSet<>();

        private TypeFilter(String type) {
            // Pattern.quote is needed because a bare "|" is regex alternation and would split
            // between every character. For example, "a|b" gives the set {"a", "b"}.
            typeSet.addAll(Arrays.asList(type.split(Pattern.quote("|"))));
        }

        @Override
        public boolean allow(String name, Context context, AttributeSet attrs) {
            // Attributes are read without a namespace, so they must appear unprefixed in the
            // layout XML.
            String type = attrs.getAttributeValue(null, "type");
            String exclude = attrs.getAttributeValue(null, "exclude");

            // An element with a type attribute is kept only when that whole value is in the set.
            // With the set {"a", "b"}, type="a" passes, while type="c" or type="a|b" is dropped.
            if (type != null && !setContains(type)) {
                return false;
            }

            // The exclude attribute is checked after type, so an element dropped by type never
            // reaches this test. With the set {"a", "b"}, exclude="b" drops the element.
            if (exclude != null && setContains(exclude)) {
                return false;
            }

            return true;
        }

        /**
         * Exact, case-sensitive comparison against each entry. An element without either attribute
         * is always allowed.
         */
        private boolean setContains(String value) {
            for (String type : typeSet) {
                if (type.equals(value)) {
                    return true;
                }
            }
            return false;
        }
    }

    public void onEventMainThread(AdHocSessionUpdatedEvent updateEvent) {
        // Only an ad-hoc screen for the same session reacts. The sticky event is removed first, so
        // it is not delivered again when the new screen registers.
        if (isAdhoc && updateEvent.getSessionId() == id) {
            //Recreate same activity
            EventBus.getDefault().removeStickyEvent(updateEvent);

            // Both transitions are zeroed, so the restarted activity replaces this one without a
            // visible animation and shows the edited data.
            getActivity().overridePendingTransition(0, 0);
            getActivity().finish();

            Intent intent = EventDetailsActivity.getIntent(getContext(), (int) guideId, id, isAdhoc);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    public void onEventMainThread(AdHocSessionDeletedEvent deletedEvent) {
        // Closes the screen for a deleted ad-hoc session, removing the sticky event so a later
        // sticky registration does not close another screen.
        if (isAdhoc && deletedEvent.getSessionId() == id) {
            EventBus.getDefault().removeStickyEvent(deletedEvent);
            getActivity().finish();
        }
    }
}
