/*
 * Shows the outbound connect control on a public profile and decides, from the shown user's
 * connection status, whether it is visible and what it says. setView hides the whole view for
 * INBOUND or ACTIVE status, shows a dimmed awaiting-response label for OUTBOUND, and otherwise
 * shows a connect prompt with the plus icon. A click while OUTBOUND withdraws the pending request
 * through onActionCancelClick, while other statuses fall through to the superclass connect
 * handling. Loading is shown through whatever loading view the parent assigns; PublicProfileView
 * assigns its shared overlay.
 */
package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.OutboundActionView;
import com.sydato.android.rest.model.AttendeeConnection;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.LocaleUtil;

public class PublicProfileOutboundActionView extends OutboundActionView {

    TextView actionButton;
    ImageView plusButtonView;

    public PublicProfileOutboundActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        actionButton = (TextView) findViewById(R.id.outboundActionButton);
        plusButtonView= (ImageView) findViewById(R.id.plusButton);
        // The plus icon is tinted with the same footer text color the connect label uses, so icon
        // and text match.
        plusButtonView.setColorFilter(AppThemeUtil.getColor(getContext(), R.color.button_footer_text ));
    }

    @Override
    public void setView(User user) {
        if(user != null) {
            // The status defaults to NONE, so a plain User or an AttendeeConnection with a null
            // status is treated as not connected and gets the connect prompt.
            AttendeeConnection.ConnectionStatus connectionStatus = AttendeeConnection.ConnectionStatus.NONE;
            if(user instanceof AttendeeConnection) {
                if (((AttendeeConnection) user).getConnectionStatus() != null) {
                    connectionStatus = ((AttendeeConnection) user).getConnectionStatus();
                }
            }

            // The whole control hides for INBOUND and ACTIVE; only NONE, OUTBOUND or any other
            // status keeps it visible.
            if (!connectionStatus.equals(AttendeeConnection.ConnectionStatus.INBOUND) &&
                !connectionStatus.equals(AttendeeConnection.ConnectionStatus.ACTIVE)) {
                this.setVisibility(VISIBLE);
                // The plus icon is hidden first and only turned back on in the connect branch, so
                // it never lingers from an earlier NONE state once the status becomes OUTBOUND.
                plusButtonView.setVisibility(GONE);
                if(connectionStatus.equals(AttendeeConnection.ConnectionStatus.OUTBOUND)) {
                    actionButton.setText(getContext().getString(R.string.AWAITING_RESPONSE));
                    // The footer text color is dimmed to 60 percent opacity so the pending state
                    // reads as inactive next to the full-color connect prompt.
                    actionButton.setTextColor(ColorUtil.applyAlpha(AppThemeUtil.getColor(getContext(), R.color.button_footer_text), ColorUtil.percentTo255Scale(60)));
                }
                else {
                    // The CONNECT string is formatted with the user's first name.
                    String connect = getContext().getString(R.string.CONNECT, LocaleUtil.getFirstName(user));
                    actionButton.setText(connect);
                    plusButtonView.setVisibility(VISIBLE);
                    actionButton.setTextColor(AppThemeUtil.getColor(getContext(), R.color.button_footer_text ));
                }
            }
            else {
                this.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Only the visibility of the assigned loading view changes; nothing else in this control
        // is disabled while loading.
        getLoadingView().setVisibility(loading ? VISIBLE : GONE);
    }

    @Override
    protected void onActionConnectClick() {
        // Same NONE default as in setView, so a missing status leads to a connect request rather
        // than a cancel.
        AttendeeConnection.ConnectionStatus connectionStatus = AttendeeConnection.ConnectionStatus.NONE;
        if(user != null && user instanceof AttendeeConnection) {
            AttendeeConnection connectionUser = (AttendeeConnection) user;
            if (connectionUser.getConnectionStatus() != null) {
                connectionStatus = connectionUser.getConnectionStatus();
            }
        }
        // OUTBOUND means a request is already pending, so a second click withdraws it instead of
        // sending another.
        if (connectionStatus.equals(AttendeeConnection.ConnectionStatus.OUTBOUND)) {
            onActionCancelClick();
        }
        else {
            super.onActionConnectClick();
        }
    }

}
