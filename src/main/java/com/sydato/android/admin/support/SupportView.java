/*
 * Custom CoordinatorLayout for the admin support screen. It shows the support team's avatar and
 * blurred cover, the guide id, and when the guide bundle was last published, and it turns taps on
 * the email, phone and web rows into outgoing intents plus analytics events. The guide id and
 * product identifier come from the host Activity's intent extras in the constructor.
 * onFinishInflate then binds the views, fills them, and defers the manifest scan that sets the
 * publish time. The host context must be an Activity, because it is cast both to read extras and
 * to post the publish time back to the UI thread.
 */
package com.sydato.android.admin.support;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydato.android.R;
import com.sydato.android.app.activity.WebViewActivity;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.BlurTransformation;
import com.sydato.android.util.CircleTransformation;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.Util;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportView extends CoordinatorLayout {

    @BindView(R.id.avatar)
    ImageView avatar;

    @BindView(R.id.coverImage)
    ImageView cover;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.guideIdText)
    TextView guideIdText;

    @BindView(R.id.lastPublishedTimeText)
    TextView lastPublishedTimeText;

    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.otherHeader)
    View otherHeader;

    @BindView(R.id.phoneHeader)
    View phoneHeader;

    @BindView(R.id.phone)
    View phoneLayout;

    @BindView(R.id.phoneIcon)
    ImageView phoneIcon;

    @BindView(R.id.emailIcon)
    ImageView emailIcon;

    @BindView(R.id.webIcon)
    ImageView webIcon;

    /**
     * Set from the intent extras. It stays 0 when there are no extras, no guide, or extraction
     * throws.
     */
    private int guideId;
    /**
     * Empty when GuideParams yields no guide. Null when the intent has no extras or parsing threw,
     * because it is never assigned in those cases.
     */
    private String productIdentifier;

    public SupportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor, where there is no host Activity intent to read.
        if (!isInEditMode()) {
            extractIntentExtras();
        }
    }

    /**
     * Public so the host activity can log each display. It sends the guide and organization ids
     * from GlobalsUtil, not this view's guideId.
     */
    public void trackSupportView() {
        AnalyticsTrackerUtil.trackEvent(
                new TrackerEventBuilder()
                        .setEvent("MobileAdminSupportView")
                        .addProperty("guide_id", GlobalsUtil.GUIDE_ID)
                        .addProperty("organization_id", GlobalsUtil.GUIDE_OWNER_ID)
                        .build()
        );
    }

    @OnClick(R.id.email)
    public void emailClick() {
        Intent mail = new Intent(Intent.ACTION_SEND);
        // The chooser offers apps that handle ACTION_SEND for this type. The body text formats
        // guideId into GUIDE_ID_SUPPORT.
        mail.setType("plain/text");
        mail.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
        mail.putExtra(Intent.EXTRA_TEXT, String.format(getResources().getString(R.string.GUIDE_ID_SUPPORT), guideId));

        getContext().startActivity(Intent.createChooser(mail, getResources().getString(R.string.SHARE_SEND_MAIL)));

        trackSupportAction("email");
    }

    @OnClick(R.id.phone)
    public void phoneClick() {
        // Devices without telephony get a Snackbar instead of the dialog. Otherwise the dial
        // intent and the phone event happen only after the user confirms Call.
        if (Util.hasTelephony(getContext())) {
            new AlertDialog.Builder(getContext())
                    .setMessage(String.format(
                            getResources().getString(R.string.SUPPORT_PHONE_DIALOG_MESSAGE),
                            guideId))
                    .setPositiveButton(R.string.CALL, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String phoneNumber = "tel:" + getResources().getString(R.string.SUPPORT_PHONE_NUMBER);
                            // ACTION_DIAL opens the dialer with the number filled in; it needs no
                            // call permission.
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumber));
                            getContext().startActivity(callIntent);
                            trackSupportAction("phone");
                        }
                    })
                    .setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            Snackbar.make(this, R.string.SHARE_NO_PHONE, Snackbar.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.web)
    public void webClick() {
        String url = getResources().getString(R.string.SUPPORT_URL);
        // The support URL and title go to WebViewActivity as the "url" and "title" extras.
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", getResources().getString(R.string.GUIDEBOOK_SUPPORT));
        getContext().startActivity(intent);
        trackSupportAction("website");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first, because every view field used below is assigned by
        // SupportView_ViewBinding.
        ButterKnife.bind(this);

        setBackgroundColor(AppThemeUtil.getColor(getContext(), R.color.app_bgd));

        collapsingToolbarLayout.setTitleEnabled(false);
        collapsingToolbarLayout.setTitle(null);

        // The same image URL is loaded twice: circle-cropped for the avatar and blurred for the
        // cover.
        Picasso.with(getContext())
                .load(getResources().getString(R.string.SUPPORT_IMAGE_URL))
                .transform(new CircleTransformation())
                .into(avatar);

        Picasso.with(getContext())
                .load(getResources().getString(R.string.SUPPORT_IMAGE_URL))
                .transform(new BlurTransformation(getContext()))
                .into(cover);

        name.setText(getContext().getString(R.string.GUIDEBOOK_SUPPORT_TEAM));
        title.setText(" ");
        // guideId is already set here, because the constructor ran extractIntentExtras before the
        // children were inflated.
        guideIdText.setText(String.format(
                getResources().getString(R.string.GUIDE_ID_SUPPORT),
                guideId));

        // Outside the US country code, the phone header, the phone row and the other header are
        // all hidden. For example, a default locale of fr_FR has country FR, not US, so all three
        // become GONE.
        if (!Locale.getDefault().getCountry().equals(Locale.US.getCountry())) {
            phoneHeader.setVisibility(GONE);
            phoneLayout.setVisibility(GONE);
            otherHeader.setVisibility(GONE);
        }

        int color = AppThemeUtil.getColor(getContext(), R.color.app_bgd_icon_primary);
        phoneIcon.setColorFilter(color);
        emailIcon.setColorFilter(color);
        webIcon.setColorFilter(color);

        // Posting defers the file read until after the current main-thread message, so inflation
        // completes first. The read itself still runs on the main thread, because the Handler is
        // bound to that looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                findLastPublished();
            }
        });
    }

    /**
     * Has the same event shape as trackSupportView, plus action_type, which callers set to email,
     * phone or website.
     */
    private void trackSupportAction(String actionType) {
        AnalyticsTrackerUtil.trackEvent(
                new TrackerEventBuilder()
                        .setEvent("MobileAdminSupportAction")
                        .addProperty("guide_id", GlobalsUtil.GUIDE_ID)
                        .addProperty("organization_id", GlobalsUtil.GUIDE_OWNER_ID)
                        .addProperty("action_type", actionType)
                        .build()
        );
    }

    private void findLastPublished() {
        // Only the first line of the bundle's manifest.json is parsed, so the whole JSON must sit
        // on that line.
        File manifestFile = GuideBundleFactory.get(productIdentifier, getContext()).getFile("manifest.json");
        try {
            FileReader manifestReader = new FileReader(manifestFile);
            BufferedReader br = new BufferedReader(manifestReader);
            String line = br.readLine();
            // An empty file leaves the publish time text unchanged.
            if (line == null) {
                br.close();
                manifestReader.close();
                return;
            }
            JSONObject manifestJson = new JSONObject(line);
            // A missing "files" key throws a JSONException, which is logged below and leaves the
            // text unchanged.
            JSONObject files = manifestJson.getJSONObject("files");
            double lastPublished = 0;
            if (files != null) {
                final Iterator<String> keys = files.keys();
                while (keys.hasNext()) {
                    // Each value is read as seconds, and the largest wins. For example,
                    // {"a":1500000000,"b":1500003600} yields 1500003600. A non-numeric value
                    // throws, and an empty object leaves 0.
                    double modified = files.getDouble(keys.next());
                    lastPublished = Math.max(lastPublished, modified);
                }
            }
            br.close();
            manifestReader.close();

            // The cast binds before the multiply, so fractional seconds are dropped: 1500003600.7
            // becomes 1500003600, then 1500003600000 ms. The time prints in the default time zone.
            final String timeText = DateTimeFormat.forPattern("MMMM d, yyyy 'at' h':'mm aa").print((long) lastPublished * DateUtils.SECOND_IN_MILLIS);
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lastPublishedTimeText.setText(timeText);
                }
            });
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    private void extractIntentExtras() {
        // The context must be an Activity, since it is cast here to read the launching intent.
        if (getContext() != null && ((Activity) getContext()).getIntent() != null) {
            Bundle extras = ((Activity) getContext()).getIntent().getExtras();
            if (extras != null) {
                try {
                    Guide guide = new GuideParams(extras).getGuide();
                    // A missing guide leaves guideId at 0 and productIdentifier empty. A
                    // RuntimeException from GuideParams is logged and leaves both fields
                    // unassigned.
                    this.guideId = guide != null ? guide.getGuideId() : 0;
                    this.productIdentifier = guide != null ? guide.getProductIdentifier() : "";
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
