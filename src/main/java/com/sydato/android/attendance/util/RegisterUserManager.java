/*
 * Remembers, in a private preferences file, which user and guide pairs have been registered for
 * attendance, so each pair is sent to the server until one call succeeds. onGuideOpened checks the
 * guide, the current user and the session, builds the pair's key and enqueues the call. Only a
 * successful response stores the flag, so a failed or rejected call is sent again the next time
 * the guide opens.
 */
package com.sydato.android.attendance.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydato.android.attendance.model.RegisterUserBody;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers the signed-in user as an attendee of each guide they open, once per user and guide.
 */
public class RegisterUserManager {

    private final Context context;
    private final SharedPreferences preferences;

    public RegisterUserManager(Context context) {
        // The application context is kept so that the manager, its preferences and the async
        // callback hold no activity.
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences("registered_users", Context.MODE_PRIVATE);
    }

    public void onGuideOpened(Guide guide) {
        if (guide == null || GlobalsUtil.CURRENT_USER == null
                || !SessionState.getInstance(context).isUserLoggedIn()) {
            return;
        }
        // The key is the user id and the guide id joined by a colon; for example, user 7 opening
        // guide 42 gives "7:42".
        final String key = GlobalsUtil.CURRENT_USER.getId() + ":" + guide.getGuideId();
        if (preferences.getBoolean(key, false)) {
            return;
        }
        // Opening the guide again before the first response sends a second call, because the flag
        // is written only on success.
        RetrofitProvider.newBuilderApi(AttendanceApi.class).registerUser(new RegisterUserBody(guide))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            preferences.edit().putBoolean(key, true).apply();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }
}
