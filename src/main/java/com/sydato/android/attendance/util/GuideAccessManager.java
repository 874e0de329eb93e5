/*
 * Keeps a per-user, per-guide access flag in a private SharedPreferences file and refreshes it
 * from the server's validate-attendee answer. checkGuideAccess calls the server asynchronously,
 * and its callback writes through setAccess, which posts granted, revoked and updated events;
 * onAppOpened and onGuideOpened decide which guides to check. Readers such as currentUserHasAccess
 * and userHasLoginRequiredGuides only consult the stored flags, so they see a server change only
 * after a check's response has arrived.
 */
package com.sydato.android.attendance.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.attendance.event.GuideAccessGrantedEvent;
import com.sydato.android.attendance.event.GuideAccessRevokedEvent;
import com.sydato.android.attendance.event.GuideAccessUpdatedEvent;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Who may open the invite-only guides: the server's answer for each signed-in user and guide is
 * kept on the device, and checked again when the app or such a guide opens. Without a stored
 * "yes" for the signed-in user there is no access.
 */
public class GuideAccessManager {

    /**
     * A lazily created process-wide instance, built from the application object.
     */
    private static GuideAccessManager instance;

    private final Context context;
    private final SharedPreferences preferences;

    /**
     * Synchronized, so two threads calling first at the same time get the same instance.
     */
    public static synchronized GuideAccessManager get() {
        if (instance == null) {
            instance = new GuideAccessManager(GuidebookApplication.INSTANCE);
        }
        return instance;
    }

    private GuideAccessManager(Context context) {
        // Holding the application context rather than whatever was passed in keeps no activity
        // alive for the singleton's lifetime.
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences("guide_access", Context.MODE_PRIVATE);
    }

    /**
     * The key joins the user id and the guide id; for example, user 7 and guide 42 give "7:42", so
     * each user's answers are kept apart on a shared device.
     */
    private static String key(int guideId, User user) {
        return user.getId() + ":" + guideId;
    }

    public boolean currentUserHasAccess(int guideId) {
        User user = GlobalsUtil.CURRENT_USER;
        // No signed-in user, or no stored entry, means no access.
        return user != null && preferences.getBoolean(key(guideId, user), false);
    }

    /**
     * Stores the answer; a change is announced (granted or revoked), every answer as an update.
     */
    public void setAccess(int guideId, User user, boolean hasAccess) {
        if (user == null) {
            return;
        }
        // Reading the old value before writing is what lets a change be told apart from a repeated
        // answer.
        boolean hadAccess = preferences.getBoolean(key(guideId, user), false);
        preferences.edit().putBoolean(key(guideId, user), hasAccess).apply();
        // Granted or revoked is posted only on a change. With no earlier entry the old value
        // counts as false, so a first true posts granted and a first false posts nothing.
        if (hadAccess != hasAccess) {
            if (hasAccess) {
                new GuideAccessGrantedEvent(guideId).post();
            } else {
                new GuideAccessRevokedEvent(guideId).post();
            }
        }
        // Posted after every write, whether or not the value changed.
        new GuideAccessUpdatedEvent().post();
    }

    /**
     * Asks the server whether the signed-in user is invited to the guide: 200 grants access, 401
     * and 404 take it away, anything else leaves it as it was.
     */
    public void checkGuideAccess(final int guideId) {
        // The user is captured now so the response is stored for the user who asked, even if
        // someone else is signed in by the time it returns.
        final User user = GlobalsUtil.CURRENT_USER;
        if (user == null || !SessionState.getInstance(context).isUserLoggedIn()) {
            return;
        }
        RetrofitProvider.newBuilderApi(AttendanceApi.class).validateAttendee(guideId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Retrofit calls onResponse for error statuses too, so the status code is
                        // inspected here rather than left to onFailure.
                        if (response.code() == 200) {
                            setAccess(guideId, user, true);
                        } else if (response.code() == 401 || response.code() == 404) {
                            setAccess(guideId, user, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure is only logged; the stored answer stays, so a user who
                        // had access keeps it while offline.
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Checks again every downloaded invite-only guide.
     */
    public void onAppOpened() {
        GuideSet guides = GuideSet.get();
        // With no guide set loaded, there is nothing to check.
        if (guides == null) {
            return;
        }
        for (Guide guide : guides) {
            // Guides that are not invite-only are skipped; their access is not tracked here.
            if (guide.getInviteOnly()) {
                checkGuideAccess(guide.getGuideId());
            }
        }
    }

    public void onGuideOpened(Guide guide) {
        if (guide != null && guide.getInviteOnly()) {
            checkGuideAccess(guide.getGuideId());
        }
    }

    /**
     * Whether signing this user out would lock them out of a downloaded guide: one that needs a
     * login, or an invite-only one they have access to.
     */
    public boolean userHasLoginRequiredGuides(User user) {
        GuideSet guides = GuideSet.get();
        if (user == null || guides == null) {
            return false;
        }
        for (Guide guide : guides) {
            // Any guide that needs a login counts, whatever the stored flags say; an invite-only
            // guide counts only with a stored true for this user.
            if (guide.getLoginRequired()
                    || (guide.getInviteOnly() && preferences.getBoolean(key(guide.getGuideId(), user), false))) {
                return true;
            }
        }
        return false;
    }
}
