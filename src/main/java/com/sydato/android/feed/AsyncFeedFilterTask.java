/*
 * doInBackground walks the caller's list and builds a new one; the SessionCard objects it keeps
 * are changed in place through setSessionIds. The my-schedule branch goes through id state held in
 * FeedUtil: it clears it, adds the card's ids with the context, and reads the ids back. Whatever
 * narrowing to upcoming sessions happens is inside FeedUtil. Other session cards are checked one
 * id at a time against the guide's event DAO.
 */
package com.sydato.android.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.SessionCard;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fits the server's feed cards to what this device can show, off the main thread (it reads the
 * guide's database):
 * <ul>
 * <li>a session card keeps only the sessions that the downloaded guide has, and goes when none are
 * left;</li>
 * <li>the "my schedule" card (view type 11) keeps only the sessions that start within the next
 * hour, which become FeedUtil's my-schedule ids, and goes when none do;</li>
 * <li>null cards go.</li>
 * </ul>
 * The caller gets the kept cards, in their order, in onPostExecute.
 */
public class AsyncFeedFilterTask extends AsyncTask<Void, Void, List<? super FeedCard>> {

    private static final int MY_SCHEDULE_VIEW_TYPE = 11;

    /**
     * The wildcard type lets callers pass a list that mixes cards with other rows; items that are
     * not FeedCards are skipped.
     */
    private final List<? super FeedCard> feedItems;
    private final Context context;

    public AsyncFeedFilterTask(List<? super FeedCard> feedItems, Context context) {
        this.feedItems = feedItems;
        this.context = context;
    }

    @Override
    protected List<? super FeedCard> doInBackground(Void... params) {
        List<FeedCard> result = new ArrayList<>();
        if (feedItems == null) {
            return result;
        }
        // Null when no guide or database is loaded; knownSessions then returns an empty list, so
        // every other session card is dropped.
        GuideEventDao eventDao = getEventDao();
        for (Object item : feedItems) {
            if (!(item instanceof FeedCard)) {
                continue;
            }
            FeedCard card = (FeedCard) item;
            if (card instanceof SessionCard) {
                SessionCard sessionCard = (SessionCard) card;
                if (card.getCardViewType() == MY_SCHEDULE_VIEW_TYPE) {
                    // Clearing first means ids from an earlier run don't linger; afterwards
                    // FeedUtil holds no ids except those from this card.
                    FeedUtil.removeAllMyScheduleSessionIds();
                    if (sessionCard.getSessionIds() != null) {
                        for (Integer id : sessionCard.getSessionIds()) {
                            if (id != null) {
                                FeedUtil.addMyScheduleSessionId(context, id);
                            }
                        }
                    }
                    List<Integer> upcoming = FeedUtil.getMyScheduleSessionIds();
                    if (upcoming == null || upcoming.isEmpty()) {
                        continue;
                    }
                    // A new list is set, so later changes to FeedUtil's list don't alter the card.
                    sessionCard.setSessionIds(new ArrayList<>(upcoming));
                } else {
                    // For example, ids [5, null, 9] where only 9 is in the database give [9]; an
                    // empty result drops the card.
                    List<Integer> known = knownSessions(eventDao, sessionCard.getSessionIds());
                    if (known.isEmpty()) {
                        continue;
                    }
                    sessionCard.setSessionIds(known);
                }
            }
            result.add(card);
        }
        return result;
    }

    private GuideEventDao getEventDao() {
        if (GlobalsUtil.GUIDE == null || GlobalsUtil.GUIDE.getDatabase(context) == null) {
            return null;
        }
        DaoSession session = GlobalsUtil.GUIDE.getDatabase(context).getSession();
        return session == null ? null : session.getGuideEventDao();
    }

    /**
     * The ids that the guide's database holds, in the card's order; without a database none.
     */
    static List<Integer> knownSessions(GuideEventDao eventDao, List<Integer> ids) {
        List<Integer> known = new ArrayList<>();
        if (eventDao == null || ids == null) {
            return known;
        }
        for (Integer id : ids) {
            if (id == null) {
                continue;
            }
            // One query per id; unique() gives the matching event, or null when the database has
            // no event with this id.
            GuideEvent event = eventDao.queryBuilder().where(GuideEventDao.Properties.Id.eq(id)).unique();
            if (event != null) {
                known.add(id);
            }
        }
        return known;
    }
}
