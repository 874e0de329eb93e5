/*
 * Fetches Twitter statuses off the main thread with an AsyncTask and posts the outcome as an
 * event. The static factories choose either a user-timeline subclass or a search subclass. Each
 * subclass's retrieveStatuses calls the shared Twitter client and wraps the statuses with a Paging
 * object that can start the request for the next batch. When a request fails, a failure event is
 * posted from the background thread and the result is null, so onPostExecute posts nothing.
 */
package com.sydato.android.network;

import android.os.AsyncTask;

import com.sydato.android.controller.TwitterClient;
import com.sydato.android.messaging.event.StatusesReceived;
import com.sydato.android.messaging.event.TwitterLoginFailed;
import com.sydato.android.messaging.event.TwitterRequestFailed;

import java.util.List;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.ResponseList;
import twitter4j.TwitterException;

public abstract class StatusRequest extends AsyncTask<Void, Void, StatusesReceived> {

    /**
     * Page size for timeline requests; a page holding fewer statuses than this is treated as the
     * last one.
     */
    private static final int COUNT = 20;

    @Override
    protected StatusesReceived doInBackground(Void... voids) {
        // A TwitterException is reported as a failed request, and any other exception as a failed
        // login; either way the method falls through to return null.
        try {
            return retrieveStatuses();
        } catch (TwitterException te) {
            new TwitterRequestFailed().post();
            te.printStackTrace();
        } catch (Exception e) {
            new TwitterLoginFailed().post();
            e.printStackTrace();
        }

        return null;
    }

    protected abstract StatusesReceived retrieveStatuses() throws TwitterException;

    @Override
    protected void onPostExecute(StatusesReceived statusesReceived) {
        // Null means the request failed and its failure event has already been posted, so there is
        // nothing more to send here.
        if (!isCancelled() && statusesReceived != null) {
            statusesReceived.post();
        }
    }

    public static StatusRequest getRequest(String filter, Query query) {
        return new TwitterSearchTask(filter, query);
    }

    public static StatusRequest getRequest(String filter, int page) {
        return new TwitterTimelineTask(filter, page);
    }

    public static StatusRequest getRequest(String filter) {
        // A filter such as "@name" reads the first page of that user's timeline, with the "@" left
        // in the string passed on; any other filter, such as "android", becomes the text of a new
        // search query.
        return filter.startsWith("@") ? new TwitterTimelineTask(filter, 1) : new TwitterSearchTask(filter);
    }



    private static class TwitterTimelineTask extends StatusRequest {

        private final String filter;
        private final int page;

        public TwitterTimelineTask(String filter, int page) {
            this.filter = filter;
            this.page = page;
        }

        @Override
        protected StatusesReceived retrieveStatuses() throws TwitterException {
            ResponseList<twitter4j.Status> statuses = TwitterClient.getTwitter().getUserTimeline(filter, new twitter4j.Paging(page, COUNT));
            // With COUNT 20, a full page 2 yields hasMore(filter, 2), whose next page is 3; a page
            // of 15 statuses yields noMore.
            Paging paging = statuses.size() < COUNT ? TimelinePaging.noMore() : TimelinePaging.hasMore(filter, page);
            return new StatusesReceived(filter, statuses, paging);
        }
    }

    private static class TwitterSearchTask extends StatusRequest {

        private final String filter;
        private final Query query;

        public TwitterSearchTask(String filter) {
            this.filter = filter;
            this.query = new Query(filter);
        }

        public TwitterSearchTask(String filter, Query query) {
            this.filter = filter;
            this.query = query;
        }

        @Override
        protected StatusesReceived retrieveStatuses() throws TwitterException {
            QueryResult result = TwitterClient.getTwitter().search(query);
            List<twitter4j.Status> statuses = result.getTweets();
            // The query for the next batch comes from the result itself, so search paging follows
            // the service's own continuation rather than page numbers.
            return new StatusesReceived(filter, statuses, new SearchPaging(filter, result.nextQuery()));
        }

    }

}
