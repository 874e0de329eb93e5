/*
 * Shared base for guide list items. It binds a HomeGuide to the title, icon, subtitle, checkmark
 * and download progress, and decides what a tap does. bindObject must run before any handler,
 * because it sets the guide and the current space's GuideSet that the tap, long-press and event
 * methods read. While attached to a window, the view listens on the default EventBus for access,
 * user and download events, refreshing the pill and checkmark or the progress bar, and it rebinds
 * once a download completes. Subclasses supply updatePill and may override the subtitle text and
 * icon.
 */
package com.sydato.android.home.feed.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.SwitchSpaceActivity;
import com.sydato.android.attendance.activity.GuideInviteActivity;
import com.sydato.android.attendance.event.GuideAccessUpdatedEvent;
import com.sydato.android.attendance.ui.LoginRequiredDialogBuilder;
import com.sydato.android.attendance.util.GuideAccessManager;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.home.guide_download.DownloadExtras;
import com.sydato.android.home.guide_download.DownloadGuideActivity;
import com.sydato.android.home.model.Address;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.home.model.HomeGuideDownloading;
import com.sydato.android.home.util.RemoveGuideDialogBuilder;
import com.sydato.android.home.view.AppUpdateRequiredDialogBuilder;
import com.sydato.android.home.view.CheckmarkView;
import com.sydato.android.home.view.GuideIconView;
import com.sydato.android.messaging.event.CurrentUserUpdatedEvent;
import com.sydato.android.messaging.event.GuideSaveComplete;
import com.sydato.android.messaging.event.GuideSaveProgress;
import com.sydato.android.messaging.event.GuideSizeReceived;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.spaces.SpaceResolver;
import com.sydato.android.spaces.Subspace;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.ui.view.ProgressBarCompat;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.GuideVersionUtil;
import com.sydato.bindableadapter.ItemBinder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class GuideView extends FrameLayout implements ItemBinder<HomeGuide> {

    /**
     * Medium date style with the time omitted. The formatter is static, so every guide view shares
     * it.
     */
    protected static DateTimeFormatter dateTimeFormatter = DateTimeFormat.forStyle("M-");

    @BindView(R.id.title) TextView title;
    @BindView(R.id.subtitle) TextView subtitle;
    @BindView(R.id.guideImage) GuideIconView guideIcon;
    @BindView(R.id.checkmarkView) CheckmarkView checkmarkView;
    @BindView(R.id.downloadProgress) ProgressBarCompat downloadProgress;
    @BindView(R.id.subtitleIcon) ImageView subtitleIcon;
    
    protected HomeGuide guide;

    protected String category;
    private SpacesManager spacesManager = SpacesManager.get();
    protected SpaceResolver spaceResolver = new SpaceResolver(spacesManager);

    private GuideSet guideSet;
    /**
     * True only while the bound guide is a HomeGuideDownloading whose save has not completed; the
     * download events are ignored otherwise.
     */
    protected boolean listenForDownloadStatus;

    /**
     * downloadMethod, category and methodType are copied into DownloadExtras whenever a download
     * or invite screen is started.
     */
    protected String downloadMethod;
    protected String methodType;

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void bindObject(HomeGuide guide) {
        // The GuideSet is read again on every bind, so a space change shows up in the checkmark
        // and in tap handling.
        guideSet = GuideSet.forSpace(spacesManager.getCurrentSpace().getUid());

        this.guide = guide;

        // fall back to the current space when the guide lists none
        if (guide.getSpaces() == null || guide.getSpaces().isEmpty()) {
            // This changes the passed HomeGuide itself, so the added current space stays on that
            // object after this bind.
            List<Subspace> subspaces = new ArrayList<>();
            subspaces.add(spacesManager.getCurrentSpace().toSubspace());
            guide.setSpaces(subspaces);
        }

        listenForDownloadStatus = (guide instanceof HomeGuideDownloading);
        downloadProgress.setVisibility(listenForDownloadStatus ? View.VISIBLE : View.GONE);
        // Progress starts indeterminate and turns determinate on the first matching
        // GuideSaveProgress event.
        downloadProgress.setIndeterminate(listenForDownloadStatus);

        title.setText(guide.getName());

        // A raw icon is shown without a frame; otherwise the standard icon is shown with one.
        if (guide.getIconRaw() != null && !guide.getIconRaw().isEmpty()) {
            guideIcon.setImageHasFrame(false);
            guideIcon.setImageSet(guide.getIconRaw());
        } else {
            guideIcon.setImageHasFrame(true);
            guideIcon.setImageSet(guide.getIcon());
        }

        // Subtitle text and icon come from overridable hooks. updatePill runs after them because
        // the row subclass rebuilds the subtitle there.
        setSubtitleText(getSubtext(guide));
        setSubtitleIcon(getSubtitleIcon(guide));

        updatePill();
        updateCheckmark();
    }

    public void setCategory(String category) {
        this.category = category;
    }
    public void setDownloadMethod(String downloadMethod) {
        this.downloadMethod = downloadMethod;
    }
    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    /**
     * Access changes can add or remove the invite-only pill and change the checkmark, so both are
     * recomputed.
     */
    public void onEventMainThread(GuideAccessUpdatedEvent event) {
        if (guide != null) {
            updatePill();
            updateCheckmark();
        }
    }

    public void onEventMainThread(GuideSaveProgress event) {
        // Events are matched by product identifier, so each view reacts only to its own guide's
        // download. Progress is getDownloaded() times 100, truncated, e.g. 0.427 gives 42.
        if (listenForDownloadStatus && guide.getProductIdentifier().equals(event.productIdentifier)) {
            HomeGuideDownloading downloading = (HomeGuideDownloading)guide;
            downloading.setDownloaded(event.downloaded);
            if (downloadProgress.isIndeterminate()) {
                downloadProgress.setIndeterminate(false);
            }
            downloadProgress.setProgress((int)(downloading.getDownloaded() * 100));
        }
    }
    public void onEventMainThread(GuideSizeReceived event) {
        if (listenForDownloadStatus && guide.getProductIdentifier().equals(event.productIdentifier)) {
            ((HomeGuideDownloading)guide).setSize(event.size);
        }
    }
    public void onEventMainThread(GuideSaveComplete event) {
        if (listenForDownloadStatus && guide.getProductIdentifier().equals(event.productIdentifier)) {
            // The flag is cleared before rebinding, and bindObject then sets it again from the
            // type of the guide it receives.
            listenForDownloadStatus = false;
            downloadProgress.setVisibility(View.GONE);
            downloadProgress.setProgress(0);

            // Rebinds with the downloaded copy stored in the GuideSet, converted to a HomeGuide,
            // so the row now shows the installed guide.
            bindObject(HomeGuideFactory.utilGuideToHomeGuide(guideSet.getDownloadedWithId(guide.getId())));
        }
    }

    /**
     * A user change can alter access and login state, so the pill and checkmark are refreshed.
     */
    public void onEventMainThread(CurrentUserUpdatedEvent event) {
        updatePill();
        updateCheckmark();
    }

    public boolean onLongClick() {
        boolean handled = false;
        // Removal is offered only for guides in the current space's GuideSet. Returning true
        // consumes the long press; false lets it fall through.
        if (guideSet.contains(guide.getId())) {
            RemoveGuideDialogBuilder.showDialog(getContext(), spacesManager.getCurrentSpace().getUid(), guide);
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means only views in a window receive
        // bus events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * If the guide has a start date, return the formatted date string,
     * else return formatted venue string: if no venue, returns empty string
     */
    protected String getSubtext(HomeGuide guide) {
        String subtext;
        // Evergreen guides and guides without a start date show the place as "City, State", which
        // stays blank unless both parts are present. Dated guides show the start date parsed by
        // DateUtil.
        if (guide.isEvergreen() || TextUtils.isEmpty(guide.getStartDate())) {
            if (guide.getVenue() == null || guide.getVenue().getAddress() == null) {
                subtext = "";
            } else {
                Address address = guide.getVenue().getAddress();
                subtext = (TextUtils.isEmpty(address.getCity()) || TextUtils.isEmpty(address.getState())) ? "" : String.format("%s, %s", address.getCity(), address.getState());
            }
        } else {
            DateTime dateTime = DateUtil.builderTimeStringToDateTime(guide.getStartDate());
            subtext = dateTimeFormatter.print(dateTime);
        }
        return subtext;
    }

    protected Drawable getSubtitleIcon(HomeGuide guide) {
        Drawable drawable = null;
        // Matches getSubtext: a place pin only when the city and state text would be shown, a
        // calendar for dated guides, otherwise null.
        if (guide.isEvergreen() || TextUtils.isEmpty(guide.getStartDate())) {
            if (guide.getVenue() != null && guide.getVenue().getAddress() != null) {
                Address address = guide.getVenue().getAddress();
                if (!TextUtils.isEmpty(address.getCity()) && !TextUtils.isEmpty(address.getState())) {
                    drawable = DrawableUtil.createVectorDrawable(getContext(), R.drawable.ic_place_black_24dp);
                }
            }
        } else {
            drawable = DrawableUtil.createVectorDrawable(getContext(), R.drawable.ic_date_range_black_24dp);
        }

        return drawable;
    }

    protected void setSubtitleText(String text) {
        subtitle.setText(text);
        // Null or empty text hides the subtitle, leaving no blank line in the layout.
        if (text != null && !text.isEmpty()) {
            subtitle.setVisibility(View.VISIBLE);
        } else {
            subtitle.setVisibility(View.GONE);
        }
    }

    protected void setSubtitleIcon(Drawable drawable) {
        if (drawable != null) {
            subtitleIcon.setImageDrawable(drawable);
            subtitleIcon.setVisibility(View.VISIBLE);
        } else {
            subtitleIcon.setVisibility(View.GONE);
        }
    }

    protected abstract void updatePill();

    /**
     * Routes a tap. A guide not yet in the GuideSet goes to the first gate that applies, in the
     * order app upgrade, invite access, login, then SSO space switch, and otherwise to a download.
     * A guide already in the set opens through its app-scheme URI. The gate order decides which
     * screen a user who fails several checks sees.
     */
    protected void presentDetailsView() {

        String appScheme = getContext().getString(R.string.app_scheme);

        // download or launch the guide page
        if (!guideSet.contains(guide.getId())) {

            if (GuideVersionUtil.needsAppUpgrade(getContext(), guide)) {
                new AppUpdateRequiredDialogBuilder(getContext()).show();
            } else if (guide.isInviteOnly() && !GuideAccessManager.get().currentUserHasAccess(guide.getId())) {

                // Invite-only guides the user cannot access open the invite screen with the same
                // extras a direct download would carry.
                DownloadExtras downloadExtras = new DownloadExtras.Builder()
                        .downloadMethod(downloadMethod)
                        .categoryName(category)
                        .methodType(methodType)
                        .gatingMethod("public")
                        .build();

                Intent intent = GuideInviteActivity.createIntent(getContext(), guide, downloadExtras);

                // The new screen scales up from this view's bounds.
                Bundle bundle = ActivityOptionsCompat.makeScaleUpAnimation(GuideView.this, 0, 0, getWidth(), getHeight()).toBundle();
                ActivityCompat.startActivity(getContext(), intent, bundle);

            } else if (guide.isLoginRequired() && GlobalsUtil.CURRENT_USER == null) {
                new LoginRequiredDialogBuilder(getContext()).show();
            } else if (spacesManager.getCurrentSpace().isSsoSpace() && !spaceResolver.resolveOptimalSpace(guide).getUid().equals(spacesManager.getCurrentSpace().getUid())) {
                    // The hosting context must be an ObservableActivity, or this cast fails.
                    final ObservableActivity activity = (ObservableActivity)getContext();
                    // In an SSO space whose resolved optimal space differs from the current one,
                    // the user is first sent to switch to the default space. The download starts
                    // only when that screen returns RESULT_OK.
                    Intent intent = SwitchSpaceActivity.makeIntent(getContext(), spacesManager.getDefaultSpaceUid());
                    ActivityCompat.startActivityForResult(activity, intent, SwitchSpaceActivity.SWITCH_SPACE_REQUEST_CODE, null);
                    activity.activityObservable.register(new ActivityDelegate.Observer() {
                        @Override
                        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (requestCode == SwitchSpaceActivity.SWITCH_SPACE_REQUEST_CODE) {
                                // Unregisters on any matching result so the download starts
                                // at most once; only an OK result starts it.
                                activity.activityObservable.unregister(this);
                                if (resultCode == Activity.RESULT_OK) {
                                    startDownloadGuideActivity();
                                }
                            }
                            return super.onActivityResult(requestCode, resultCode, data);
                        }
                    });

            } else {
                startDownloadGuideActivity();
            }

        // guide is downloaded already
        } else if (guideSet.getDownloadedWithId(guide.getId()) != null) {

            // The URI, shaped like <scheme>://space/<uid>/guide/<id>, uses the resolved optimal
            // space, not necessarily the current one. A guide in the set with no downloaded copy
            // does nothing on tap.
            Intent intent = UriLauncher.getIntent(
                    appScheme + "://space/" + spaceResolver.resolveOptimalSpace(guide).getUid() + "/guide/" + guide.getId(), GuideView.this.getContext()
            );

            Bundle bundle = ActivityOptionsCompat.makeScaleUpAnimation(GuideView.this, 0, 0, getWidth(), getHeight()).toBundle();
            ActivityCompat.startActivity(GuideView.this.getContext(), intent, bundle);
        }
    }

    /**
     * Used by both the direct path and the space-switch callback, and both send the same extras
     * with the gating method "public".
     */
    private void startDownloadGuideActivity() {
        DownloadExtras downloadExtras = new DownloadExtras.Builder()
                .downloadMethod(downloadMethod)
                .categoryName(category)
                .methodType(methodType)
                .gatingMethod("public")
                .build();

        Intent intent = DownloadGuideActivity.Companion.makeIntent(getContext(), guide, downloadExtras);

        Bundle bundle = ActivityOptionsCompat.makeScaleUpAnimation(GuideView.this, 0, 0, getWidth(), getHeight()).toBundle();
        ActivityCompat.startActivity(getContext(), intent, bundle);
    }

    protected boolean shouldShowPill() {
        // True for invite-only guides the current user cannot access, and for every preview guide
        // regardless of access.
        return ((guide.isInviteOnly() && !GuideAccessManager.get().currentUserHasAccess(guide.getId())) || guide.isPreview());
    }

    protected boolean shouldShowCheckmark() {
        // Checked against the GuideSet captured at the last bind, so it reflects the space that
        // was current then.
        return guideSet.contains(guide.getId());
    }

    protected void updateCheckmark() {
        checkmarkView.setCheckmarkVisible(shouldShowCheckmark());
    }
}
