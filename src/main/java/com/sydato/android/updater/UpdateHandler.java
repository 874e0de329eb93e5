/*
 * Turns the update status messages from UpdateController into toasts and app events for one guide.
 * handleMessage checks the keys noUpdates, updating, finished and error in that order and calls
 * the matching protected hook, which subclasses can override. The context is held weakly, so the
 * toasts and guide reload are skipped once it is gone.
 */
package com.sydato.android.updater;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.messaging.GuideUpdateFinished;
import com.sydato.android.messaging.GuideUpdateProgress;
import com.sydato.android.persistence.AlarmUpdater;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideUtil;

import java.lang.ref.WeakReference;

import org.joda.time.DateTime;

public class UpdateHandler extends Handler {
    private final Guide guide;
    private final int guideId;
    private final DateTime downloadDate;
    private final WeakReference<Context> context;

    public UpdateHandler(Guide guide, Context context) {
        this.guide = guide;
        this.guideId = guide.getGuideId();
        // The last open date is read before any update, so onFinished can write it back after the
        // guide set is reloaded.
        this.downloadDate = GuideUtil.getLastOpenDate(context, guide);
        this.context = new WeakReference<>(context);
    }

    // Receives the update status messages sent by UpdateController
    @Override
    public void handleMessage(Message message) {
        Bundle messageData = message.getData();

        // A bundle holding only "removeMessage" matches none of the branches and is ignored.
        if(messageData.containsKey("noUpdates")) {
            onNoUpdates();
        } else if(messageData.containsKey("updating")) {
            int total = messageData.getInt("max");
            int progress = messageData.getInt("progress");
            onProgress(progress, total);
        } else if(messageData.containsKey("finished") && messageData.getInt("finished") == 1) {
            onFinished();
        } else if(messageData.containsKey("error") && messageData.getInt("error") == 1) {
            onError();
        }
    }

    protected void onNoUpdates() {
        if(this.context.get() != null) {
            Toast.makeText(this.context.get(), R.string.UPDATES_NONE, Toast.LENGTH_SHORT).show();
        }
    }

    protected void onProgress(int progress, int total) {
        new GuideUpdateProgress(progress, total, this.guideId).post();
    }

    /**
     * Restores the saved open date, reloads the guide set and shows a toast while the context is
     * alive. The finished event and alarm update run even when it is gone.
     */
    protected void onFinished() {
        if(this.context.get() != null) {
            if(this.downloadDate != null) {
                GuideUtil.setGuideLastOpenDate(context.get(), guide, this.downloadDate);
            }
            GuideSet.initialize(this.context.get());
            Toast.makeText(this.context.get(), R.string.UPDATES_COMPLETE, Toast.LENGTH_SHORT).show();
        }
        new GuideUpdateFinished(this.guideId).post();
        new AlarmUpdater(this.context.get(), this.guideId).update();
    }

    /**
     * Posts the same GuideUpdateFinished event as a successful update, so listeners receive it for
     * both outcomes.
     */
    protected void onError() {
        if(this.context.get() != null) {
            Toast.makeText(this.context.get(), R.string.UPDATE_FAILED_MSG, Toast.LENGTH_SHORT).show();
        }
        new GuideUpdateFinished(this.guideId).post();
    }

}
