/*
 * Shows whether the current guide has unpublished changes and lets the admin publish them. The
 * guide id is read from the hosting activity's intent extras at construction, and the child views
 * are bound after inflation. setUpdatesPending switches the title, message, icon and publish
 * button between the two states. A tap shows a loading overlay and sends the publish request
 * asynchronously, with this view as its own Retrofit callback. A successful response switches to
 * the published state and sets the global published flag, while an error response or a network
 * failure hides the overlay and shows an alert.
 */
package com.sydato.android.admin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydato.android.R;
import com.sydato.android.admin.util.AdminApi;
import com.sydato.android.model.GuideParams;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminPublishHeaderView extends FrameLayout implements View.OnClickListener, Callback<ResponseBody> {
    @BindView(R.id.loadingOverlay) View loadingOverlay;
    @BindView(R.id.action) View action;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.titleIcon) ImageView titleIcon;
    @BindView(R.id.message) TextView message;

    /**
     * Each header instance builds its own API client from the shared Retrofit provider.
     */
    private final AdminApi api = RetrofitProvider.newBuilderApi(AdminApi.class);
    private String productIdentifier;
    /**
     * Left at 0 when there are no extras, the guide is null or parsing throws, and the publish
     * request is then sent with 0.
     */
    private int guideId;

    public AdminPublishHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout editor preview has no running activity intent, so reading extras is skipped
        // there.
        if (!isInEditMode()) {
            extractIntentExtras();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run here, once the children exist; setUpdatesPending and onClick use these fields.
        ButterKnife.bind(this);

        titleIcon.setColorFilter(AppThemeUtil.getColor(getContext(), R.color.app_bgd_icon_primary));
    }

    /**
     * true means unpublished changes exist, so the publish action is shown and the title icon
     * hidden. false shows the published texts with the icon and no action.
     */
    public void setUpdatesPending(boolean updated) {
        // The overlay is also cleared here, so a status update that arrives while a publish is in
        // flight ends the loading state.
        if (loadingOverlay.getVisibility() == VISIBLE) {
            loadingOverlay.setVisibility(GONE);
        }

        title.setText(updated ? R.string.UNPUBLISHED_UPDATES_EXCLAMATION : R.string.PUBLISHED);
        message.setText(updated ? R.string.PUBLISH_TO_MAKE_THEM_LIVE : R.string.THIS_GUIDE_IS_UP_TO_DATE);
        titleIcon.setVisibility(updated ? GONE : VISIBLE);
        action.setVisibility(updated ? VISIBLE : GONE);
    }

    @Override
    @OnClick(R.id.action)
    public void onClick(View v) {
        // The overlay stays visible until onResponse or onFailure hides it.
        loadingOverlay.setVisibility(VISIBLE);
        api.publish(guideId).enqueue(this);
    }

    private void extractIntentExtras() {
        // Assumes the context is an Activity; the cast throws ClassCastException otherwise.
        if (getContext() == null || ((Activity) getContext()).getIntent() == null) {
            return;
        }

        Bundle extras = ((Activity) getContext()).getIntent().getExtras();

        if (extras != null) {
            // A RuntimeException while reading the params is only logged, and guideId and
            // productIdentifier keep their earlier values.
            try {
                GuideParams params = new GuideParams(extras);
                Guide guide = params.getGuide();
                guideId = guide != null ? guide.getGuideId() : 0;
                productIdentifier = guide != null ? guide.getProductIdentifier() : "";
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        loadingOverlay.setVisibility(GONE);

        // Only a 2xx status counts as published; any other status keeps the pending state and the
        // button visible.
        if (response.isSuccessful()) {
            setUpdatesPending(false);
            GlobalsUtil.setGuideIsPublished(true);
        } else {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.UNABLE_TO_PUBLISH_TITLE)
                    .setMessage(R.string.UNABLE_TO_PUBLISH_MESSAGE)
                    .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Reached on transport failures such as lost connectivity, hence the separate message; the
        // pending state is kept so the admin can tap again.
        loadingOverlay.setVisibility(GONE);

        new AlertDialog.Builder(getContext())
                .setTitle(R.string.UNABLE_TO_PUBLISH_TITLE)
                .setMessage(R.string.UNABLE_TO_PUBLISH_NO_INTERNET_MESSAGE)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
