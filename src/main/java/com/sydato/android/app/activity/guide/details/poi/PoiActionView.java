package com.sydato.android.app.activity.guide.details.poi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.DaoSession;
import com.sydato.android.R;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoList;
import com.sydato.android.app.fragment.TodoDialogFragment;
import com.sydato.android.app.fragment.YesNoDialogFragment;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.TodoItemBuilder;
import com.sydato.android.persistence.TodoItemWrapper;
import com.sydato.android.persistence.TodoListGetter;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.StateListDrawableUtil;
import com.sydato.android.util.TodoUtil;

public class PoiActionView extends RelativeLayout implements View.OnClickListener,YesNoDialogFragment.YesNoListener, MessageListener, AppThemeThemeable {

    /**
     * Made in the constructor; attach and detach register and unregister this view under the same
     * two channel names.
     */
    private final BroadcastMessageManager messageManager;

    /**
     * Set only on attach. The view's own Context must be a PoiDetailsContext whose base context is
     * a FragmentActivity, or the casts there fail.
     */
    private PoiDetailsContext context;

    private FragmentActivity activity;
    /**
     * Kept so onPositive can read the typed text and both answers can dismiss it.
     */
    private TodoDialogFragment dialog;

    private TextView textView;

    /**
     * Footer colors start as resource defaults from the constructor, may be overwritten by
     * applyTheme, and are read at each refresh and selector build.
     */
    private int buttonFooterText;
    private int buttonFooterTextSelected;
    private int buttonFooterBgd;
    private int buttonFooterBgdSelected;

    public PoiActionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        messageManager = new BroadcastMessageManager(context);

        setOnClickListener(this);

        buttonFooterText = ContextCompat.getColor(context, R.color.button_footer_text);
        buttonFooterTextSelected = ContextCompat.getColor(context, R.color.button_footer_text_selected);
        buttonFooterBgd = ContextCompat.getColor(context, R.color.button_footer_bgd);
        buttonFooterBgdSelected = ContextCompat.getColor(context, R.color.button_footer_bgd_selected);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        textView = (TextView) findViewById(R.id.text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The layout editor has no PoiDetailsContext, so attach work stops here and nothing is
        // registered or drawn.
        if (isInEditMode()) {
            return;
        }

        context = (PoiDetailsContext) getContext();
        activity = (FragmentActivity) context.getBaseContext();
        // Looking up the same "POI_DIALOG" tag that show() uses picks up a dialog the
        // FragmentManager already holds instead of creating a second one. The listener is set in
        // both cases so the dialog answers to this view.
        dialog = (TodoDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("POI_DIALOG");
        if (dialog == null) {
            dialog = TodoDialogFragment.newInstance(context.getTitle(), context.getLocation());
        }
        dialog.setListener(this);

        messageManager.registerListener("ITEM", this);
        messageManager.registerListener("CONTENT", this);

        // Draws the initial state now that context and dialog are known.
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        messageManager.unregisterListener("ITEM", this);
        messageManager.unregisterListener("CONTENT", this);
    }

    @Override
    public void onClick(View v) {
        // A null wrapper means no to-do item exists for this POI, so the dialog opens. Otherwise
        // the existing item is marked hidden rather than deleted, and refresh redraws from the
        // lookup.
        TodoItemWrapper wrapper = getWrapper();
        if (wrapper == null) {
            dialog.show(activity.getSupportFragmentManager(), "POI_DIALOG");
        } else {
            wrapper.setHidden(true);
            refresh();
        }
    }

    @Override
    public void onPositive() {
        DaoSession appDaoSession = new GuidebookDatabase(context).newAppSession();

        TodoListGetter listGetter = new TodoListGetter(context, appDaoSession, context.guide.getId().intValue());
        final TodoList list = listGetter.get();

        // The item's title is the text typed in the dialog; its attachment is the POI title plus a
        // URL built from the guide and POI ids.
        TodoItemBuilder todoItemBuilder = new TodoItemBuilder()
                .setTodoList(list)
                .setTitle(dialog.getPoiText())
                .setAttachmentName(context.getTitle())
                .setAttachmentUrl(TodoUtil.getPoiUrl(context.guide.getId(), context.poi.getId()));

        final TodoItem todoItem = todoItemBuilder.build(context, appDaoSession);

        // Sync and analytics run after the local build. Refresh runs after dismiss so the button
        // is redrawn from the updated list.
        TodoUtil.syncUp(context);
        trackTodoCreated(todoItem);

        dialog.dismiss();
        refresh();
    }

    @Override
    public void onNegative() {
        dialog.dismiss();
    }

    /**
     * Any "ITEM" or "CONTENT" broadcast triggers a full redraw.
     */
    @Override
    public void onMessage() {
        refresh();
    }

    private void refresh() {
        // A POI that disallows adding hides the whole button with GONE, so it takes no layout
        // space.
        if (context.poi.getAllowAdd()) {
            setVisibility(VISIBLE);

            TodoItemWrapper wrapper = getWrapper();
            // The added flag drives text, icon, tint, selected state and background together. For
            // example, added gives INFO_REMOVE with the check icon tinted in the selected text
            // color.
            boolean added = wrapper != null;
            String text = added ? context.getString(R.string.INFO_REMOVE) : context.getString(R.string.INFO_TODO);
            int iconResId = added ? R.drawable.attending_check : R.drawable.button_icon_add;
            int color = added ? buttonFooterTextSelected : buttonFooterText;
            Drawable drawableLeft = DrawableUtil.tintColorInt(context, iconResId, color);

            textView.setText(text);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

            setSelected(added);
            // A new selector is built on every refresh, so colors changed by applyTheme show up
            // here.
            setBackground(createSelector());
        } else {
            setVisibility(GONE);
        }
    }

    private TodoItemWrapper getWrapper() {
        // Both ids are passed as strings to the wrapper lookup.
        String guideId = String.valueOf(context.guide.getId());
        String poiId = String.valueOf(context.poi.getId());
        return TodoItemWrapper.getTodoItemWrapper(context, guideId, poiId);
    }

    private void trackTodoCreated(TodoItem item) {
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                .setEvent("TodoCreated")
                .addProperty("guide_id", context.guide.getId())
                .addProperty("content_id", item.getId())
                .addProperty("content_type", "POI")
                .build(), GlobalsUtil.GUIDE_OWNER_ID);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Only stores the colors; nothing is redrawn until the next refresh.
        buttonFooterText = theme.get(ThemeColor.BUTTON_FOOTER_TEXT);
        buttonFooterTextSelected = theme.get(ThemeColor.BUTTON_FOOTER_TEXT_SELECTED);
        buttonFooterBgd = theme.get(ThemeColor.BUTTON_FOOTER_BGD);
        buttonFooterBgdSelected = theme.get(ThemeColor.BUTTON_FOOTER_BGD_SELECTED);
    }

    private Drawable createSelector() {
        // Rows pair with colors by index. Both selected rows give the selected background whether
        // or not the button is pressed. The empty set matches any state, so it stays last as the
        // fallback.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_selected, android.R.attr.state_pressed },
                new int[] { android.R.attr.state_pressed },
                new int[] { android.R.attr.state_selected },
                new int[0]
        };
        int[] colors = new int[] {
                buttonFooterBgdSelected,
                buttonFooterBgd,
                buttonFooterBgdSelected,
                buttonFooterBgd
        };

        return StateListDrawableUtil.fromStates(states, colors);
    }
}
