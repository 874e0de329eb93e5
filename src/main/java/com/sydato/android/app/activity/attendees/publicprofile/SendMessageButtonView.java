/*
 * A themed row that opens messaging with the user shown on the profile. The constructor builds a
 * SendMessageRequest for the current guide and reads the default icon colors; refresh gives the
 * request its user and sets the label, a click anywhere on the row runs the request, and detaching
 * lets it clean up. applyTheme recolors the icons and keeps the theme colors so a later inflate
 * uses them too.
 */
package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.feature.messaging.util.SendMessageRequest;
import com.sydato.android.rest.model.User;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.themeable.ChameleonGBLinearLayout;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.GlobalsUtil;

public class SendMessageButtonView extends ChameleonGBLinearLayout {

    private TextView sendMessageButton;
    private ImageView sendMessageChevron;
    private ImageView sendMessageIcon;
    /**
     * Holds 0 until the constructor reads the current guide id, and stays 0 in edit mode.
     */
    private long guideId= 0;
    /**
     * Icon colors read from resources in the constructor, applied in onFinishInflate and replaced
     * whenever applyTheme runs.
     */
    private int rowIconPrimary;
    private int rowIconSecondary;

    public SendMessageButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor there is no activity, so no request is built and the icon colors
        // stay 0.
        if (this.isInEditMode()) {
            this.activity = null;
        } else {

            this.activity = (ObservableActivity) context;

            // The request is built for the current guide, as the other message views build it.
            guideId = GlobalsUtil.GUIDE_ID;
            sendMessageAction = new SendMessageRequest(
                    this.activity,
                    guideId);

            // Read here because onFinishInflate, which applies them, runs after the constructor.
            rowIconPrimary = AppThemeUtil.getColor(context, R.color.row_icon_primary);
            rowIconSecondary = AppThemeUtil.getColor(context, R.color.row_icon_secondary);
        }
    }

    private SendMessageRequest sendMessageAction;

    /**
     * The user goes to the request before the label is set, so a click after refresh messages this
     * user.
     */
    public void refresh(User user) {
        sendMessageAction.setUser(user);
        setContent(user);
    }

    private void setContent(User user) {
        // The first name is formatted into the SEND_MESSAGE string for the label.
        String firstName= user.getFirstName();
        String buttonCopy= getResources().getString(
                R.string.SEND_MESSAGE, firstName) ;

        sendMessageButton.setText(buttonCopy);
    }

    /**
     * The click only delegates to the request; choosing and opening the conversation happen there.
     */
    private OnClickListener sendMessageClicklistener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            sendMessageAction.executeAction();
        }
    };



    private final ObservableActivity activity;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sendMessageButton = (TextView)findViewById(R.id.message_button);
        sendMessageChevron = (ImageView)findViewById(R.id.row_chat_chevron);
        sendMessageIcon= (ImageView)findViewById(R.id.row_chat_icon);
        // The listener is set on the whole row, so taps on the icon or chevron also send the
        // message.
        this.setOnClickListener(sendMessageClicklistener);
        sendMessageIcon.setColorFilter(rowIconPrimary);
        sendMessageChevron.setColorFilter(rowIconSecondary);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Lets the request clean up when the row leaves the window, before the superclass detach.
        sendMessageAction.cleanUp();
        super.onDetachedFromWindow();
    }

    @Override
    public void applyTheme(AppTheme theme) {
        super.applyTheme(theme);
        // applyTheme can run before inflation finishes, when the icon views are still null; the
        // colors stored below are then applied in onFinishInflate.
        if ( null!= sendMessageIcon ) {
            sendMessageIcon.setColorFilter(theme.get(ThemeColor.ROW_ICON_PRIMARY));
        }
        if ( null!= sendMessageChevron) {
            sendMessageChevron.setColorFilter(theme.get(ThemeColor.ROW_ICON_SECONDARY));
        }
        rowIconPrimary = theme.get(ThemeColor.ROW_ICON_PRIMARY);
        rowIconSecondary = theme.get(ThemeColor.ROW_ICON_SECONDARY);
    }
}
