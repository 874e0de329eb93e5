/*
 * Shows a card for a limited-capacity session with a status message, an optional icon and an
 * optional action button, all driven by one of nine prebuilt states. refresh() reads the login
 * state from GlobalsUtil.CURRENT_USER, the My Schedule flags from ScheduleUtil and the capacity
 * data from EventLimitedData. It picks a state in a fixed priority order and applies it with
 * setState(), and a tap runs that state's Action. onFinishInflate binds the views, builds the
 * registration interactor and subscribes to "MY_SCHEDULE_ITEM" broadcasts and SessionState
 * changes, and onDetachedFromWindow drops both subscriptions. Each broadcast also starts a
 * background SyncEventStatus, which reloads capacity from the server and refreshes the card again.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.app.activity.guide.details.session.EventLimitedSync;
import com.sydato.android.app.activity.guide.details.session.LimitedSessionDetailsContext;
import com.sydato.android.app.activity.guide.details.session.RegistrationApi;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.app.activity.registration.SignUpForkActivity;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.app.fragment.UnregisterDialog;
import com.sydato.android.app.fragment.UnwaitlistDialog;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.thread.Task;
import com.sydato.android.thread.Tasks;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ScheduleUtil;

import de.greenrobot.event.EventBus;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class LimitedSessionActionView extends CardView implements MessageListener, SmartObserver<String>,
        AppThemeThemeable {

    /**
     * Rebuilt in update() each time SessionState notifies, so register and waitlist calls use the
     * latest SessionState data instead of the data seen at inflate time.
     */
    private LimitedRegistrationInteractor interactor;

    @BindView(R.id.message)
    TextView messageText;

    @BindView(R.id.action)
    TextView actionText;

    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.spaceStart)
    Space spaceStart;

    @BindView(R.id.spaceEnd)
    Space spaceEnd;

    /**
     * Registered only by loginAction just before the sign-up screen opens. It removes itself on
     * the first result it gets, whatever the request code, so it never stays registered past one
     * result. It returns true to mark request 10 as handled.
     */
    private final ActivityDelegate loginDelegate = new ActivityDelegate.Observer() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            activity.activityObservable.unregister(loginDelegate);
            // 10 is the request code loginAction passes to SignUpForkActivity, and the card
            // refreshes only if the sign-up flow actually left a current user behind.
            if (requestCode == 10) {
                if (GlobalsUtil.CURRENT_USER != null) {
                    refresh();
                }

                return true;
            }

            return false;
        }
    };

    private final ObservableActivity activity;

    /**
     * The state applied last by setState. It is first set by the refresh() at the end of
     * onFinishInflate, and actionClick reads it.
     */
    private ViewModel viewModel;

    private final BroadcastMessageManager messageManager;

    private final Action loginAction = new Action() {
        @Override
        public void run() {
            // The delegate is registered before the activity starts so the result is routed back
            // to it.
            activity.activityObservable.register(loginDelegate);
            SignUpForkActivity.startForResult(activity, 10);
        }
    };
    private final LimitedSessionDetailsContext context;
    private final GuideEvent session;

    /**
     * Used by states whose button is hidden or not clickable, so each state has a non-null action
     * for actionClick to run.
     */
    private final Action emptyAction = new Action() {
        @Override
        public void run() {

        }
    };

    private final Action registerAction = new Action() {
        @Override
        public void run() {
            interactor.register(false);
        }
    };

    private final Action waitlistAction = new Action() {
        @Override
        public void run() {
            interactor.waitlist(false);
        }
    };

    /**
     * Picks the waitlist dialog or the unregister dialog depending on whether the session is
     * currently waitlisted. Both positive buttons remove the session from the local schedule with
     * ScheduleUtil.removeSchedule, dismiss the dialog and refresh. Both negative buttons only
     * dismiss.
     */
    private final Action unregisterAction = new Action() {
        @Override
        public void run() {
            if (ScheduleUtil.isOnWaitlist(context, session.getId())) {
                UnwaitlistDialog.create(context, new UnwaitlistDialog.Listener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        ScheduleUtil.removeSchedule(context, session, context.guide.getProductIdentifier());
                        dialog.dismiss();
                        refresh();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
            } else {
                UnregisterDialog.create(context, new UnregisterDialog.Listener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        ScheduleUtil.removeSchedule(context, session, context.guide.getProductIdentifier());
                        dialog.dismiss();
                        refresh();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    };

    /**
     * All nine states are built once, lazily, by initViewModels. Each one stores its action color
     * when it is built, so a color applied by applyTheme after that point does not reach states
     * that already exist.
     */
    private ViewModel eventFullState;
    private ViewModel eventFullWaitlistState;
    private ViewModel unregisteredState;
    private ViewModel eventInPastState;
    private ViewModel eventInFutureState;
    private ViewModel loginState;
    private ViewModel waitlistedState;
    private ViewModel registeredState;
    private ViewModel registeringState;

    /**
     * "EEEE', 'MMM' 'd" prints the full weekday, a comma, the short month and the day number.
     * "h':'mm' 'aa" prints a 1–12 hour with no leading zero, for example "2:30 PM".
     */
    private final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("EEEE', 'MMM' 'd");
    private final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("h':'mm' 'aa");
    /**
     * This field initializer runs after super(context, attrs), so getContext() already returns the
     * inflating context here.
     */
    private RegistrationApi api = RetrofitProvider.newApi(RegistrationApi.class, Settings.getAPIHost(getContext()));
    private LimitedRegistrationHelper interactorListener;

    /**
     * Guards initViewModels so the states are built on the first refresh, after the constructor
     * has read the colors and set the local dates.
     */
    private boolean viewModelsInitialized = false;

    /**
     * These start as resource colors and are replaced by theme colors in applyTheme. The states
     * read them when built and setState reads footerTextMain for the icon tint.
     */
    private int dangerPrimary;
    private int footerIconPrimary;
    private int footerTextMain;

    /**
     * The inflating context must be a LimitedSessionDetailsContext, or the constructor throws.
     * That context must also wrap an ObservableActivity, or the cast a few lines down fails with
     * ClassCastException.
     */
    public LimitedSessionActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!(context instanceof LimitedSessionDetailsContext)) {
            throw new RuntimeException("LimitedSessionActionView must be inflated with a LimitedSessionDetailsContext");
        }
        this.context = (LimitedSessionDetailsContext) context;
        this.session = this.context.session;
        this.activity = (ObservableActivity) ((ContextWrapper) context).getBaseContext();
        this.messageManager = new BroadcastMessageManager(context);

        // Must run before initViewModels, which reads getLocalRegistrationStartTime for the
        // "registration opens" text.
        session.setLocalDates();

        dangerPrimary = ContextCompat.getColor(context, R.color.danger_primary);
        footerTextMain = ContextCompat.getColor(context, R.color.footer_text_main);
        footerIconPrimary = ContextCompat.getColor(context, R.color.footer_icon_primary);
    }

    /**
     * The ViewModel arguments are, in order: message, icon resource (0 for none), action text, all
     * caps, action color, show action, allow click and action. The disabled states pass false for
     * clicking and emptyAction.
     */
    private void initViewModels() {
        registeredState = new ViewModel(R.string.LIMITED_SESSION_STATE_REGISTERED_MESSAGE,
                R.drawable.ic_actionbar_check,
                R.string.UNREGISTER,
                true,
                dangerPrimary,
                true,
                true,
                unregisterAction);

        registeringState = new ViewModel(R.string.YOURE_NOT_REGISTERED,
                0,
                R.string.REGISTERING,
                true,
                footerTextMain,
                true,
                false,
                emptyAction);

        waitlistedState = new ViewModel(R.string.LIMITED_SESSION_STATE_WAITLISTED_MESSAGE,
                R.drawable.ic_actionbar_check,
                R.string.UNREGISTER,
                true,
                dangerPrimary,
                true,
                true,
                unregisterAction);

        eventFullState = new ViewModel(R.string.YOURE_NOT_REGISTERED,
                0,
                R.string.SESSION_IS_FULL,
                false,
                footerTextMain,
                true,
                false,
                emptyAction);

        eventFullWaitlistState = new ViewModel(R.string.YOURE_NOT_ON_THE_WAITLIST,
                0,
                R.string.JOIN_NOW,
                true,
                footerIconPrimary,
                true,
                true,
                waitlistAction);

        unregisteredState = new ViewModel(R.string.YOURE_NOT_REGISTERED,
                0,
                R.string.REGISTER_NOW,
                true,
                footerIconPrimary,
                true,
                true,
                registerAction);

        // Uses the String constructor with "" as the action text because this state has no action
        // text resource, and the int constructor resolves every id it receives.
        eventInPastState = new ViewModel(getResources().getString(R.string.YOURE_NOT_REGISTERED_REGISTRATION_CLOSED),
                0,
                "",
                false,
                footerTextMain,
                false,
                false,
                emptyAction);

        loginState = new ViewModel(R.string.YOURE_NOT_LOGGED_IN,
                0,
                R.string.LOG_IN,
                true,
                footerIconPrimary,
                true,
                true,
                loginAction);

        // REGISTRATION_OPENS is formatted with the date first and the time second. When the
        // session has no registration start time, both parts fall back to the current moment.
        eventInFutureState = new ViewModel(
                String.format(
                        context.getResources().getString(R.string.REGISTRATION_OPENS),
                        dateFormatter.print(session.getLocalRegistrationStartTime() == null
                                ? LocalDateTime.now()
                                : session.getLocalRegistrationStartTime()),
                        timeFormatter.print(session.getLocalRegistrationStartTime() == null
                                ? LocalDateTime.now()
                                : session.getLocalRegistrationStartTime())),
                0,
                "",
                false,
                footerTextMain,
                false,
                false,
                emptyAction);

        viewModelsInitialized = true;
    }

    /**
     * The checks run in priority order. A logged-out user always gets loginState. For a logged-in
     * user, registering beats waitlisted, which beats registered. Then, if registration is open, a
     * full session offers the waitlist only when the waitlist is enabled and otherwise shows
     * eventFullState; a session with space shows unregisteredState. If registration is not open,
     * the card shows eventInFutureState for a future event and eventInPastState for anything else.
     * Example: a logged-in user with nothing in My Schedule, on a full event with the waitlist on
     * and registration open, gets eventFullWaitlistState.
     */
    public void refresh() {
        if (!viewModelsInitialized) {
            initViewModels();
        }

        // Built fresh from the session on each refresh, so capacity values written by
        // SyncEventStatus are picked up.
        EventLimitedData data = new EventLimitedData(session);

        // Each later flag is ANDed with added, so a session that is not in My Schedule counts as
        // neither registering, waitlisted nor registered.
        boolean added = ScheduleUtil.isAddedToMySchedule(context, context.getId());
        boolean registering = added && ScheduleUtil.isRegistering(context, context.getId());
        boolean onWaitlist = added && ScheduleUtil.isOnWaitlist(context, context.getId());
        boolean unregistered = added && ScheduleUtil.isUnregistered(context, context.getId());
        boolean registered = added && ScheduleUtil.isRegistered(context, context.getId());

        boolean loggedIn = GlobalsUtil.CURRENT_USER != null;

        if (loggedIn) {
            if (registering) {
                setState(registeringState);
            } else if (onWaitlist) {
                setState(waitlistedState);
            } else if (registered) {
                setState(registeredState);
            } else if (data.getCanRegister()) {
                if (data.isEventFull()) {
                    if (data.getWaitList()) {
                        setState(eventFullWaitlistState);
                    } else {
                        setState(eventFullState);
                    }
                } else {
                    setState(unregisteredState);
                }
            } else if (data.isEventInFuture()) {
                setState(eventInFutureState);
            } else {
                setState(eventInPastState);
            }
        } else {
            setState(loginState);
        }
    }

    /**
     * For states that do not allow a click, setState makes the button non-clickable, and their
     * action is emptyAction anyway.
     */
    @OnClick(R.id.action)
    public void actionClick() {
        viewModel.getAction().run();
    }

    /**
     * Refreshes at once from local data, then starts the server status sync, whose action()
     * refreshes a second time with the new capacity.
     */
    @Override
    public void onMessage() {
        refresh();
        Tasks.executeTask(this, new SyncEventStatus(context));
    }

    /**
     * SessionState observer callback. The param is ignored, and the interactor is recreated with
     * the current SessionState data before the card is redrawn.
     */
    @Override
    public void update(String param) {
        interactor = new LimitedRegistrationInteractor(context, api, interactorListener, session, context.guide.getProductIdentifier(),
                SessionState.getInstance(getContext()).getData());
        refresh();
    }

    /**
     * A static nested class, so the task keeps no reference to the view. Tasks.executeTask gets
     * the view separately and passes it to action() as the fragment argument.
     */
    private static class SyncEventStatus implements Task<LimitedSessionActionView, Void> {
        private final AccountApi api;
        private final GuideEvent event;
        private final long guideId;

        public Void task() {
            EventLimitedSync eventStatus = api.getEventStatus(String.valueOf(event.getId()));

            // A null status leaves the event, the database and the EventBus untouched, though
            // action() still refreshes the card.
            if (eventStatus != null) {
                event.setMaxCapacity(eventStatus.getMaxCapacity());
                event.setRegisteredAttendees(eventStatus.getRegisteredUsers());
                event.setWaitlist(eventStatus.isWaitlist());
                // Saves the updated capacity and waitlist values to this guide's event table, then
                // posts the event on EventBus so other subscribers can update too.
                Persistence.GUIDE_SESSION.get(guideId).getGuideEventDao()
                        .updateInTx(event);
                EventBus.getDefault().post(event);
            }

            return null;
        }

        public void action(LimitedSessionActionView fragment, Void result) {
            fragment.refresh();
        }

        /**
         * Reads the API, event and guide id up front so task() never touches the context.
         */
        private SyncEventStatus(SessionDetailsContext context) {
            this.api = ApiUtil.newApi(context);
            this.event = context.session;
            this.guideId = context.guide.getId();
        }
    }

    /**
     * The background changes at once. The three colors only reach states built after this call and
     * the icon tint in later setState calls.
     */
    @Override
    public void applyTheme(AppTheme theme) {
        setBackgroundColor(theme.get(ThemeColor.APP_BGD));
        this.dangerPrimary = theme.get(ThemeColor.DANGER_PRIMARY);
        this.footerIconPrimary = theme.get(ThemeColor.FOOTER_ICON_PRIMARY);
        this.footerTextMain = theme.get(ThemeColor.FOOTER_TEXT_MAIN);
    }

    /**
     * Order matters here: views are bound first because refresh uses them, interactorListener must
     * exist before the interactor that receives it, and refresh runs last once both subscriptions
     * are in place.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        interactorListener = new LimitedRegistrationHelper(context, context.guide.getId().intValue(),
                context.guide.getProductIdentifier(), session);

        // Lets the helper redraw this card after its registration work finishes.
        interactorListener.setViewRefreshListener(new LimitedRegistrationHelper.ViewRefreshListener() {
            @Override
            public void refreshView() {
                refresh();
            }
        });

        interactor = new LimitedRegistrationInteractor(context, api, interactorListener, session, context.guide.getProductIdentifier(),
                SessionState.getInstance(getContext()).getData());

        // Both subscriptions are matched by removals in onDetachedFromWindow.
        messageManager.registerListener("MY_SCHEDULE_ITEM", this);
        SessionState.getInstance(getContext()).addObserver(this);

        messageText.setTextColor(footerTextMain);

        refresh();
    }

    /**
     * Unsubscribing stops broadcasts and SessionState changes from calling refresh on a view that
     * has left the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        messageManager.unregisterListener("MY_SCHEDULE_ITEM", this);
        SessionState.getInstance(getContext()).deleteObserver(this);
    }

    /**
     * showAction controls three things: the button's visibility, the message gravity (start when
     * the button is shown, centered when hidden) and spaceEnd, which is shown only when the button
     * is hidden. allowActionClick controls clickability, focus, the ripple background and the
     * alpha (1 versus 0.4).
     */
    private void setState(ViewModel viewModel) {
        this.viewModel = viewModel;

        messageText.setText(viewModel.getMessageText());
        messageText.setGravity(viewModel.shouldShowAction() ? Gravity.START : Gravity.CENTER_HORIZONTAL);
        actionText.setText(viewModel.getActionText());
        actionText.setVisibility(viewModel.shouldShowAction() ? View.VISIBLE : View.GONE);
        actionText.setClickable(viewModel.shouldAllowActionClick());
        actionText.setFocusable(viewModel.shouldAllowActionClick());
        actionText.setAlpha(viewModel.shouldAllowActionClick() ? 1 : 0.4f);
        actionText.setTextColor(viewModel.getActionColor());
        actionText.setAllCaps(viewModel.isActionAllCaps());

        actionText.setBackgroundResource(viewModel.shouldAllowActionClick() ? R.drawable.ripple_transparent : 0);

        spaceEnd.setVisibility(viewModel.shouldShowAction() ? GONE : VISIBLE);

        // A positive resource id shows the icon, tinted with the current footerTextMain. An id of
        // 0 hides it.
        if (viewModel.getMessageDrawableRes() > 0) {
            icon.setVisibility(VISIBLE);
            icon.setImageDrawable(DrawableUtil.tintColorInt(context, viewModel.getMessageDrawableRes(), footerTextMain));
        } else {
            icon.setVisibility(GONE);
        }
    }

    /**
     * An immutable set of display values for one card state. It is an inner class because the int
     * constructor resolves strings through the outer view's getResources().
     */
    private class ViewModel {

        private String messageText;
        private String actionText;
        private int actionColor;
        private boolean showAction;
        private boolean actionAllCaps;
        private boolean allowActionClick;
        private Action action;
        private int messageDrawableRes;

        /**
         * Both ids are resolved with getString, so each must be a real string resource. States
         * with no action text use the String constructor instead.
         */
        public ViewModel(int messageTextRes, int messageDrawableRes, int actionTextRes, boolean actionAllCaps, int actionColor,
                         boolean showAction, boolean allowActionClick, Action action) {
            this(getResources().getString(messageTextRes), messageDrawableRes, getResources().getString(actionTextRes), actionAllCaps,
                    actionColor, showAction, allowActionClick, action);
        }

        public ViewModel(String messageText, int messageDrawableRes, String actionText, boolean actionAllCaps, int actionColor,
                         boolean showAction, boolean allowActionClick, Action action) {
            this.messageText = messageText;
            this.messageDrawableRes = messageDrawableRes;
            this.actionText = actionText;
            this.actionColor = actionColor;
            this.showAction = showAction;
            this.actionAllCaps = actionAllCaps;
            this.allowActionClick = allowActionClick;
            this.action = action;
        }

        public String getMessageText() {
            return messageText;
        }

        public String getActionText() {
            return actionText;
        }

        public int getActionColor() {
            return actionColor;
        }

        public boolean shouldShowAction() {
            return showAction;
        }

        public boolean shouldAllowActionClick() {
            return allowActionClick;
        }

        public Action getAction() {
            return action;
        }

        public int getMessageDrawableRes() {
            return messageDrawableRes;
        }

        public boolean isActionAllCaps() {
            return actionAllCaps;
        }
    }

    /**
     * A single no-argument callback stored in each state and run by actionClick.
     */
    private abstract class Action {
        public abstract void run();
    }
}
