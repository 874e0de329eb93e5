/*
 * Renders one admin tools row for an AdminToolsAction: it shows the title, shows the subtitle only
 * when one is set, and launches the action when the row is tapped. bindAction must run after
 * inflation, because it writes to the views bound in onFinishInflate.
 */
package com.sydato.android.admin.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydato.android.R;
import com.sydato.android.admin.util.AdminToolsAction;

public class AdminToolsListItemView extends LinearLayout {

    @BindView(R.id.title) TextView title;
    @BindView(R.id.subtitle) TextView subtitle;

    private AdminToolsAction action;

    public AdminToolsListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindAction(AdminToolsAction action) {
        this.action = action;
        title.setText(action.getTitle());
        // An empty or null subtitle hides its line, so the row shows only the title.
        subtitle.setVisibility(TextUtils.isEmpty(action.getSubtitle()) ? GONE : VISIBLE);
        subtitle.setText(action.getSubtitle());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @OnClick
    public void onClick(View view) {
        // A row tapped before bindAction has no action and does nothing.
        if (action != null) {
            action.launchAction(getContext());
        }
    }
}
