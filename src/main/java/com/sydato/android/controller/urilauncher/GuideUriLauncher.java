/*
 * Serves as the base for launchers of guide links. validateInternal parses the link once, lets
 * standalone builds accept only their own guide, and then applies the subclass's validateUri.
 * getBaseIntent then picks a password splash, a guide-details fetch, an invite screen, or the
 * subclass intent for a downloaded guide. The parsed GuideUri is cached so that parseLaunchObject
 * reuses it; if validation never ran, it parses again.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.R;
import com.sydato.android.app.activity.PasswordSplashActivity;
import com.sydato.android.attendance.activity.AppInviteActivity;
import com.sydato.android.attendance.activity.GuideInviteActivity;
import com.sydato.android.attendance.util.GuideAccessManager;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.StandaloneBuild;
import com.sydato.android.home.feed.view.HomeGuideFactory;
import com.sydato.android.home.guide_download.DownloadExtras;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.util.Guide;
import com.sydato.android.util.StringUtil;

public abstract class GuideUriLauncher extends InternalUriLauncher<GuideUri> {

    private final GuideAccessManager accessManager = GuideAccessManager.get();
    /**
     * Set by validateInternal and null until that runs.
     */
    private GuideUri uri;

    @Override
    public void validateInternal(String uriString, Context context) {
        super.validateInternal(uriString, context);
        // parseUri turns parse failures into ValidationException, so callers see a single failure
        // type during validation.
        uri = parseUri(uriString, context);

        if (Build.isStandalone(context)) validateStandalone(uri, context);
        validateUri(uri);
    }

    protected abstract void validateUri(GuideUri uri);

    @Override
    protected final Intent getBaseIntent(GuideUri uri, Context context) {
        Intent intent;
        // The password splash takes precedence over the download and access checks, and it
        // receives the raw link string.
        if (StandaloneBuild.isPasswordSplashEnabled(context)) {
            intent = PasswordSplashActivity.getIntent(context, uri.guideId, getUriString());
        } else {
            // getGuide uses the same space-dependent lookup as this check, so the guide below is
            // non-null on this branch.
            if (isGuideDownloaded(uri)) {
                Guide guide = getGuide(uri);
                // Only invite-only guides need an access check for the current user; all others
                // open directly.
                if (guide.getInviteOnly()) {
                    if (accessManager.currentUserHasAccess(uri.guideId)) {
                        intent = getBaseIntentGuideExists(uri, context);
                    } else {
                        intent = getBaseIntentGuideExistsAccessDenied(uri, context);
                    }
                } else {
                    intent = getBaseIntentGuideExists(uri, context);
                }
            } else {
                // A guide that is not downloaded has its details fetched, passing along its space
                // uid and the original link.
                intent = FetchGuideDetailsActivity.Companion.makeIntent(context, uri.guideId, uri.spaceUid, getUriString());
            }
        }
        return intent;
    }

    protected abstract Intent getBaseIntentGuideExists(GuideUri uri, Context context);

    /**
     * A null spaceUid searches the default guide set; otherwise only that space's set is searched.
     */
    protected boolean isGuideDownloaded(GuideUri uri) {
        int guideId = uri.guideId;
        String spaceUid = uri.spaceUid;
        return (spaceUid == null ? GuideSet.get().getDownloadedWithId(guideId) : GuideSet.forSpace(spaceUid).getDownloadedWithId(guideId)) != null;
    }

    protected Guide getGuide(GuideUri uri) {
        int guideId = uri.guideId;
        String spaceUid = uri.spaceUid;
        return spaceUid == null ? GuideSet.get().getDownloadedWithId(guideId) : GuideSet.forSpace(spaceUid).getDownloadedWithId(guideId);
    }

    @Override
    protected GuideUri parseLaunchObject(String uriString, Context context) {
        // When nothing is cached, a ParseException from this path is thrown as-is rather than
        // wrapped.
        return uri == null ? new GuideUriParser(uriString, context).parse() : uri;
    }

    private Intent getBaseIntentGuideExistsAccessDenied(GuideUri uri, Context context) {
        Intent intent = null;
        // On denied access, standalone builds show the app invite and other builds show the guide
        // invite.
        if (Build.isStandalone(context)) {
            intent = getAppInviteIntent(uri, context);
        } else {
            intent = getGuideInviteIntent(uri, context);
        }
        return intent;
    }

    private Intent getAppInviteIntent(GuideUri uri, Context context) {
        return AppInviteActivity.createIntent(context, uri.guideId);
    }

    private Intent getGuideInviteIntent(GuideUri uri, Context context) {
        // The extras mark the download as arriving by link with public gating, and they carry the
        // preferred space and the original link.
        DownloadExtras downloadExtras = new DownloadExtras.Builder()
                .downloadMethod("link")
                .gatingMethod("public")
                .preferredSpace(uri.spaceUid)
                .launchUri(uri.guideUri)
                .build();
        Intent intent = null;
        if (!StringUtil.isEmpty(uri.spaceUid)
                && uri.spaceUid.equals(SpacesManager.get().getCurrentSpace().getUid())) {
            // The guide lays in the same space as current space, so use the downloaded guide
            GuideSet s = GuideSet.forSpace(uri.spaceUid);
            Guide g = s.getDownloadedWithId(uri.guideId);
            intent = GuideInviteActivity.createIntent(context, HomeGuideFactory.utilGuideToHomeGuide(g), downloadExtras);
        } else {
            // Otherwise the guide details have to be fetched
            intent = FetchGuideDetailsActivity.Companion.makeIntent(context, uri.guideId, downloadExtras);
        }

        return intent;
    }

    private static void validateStandalone(GuideUri uri, Context context) {
        if (uri.hasGuideId()) {
            // Only links that carry a guide id are checked, and that id is compared with the guide
            // id configured in resources.
            if (uri.guideId != context.getResources().getInteger(R.integer.standalone_guide_id)) {
                throw new ValidationException("Standalone cannot launch uri to different guide.");
            }
        }
    }

    private static GuideUri parseUri(String uriString, Context context) {
        try {
            return new GuideUriParser(uriString, context).parse();
        } catch (GuideUriParser.ParseException e) {
            throw new ValidationException(e);
        }
    }

    protected GuideUriLauncher(String uriString) {
        super(uriString);
    }
}
