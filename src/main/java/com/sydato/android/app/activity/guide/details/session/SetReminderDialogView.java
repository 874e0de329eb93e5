/*
 * Container view for the reminder dialog. It starts with the row_bgd resource color and switches
 * to the theme's ROW_BGD color once applyTheme runs.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class SetReminderDialogView extends LinearLayout implements AppThemeThemeable {

    public SetReminderDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ContextCompat.getColor(context, R.color.row_bgd));
    }

    @Override
    public void applyTheme(AppTheme theme) {
        setBackgroundColor(theme.get(ThemeColor.ROW_BGD));
    }
}
