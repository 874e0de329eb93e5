/*
 * A screen for typing a passphrase. The static start methods put an animation flag and optional
 * download method and type strings into the intent. onCreate reads these from the intent, or from
 * the saved bundle after recreation, then binds views. Once the card is laid out, startAnimation
 * plays the enter sequence. Submitting launches FetchGuideDetailsActivity for a result, and an OK
 * result finishes this screen. Closing, by the close button or back, scrolls to the top first and
 * then plays the reverse sequence, whose end listener calls finish. The animationInProgress flag
 * stops two sequences from overlapping.
 */
package com.sydato.android.home.passphrase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.AnimatorUtil;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.KeyboardUtil;
import com.sydato.android.util.LayoutUtil;

public class HomeEnterPassphraseActivity extends ObservableActivity implements TextView.OnEditorActionListener {

    public static final int PASSPHRASE_ENTRY_REQUEST_CODE = 9000;

    /**
     * Links the launch in onSubmitClicked to the check in onActivityResult.
     */
    private final int FETCH_GUIDE_DETAILS_REQUEST_CODE = 1500;

    /**
     * The last three keys are used both as intent extras and as saved-state keys. KEY_PASSPHRASE
     * is only ever written to the saved bundle.
     */
    private static final String KEY_PASSPHRASE = "passphrase";
    private static final String KEY_SHOULD_ANIMATE = "shouldAnimate";
    private static final String KEY_DOWNLOAD_METHOD = "downloadMethod";
    private static final String KEY_METHOD_TYPE = "methodType";

    /**
     * Passes null for both strings, so neither extra is written and onCreate falls back to "code"
     * for the download method.
     */
    public static void start(Context context, boolean shouldAnimate,  boolean newTask) {
        start(context, shouldAnimate, null, null, newTask);
    }

    /**
     * Null or empty strings are left out of the intent, so onCreate reads them as null. newTask
     * adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity.
     */
    public static void start(Context context, boolean shouldAnimate, String downloadMethod, String methodType, boolean newTask) {
        Intent intent = new Intent(context, HomeEnterPassphraseActivity.class);
        intent.putExtra(KEY_SHOULD_ANIMATE, shouldAnimate);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!TextUtils.isEmpty(downloadMethod)) {
            intent.putExtra(KEY_DOWNLOAD_METHOD, downloadMethod);
        }
        if (!TextUtils.isEmpty(methodType)) {
            intent.putExtra(KEY_METHOD_TYPE, methodType);
        }
        context.startActivity(intent);
    }

    /**
     * Filled by ButterKnife.bind in onCreate through HomeEnterPassphraseActivity_ViewBinding.
     * These fields are null before that call.
     */
    @BindView(R.id.activity_home_enter_passphrase) FrameLayout rootView;
    @BindView(R.id.enterPassphraseScrollView) NestedScrollView scrollView;
    @BindView(R.id.container) RelativeLayout container;
    @BindView(com.sydato.apps.speakeasy3.android.R.id.close) ImageView close;
    @BindView(R.id.card) FrameLayout card;
    @BindView(R.id.cardOverlay) View cardOverlay;
    @BindView(R.id.submit) ComponentButton submit;
    @BindView(R.id.message) TextView message;
    @BindView(com.sydato.apps.speakeasy3.android.R.id.passphrase) AppCompatEditText passphrase;
    @BindView(com.sydato.apps.speakeasy3.android.R.id.loading) ProgressBar loading;
    @BindView(R.id.fakeActionStrip) FakeHomeActionStripView fakeActionStrip;

    private boolean shouldAnimate;
    /**
     * Set at the start of startAnimation and cleared in its end listener. While it is true,
     * further calls return at once, so pressing close again during the exit does nothing.
     */
    private boolean animationInProgress;

    private String downloadMethod;
    private String methodType;

    /**
     * The restore path in onCreate depends on these keys being written.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The typed text is kept only here, not in the intent. onCreate puts it back into the
        // field after binding.
        outState.putString(KEY_PASSPHRASE, passphrase.getText().toString());
        outState.putBoolean(KEY_SHOULD_ANIMATE, shouldAnimate);
        outState.putString(KEY_DOWNLOAD_METHOD, downloadMethod);
        outState.putString(KEY_METHOD_TYPE, methodType);
    }

    @Override
    public void onBackPressed() {
        // Sends back presses through the close path, so the exit animation runs before finish.
        onCloseClicked();
    }

    @OnClick(com.sydato.apps.speakeasy3.android.R.id.close)
    public void onCloseClicked() {
        KeyboardUtil.hideKeyboard(this, passphrase);
        // At the top, the exit starts immediately. Otherwise scrollY animates back to 0 over 300
        // ms with no delay, for example 120 to 0, and the exit starts when that ends.
        if (scrollView.getScrollY() == 0) {
            startExitAnimation();
        } else {
            final ObjectAnimator scroller = AnimatorUtil.createAnimator(scrollView, "scrollY", 300, 0, scrollView.getScrollY(), 0);
            scroller.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    startExitAnimation();
                }
            });
            scroller.start();
        }
    }

    @OnClick(R.id.submit)
    public void onSubmitClicked() {
        KeyboardUtil.hideKeyboard(this);
        // An empty field shows a short snackbar and launches nothing.
        if (passphrase.getText().length() == 0) {
            Snackbar.make(rootView, R.string.PASSPHRASE_EMPTY, Snackbar.LENGTH_SHORT).show();
            return;
        }

        Intent intent = FetchGuideDetailsActivity.Companion.makeIntent(this, passphrase.getText().toString());
        startActivityForResult(intent, FETCH_GUIDE_DETAILS_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for this request closes the screen. A cancel or any other result
        // leaves it open so the passphrase can be retried.
        if (requestCode == FETCH_GUIDE_DETAILS_REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // For animated launches, both transitions are replaced with R.anim.hold.
        if (shouldAnimate) {
            overridePendingTransition(R.anim.hold, R.anim.hold);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Submits on an Enter key-up from a hardware keyboard or on the IME Done action. It
        // returns true in every case, so every editor action is reported as handled.
        if ((event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_UP)
                || actionId == EditorInfo.IME_ACTION_DONE) {
            onSubmitClicked();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a fresh launch shouldAnimate defaults to true when the extra is missing. After
        // recreation the value comes from the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            this.shouldAnimate = getIntent().getBooleanExtra(KEY_SHOULD_ANIMATE, true);
            this.downloadMethod = getIntent().getStringExtra(KEY_DOWNLOAD_METHOD);
            this.methodType = getIntent().getStringExtra(KEY_METHOD_TYPE);
        } else {
            this.shouldAnimate = savedInstanceState.getBoolean(KEY_SHOULD_ANIMATE);
            this.downloadMethod = savedInstanceState.getString(KEY_DOWNLOAD_METHOD);
            this.methodType = savedInstanceState.getString(KEY_METHOD_TYPE);
        }

        // A null or empty download method, from either source, becomes "code".
        if (TextUtils.isEmpty(this.downloadMethod)) {
            this.downloadMethod = "code";
        }

        setContentView(R.layout.activity_home_enter_passphrase);

        ButterKnife.bind(this);

        // Gives the close button the top system inset through applyInsets.
        ViewCompat.setOnApplyWindowInsetsListener(close, (v, insets) -> applyInsets(v, insets));

        // For animated launches this cancels the window enter transition and starts the controls
        // fully transparent, so startAnimation can fade them in from 0.
        if (shouldAnimate) {
            overridePendingTransition(0, 0);
            passphrase.setAlpha(0);
            cardOverlay.setAlpha(0);
            close.setAlpha(0);
            submit.setAlpha(0);
            message.setAlpha(0);
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) close.getLayoutParams();
        close.setLayoutParams(params);

        passphrase.setOnEditorActionListener(this);

        // Restored after binding, because the passphrase field is null before ButterKnife.bind.
        if (savedInstanceState != null) {
            passphrase.setText(savedInstanceState.getString(KEY_PASSPHRASE));
        }

        // Outline providers exist only from Lollipop on. The card is clipped to a round rect of
        // the card's size with the base_corner_radius dimension.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            card.setOutlineProvider(new ViewOutlineProvider() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                            view.getResources().getDimensionPixelSize(R.dimen.base_corner_radius));
                }
            });
        }

        // Waits for the card's layout so that scrollView.getWidth() in startAnimation returns a
        // real width. Only a fresh, animated launch animates. Otherwise most animators get
        // duration 0 and snap to the entered state, though the scroll view fade still takes 200
        // ms.
        LayoutUtil.afterLayout(card, () -> startAnimation(true, savedInstanceState == null && shouldAnimate));
    }

    @Override
    protected boolean isTranslucentStatus() {
        // Translucent status is requested only above KitKat, so API 19 is excluded.
        return android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT;
    }

    /**
     * Changes the view's margin params in place, setting the top margin to the top inset, then
     * requests focus for the view.
     */
    private WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        params.topMargin = insets.getSystemWindowInsetTop();
        v.requestFocus();
        return insets;
    }

    /**
     * Builds and plays one set of animators in either direction. For an animated entry, duration
     * is 400 and alphaDelay is 200. The scroll view fades in over the first 200 ms, and the other
     * parts run from 200 to 600 ms. For an animated exit, the parts run from 0 to 400 ms and the
     * scroll view fades out from 400 to 600 ms.
     */
    private void startAnimation(final boolean isEntering, boolean shouldAnimate) {
        if (animationInProgress) {
            return;
        }
        animationInProgress = true;
        // The 400 ms delay applies only to the scroll view fade on an animated exit, so the scroll
        // view disappears after the other parts have finished.
        final long delay = !isEntering && shouldAnimate ? 400l : 0l;
        float fromAlpha = isEntering ? 0 : 1;
        float toAlpha = isEntering ? 1 : 0;
        ObjectAnimator overlayAnim = AnimatorUtil.createAnimator(scrollView, "alpha", 200, delay, fromAlpha, toAlpha);

        final long duration = shouldAnimate ? 400 : 0;
        final long alphaDelay = isEntering && shouldAnimate ? 200 : 0;

        // The card's width goes from the full scroll view width to home_passphrase_card_end_width
        // on entry, and back again on exit.
        int cardFromWidth = isEntering ? scrollView.getWidth() : getResources().getDimensionPixelSize(R.dimen.home_passphrase_card_end_width);
        int cardToWidth = isEntering ? getResources().getDimensionPixelSize(R.dimen.home_passphrase_card_end_width) : scrollView.getWidth();
        ValueAnimator cardAnim = AnimatorUtil.createLayoutAnimator(card, true, duration, alphaDelay, cardFromWidth, cardToWidth);

        ObjectAnimator editTextAlphaAnim = AnimatorUtil.createAnimator(passphrase, "alpha", duration, alphaDelay, fromAlpha, toAlpha);

        ObjectAnimator cardOverlayAlphaAnim = AnimatorUtil.createAnimator(cardOverlay, "alpha", duration, alphaDelay, fromAlpha, toAlpha);

        ObjectAnimator closeAlphaAnim = AnimatorUtil.createAnimator(close, "alpha", duration, alphaDelay, fromAlpha, toAlpha);

        ObjectAnimator submitAlphaAnim = AnimatorUtil.createAnimator(submit, "alpha", duration, alphaDelay, fromAlpha, toAlpha);

        ObjectAnimator messageAlphaAnim = AnimatorUtil.createAnimator(message, "alpha", duration, alphaDelay, fromAlpha, toAlpha);

        // The fake strip runs opposite to the other fades. It is opaque before entry and after
        // exit, and transparent while the screen is open.
        float fakeStripFromAlpha = isEntering ? 1 : 0;
        float fakeStripToAlpha = isEntering ? 0 : 1;
        ObjectAnimator fakeStripAlphaAnim = AnimatorUtil.createAnimator(fakeActionStrip, "alpha", duration, alphaDelay, fakeStripFromAlpha, fakeStripToAlpha);

        // Submit and message start toolbar_height below their place and slide up on entry, then
        // slide back down on exit.
        float translationFromY = isEntering ? getResources().getDimensionPixelSize(R.dimen.toolbar_height) : 0;
        float translationToY = isEntering ?  0  : getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        ObjectAnimator submitYAnim = AnimatorUtil.createAnimator(submit, "translationY", duration, alphaDelay, translationFromY, translationToY);
        ObjectAnimator messageYAnim = AnimatorUtil.createAnimator(message, "translationY", duration, alphaDelay, translationFromY, translationToY);

        int fromColor = ContextCompat.getColor(this, R.color.navbar_bgd);
        // The theme color, when a theme is set, replaces the resource color as the base.
        if (currentTheme != null) {
            fromColor = currentTheme.get(ThemeColor.NAVBAR_BGD);
        }
        // toColor must be computed before fromColor is overwritten on the next line. Entry
        // animates the decor background from the base at alpha 0 to the full base, and exit does
        // the reverse.
        int toColor = !isEntering ? ColorUtil.applyAlpha(fromColor, 0) : fromColor;
        fromColor = isEntering ? ColorUtil.applyAlpha(fromColor, 0) : fromColor;
        ValueAnimator bgdColorAnim = AnimatorUtil.createColorAnimator(duration, alphaDelay, fromColor, toColor);
        final View decorView = getWindow().getDecorView();
        // Each frame writes the animated color straight to the window's decor view background.
        bgdColorAnim.addUpdateListener(animation -> decorView.setBackgroundColor((int) animation.getAnimatedValue()));

        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is cleared before the keyboard or finish call. On the exit path, finish
                // is reached only here, after the set ends.
                animationInProgress = false;
                if (isEntering) {
                    KeyboardUtil.showKeyboard(HomeEnterPassphraseActivity.this, passphrase);
                } else {
                    finish();
                }
            }
        });
        // All eleven animators start together. The visible staggering comes only from each one's
        // delay.
        animSet.playTogether(bgdColorAnim,
                overlayAnim,
                cardAnim,
                editTextAlphaAnim,
                cardOverlayAlphaAnim,
                fakeStripAlphaAnim,
                closeAlphaAnim,
                submitAlphaAnim,
                messageAlphaAnim,
                submitYAnim,
                messageYAnim);
        animSet.start();
    }

    private void startExitAnimation() {
        // The exit uses the stored shouldAnimate, so a screen restored after recreation still
        // plays its exit with the same setting.
        startAnimation(false, shouldAnimate);
    }

}
