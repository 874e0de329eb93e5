/*
 * App-level variant of InviteView. It reports itself as not a guide, takes its title from the app
 * name and supplies the standalone message strings. Its loading view gets layout params that fill
 * the parent. Once the user is verified, it finishes the host activity and starts
 * ContainerActivity for the guide's id.
 */
package com.sydato.android.attendance.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;

public class AppInviteView extends InviteView {
    public AppInviteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isGuide() {
        return false;
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    public void onUserVerified() {
        // activity and guide are inherited fields. The finishing activity still serves as the
        // context that launches ContainerActivity.
        activity.finish();
        ContainerActivity.start(activity, guide.getId());
    }

    @Override
    protected RelativeLayout.LayoutParams createLoadingLayoutParams() {
        // Both dimensions are MATCH_PARENT, so the loading view covers the whole container.
        return new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
    }

    @Override
    protected int getLoggedOutMessageRes() {
        return R.string.STANDALONE_INVITE_LOGGED_OUT_MESSAGE;
    }

    @Override
    protected int getWrongAccountMessageRes() {
        return R.string.STANDALONE_INVITE_WRONG_ACCOUNT_MESSAGE;
    }

    @Override
    protected int getLoggedOutNewAccountMessageRes() {
        return R.string.STANDALONE_INVITE_LOGGED_OUT_NEW_ACCOUNT_MESSAGE;
    }

}
