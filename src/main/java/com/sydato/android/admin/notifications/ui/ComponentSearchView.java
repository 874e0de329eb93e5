/*
 * A toolbar-based search bar that stacks an edit text, a back button, a clear button and a
 * progress spinner in one FrameLayout of fixed toolbar height. Each edit to the text goes through
 * onTextChanged, which animates the clear button in or out. It then either schedules a debounced
 * onQueryChanged and shows the spinner in place of the back button, or, below the minimum length,
 * reports onClear at once. A keyboard submit cancels any pending debounce and sends
 * onQuerySubmitted, while the back button empties the text without firing the text callbacks.
 * applyTheme recolours every part by whichever of two toolbar styles the view's own style most
 * closely inherits from.
 */
package com.sydato.android.admin.notifications.ui;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydato.theme.view.ChameleonViewHelper;
import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.themeable.ChameleonGBCompatEditText;
import com.sydato.android.ui.animation.EmptyAnimatorListener;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.KeyboardUtil;
import com.sydato.android.util.SdkUtil;

import java.util.ArrayList;
import java.util.List;

public class ComponentSearchView extends Toolbar
        implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, AppThemeThemeable {

    /**
     * Single optional listener. It is given the query length after each debounced query and
     * immediately whenever the text falls below minCharacters.
     */
    public interface QueryLengthListener {
        void onQueryLengthChanged(int length);
    }

    /**
     * Every registered listener is called in list order. onBack comes from the back button,
     * onClear from text dropping below minCharacters, onQueryChanged from the debounce and
     * onQuerySubmitted from a key-up editor action.
     */
    public interface SearchListener {
        void onBack();
        void onClear();
        void onQueryChanged(String query);
        void onQuerySubmitted(String query);
    }

    /**
     * A no-argument Handler binds to the looper of the constructing thread, so the debounce
     * runnable runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Screen density used to turn 16dp paddings into pixels. It is cast to int before multiplying,
     * so a density of 2.0 gives 32 px.
     */
    private final float PX_PER_DP;
    /**
     * Toolbar height in pixels. It is the height of the whole bar, the side of each square button,
     * and the exact height forced in onMeasure.
     */
    private final int SIZE_PX;

    private final AppCompatImageView back;
    private final AppCompatImageView clear;
    private final ProgressBar loading;
    private final AppCompatEditText editText;

    /**
     * Changed only through setLoading, so refreshLoading runs only when the value actually flips.
     */
    private boolean isLoading = false;
    /**
     * Mirrors whether the edit text is non-empty; onTextChanged compares against it to decide
     * whether the clear button must animate.
     */
    private boolean isShowingClear = false;

    /**
     * Last text that met minCharacters, read by the debounce runnable. It is assigned before every
     * postDelayed, so the runnable never sees it null.
     */
    private String currentQuery;

    private List<SearchListener> searchListeners = new ArrayList<>();
    /**
     * With 0 the callback is still posted through the handler, so listeners are notified
     * asynchronously rather than inside onTextChanged.
     */
    private long debounceMillis = 0;
    /**
     * With 0 every length passes the check in onTextChanged, including empty text, so onClear is
     * never fired by typing or by the clear button.
     */
    private int minCharacters = 0;

    /**
     * Notifies listeners of currentQuery, then its length. It leaves isLoading on, and the spinner
     * stays until setLoading(false) is called or the text falls below the minimum.
     */
    private Runnable debounce = new Runnable() {
        @Override
        public void run() {
            for (SearchListener listener : searchListeners) {
                listener.onQueryChanged(currentQuery);
            }
            if (queryLengthListener != null) {
                queryLengthListener.onQueryLengthChanged(currentQuery.length());
            }
        }
    };

    private QueryLengthListener queryLengthListener;

    public ComponentSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both sizes must be set before the create helpers run, because the edit text and progress
        // bar padding and all layout params use them.
        PX_PER_DP = context.getResources().getDisplayMetrics().density;
        SIZE_PX = (int)context.getResources().getDimension(R.dimen.toolbar_height);

        // Removes Toolbar's default content insets so the inner layout spans the full width.
        setContentInsetsAbsolute(0, 0);
        back = createImageView(context, attrs, R.id.componentSearchViewBackButton);
        clear = createImageView(context, attrs, R.id.componentSearchViewClearButton);
        editText = createEditText(context, attrs);
        loading = createProgressBar(context, attrs);

        // Starts removed from layout; refreshLoading afterwards switches it only between VISIBLE
        // and INVISIBLE.
        loading.setVisibility(View.GONE);

        back.setOnClickListener(this);
        clear.setOnClickListener(this);

        editText.addTextChangedListener(this);
        editText.setOnEditorActionListener(this);

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.ComponentSearchView);

        try {
            // Each image pairs the base drawable id with the id from the matching Pressed
            // attribute, 0 when unset, and hands both to DrawableUtil.tint.
            Drawable restBackImage = loadImage(
                    styledAttrs.getResourceId(R.styleable.ComponentSearchView_searchBackImage, 0),
                    styledAttrs.getResourceId(R.styleable.ComponentSearchView_searchBackImagePressed, 0));
            back.setImageDrawable(restBackImage);
            Drawable restClearImage = loadImage(
                    styledAttrs.getResourceId(R.styleable.ComponentSearchView_searchClearImage, 0),
                    styledAttrs.getResourceId(R.styleable.ComponentSearchView_searchClearImagePressed, 0));
            clear.setImageDrawable(restClearImage);

            String editTextHint = styledAttrs.getString(R.styleable.ComponentSearchView_searchHintText);
            editText.setHint(editTextHint);

            // The white default is never applied, because the hint colour is set only when the
            // attribute is present.
            int editTextHintColor = styledAttrs.getColor(R.styleable.ComponentSearchView_searchHintColor, 0xffffffff);
            if (styledAttrs.hasValue(R.styleable.ComponentSearchView_searchHintColor)) {
                editText.setHintTextColor(editTextHintColor);
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if loading a drawable throws.
            styledAttrs.recycle();
        }

        // FrameLayout stacks children in add order, so the full-width edit text sits beneath the
        // buttons and spinner, which overlay its padded ends.
        FrameLayout layout = new FrameLayout(context, attrs);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, SIZE_PX));
        layout.addView(editText, getEditTextLayoutParams());
        layout.addView(back, getBackLayoutParams());
        layout.addView(clear, getClearLayoutParams());
        layout.addView(loading, getLoadingLayoutParams());

        // Hidden until text appears; refreshClear handles later changes.
        clear.setVisibility(View.GONE);

        addView(layout);
    }

    public void setBackImageResource(@DrawableRes int resource) {
        back.setImageResource(resource);
    }

    public void setBackImageTintResource(@ColorRes int resource) {
        setBackImageTint(ContextCompat.getColor(getContext(), resource));
    }

    public void setBackImageTint(@ColorInt int color) {
        back.setColorFilter(color);
    }

    public void setClearImageResource(@DrawableRes int resource) {
        clear.setImageResource(resource);
    }

    public void setClearImageTintResource(@ColorRes int resource) {
        setClearImageTint(ContextCompat.getColor(getContext(), resource));
    }

    public void setClearImageTint(@ColorInt int color) {
        clear.setColorFilter(color);
    }

    public void setEditTextHintResource(@StringRes int resource) {
        editText.setHint(resource);
    }

    public void addSearchListener(SearchListener listener) {
        searchListeners.add(listener);
    }

    public void removeSearchListener(SearchListener listener) {
        searchListeners.remove(listener);
    }

    public void setQueryLengthListener(QueryLengthListener listener) {
        queryLengthListener = listener;
    }

    public void focusEditText() {
        KeyboardUtil.showKeyboard(getContext(), editText);
    }

    public void unfocusEditText() {
        KeyboardUtil.hideKeyboard(getContext(), editText);
    }

    public void setDebounceMillis(long milliseconds) {
        debounceMillis = milliseconds;
    }

    public long getDebounceMillis() {
        return debounceMillis;
    }

    public void setMinCharacters(int minimum) {
        this.minCharacters = minimum;
    }

    public int getMinCharacters() {
        return minCharacters;
    }

    /**
     * onTextChanged calls this on every keystroke. The equality check stops the back and spinner
     * animations from restarting each time.
     */
    public void setLoading(boolean isLoading) {
        if (this.isLoading != isLoading) {
            this.isLoading = isLoading;
            refreshLoading();
        }
    }

    public boolean getLoading() {
        return this.isLoading;
    }

    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // A style id of -1 means the view carries no recorded style, and then nothing is
        // recoloured. Styles inheriting from neither listed parent fall to default and keep their
        // colours as well.
        int chameleonId = ChameleonViewHelper.getStyleId(this);

        if (chameleonId != -1) {
            switch (ChameleonStyleGraph.INSTANCE.findClosestParent(
                    chameleonId,
                    R.style.GuidebookWidget_Toolbar_NoNavigation,
                    R.style.GuidebookWidget_Toolbar_NoNavigation_InputBgd)) {

                case R.style.GuidebookWidget_Toolbar_NoNavigation:

                    setBackgroundColor(theme.get(ThemeColor.NAVBAR_BGD));

                    editText.setBackgroundColor(theme.get(ThemeColor.NAVBAR_BGD));
                    editText.setTextColor(theme.get(ThemeColor.NAVBAR_TEXT_MAIN));
                    editText.setHintTextColor(theme.get(ThemeColor.NAVBAR_TEXT_SUB));
                    loading.setBackgroundColor(theme.get(ThemeColor.NAVBAR_BGD));

                    setBackImageTint(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY));
                    setClearImageTint(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY));

                    // setIndeterminateTintList exists only from Lollipop, so older devices keep
                    // the spinner's style colour.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        loading.setIndeterminateTintList(
                                ColorStateList.valueOf(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY))
                        );
                    }

                    break;
                case R.style.GuidebookWidget_Toolbar_NoNavigation_InputBgd:

                    setBackgroundColor(theme.get(ThemeColor.INPUT_BGD));

                    editText.setBackgroundColor(theme.get(ThemeColor.INPUT_BGD));
                    editText.setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN));
                    editText.setHintTextColor(theme.get(ThemeColor.APP_BGD_TEXT_SUB));
                    loading.setBackgroundColor(theme.get(ThemeColor.INPUT_BGD));

                    setBackImageTint(theme.get(ThemeColor.INPUT_ICON_PRIMARY));
                    setClearImageTint(theme.get(ThemeColor.INPUT_ICON_PRIMARY));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        loading.setIndeterminateTintList(
                                ColorStateList.valueOf(theme.get(ThemeColor.INPUT_ICON_PRIMARY))
                        );
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Listeners hear onBack before the text is cleared. The watcher is detached during setText
        // so no onTextChanged, onClear or debounce follows, and the clear button is hidden
        // directly without its animation.
        if (view.getId() == back.getId()) {
            for (SearchListener listener : searchListeners) {
                listener.onBack();
            }
            editText.removeTextChangedListener(this);
            editText.setText("");
            editText.addTextChangedListener(this);
            isShowingClear = false;
            clear.setVisibility(View.GONE);
            KeyboardUtil.hideKeyboard(getContext(), editText);
            // The toolbar requests focus and then clears it, moving focus off the edit text after
            // the keyboard is hidden.
            requestFocus();
            clearFocus();
        } else if (view.getId() == clear.getId()) {
            // Unlike back, this goes through the watcher. onTextChanged then sees length 0,
            // animates the clear button away, and fires onClear when minCharacters is above 0.
            editText.setText(null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // For example, typing "a" into an empty field flips false to true and animates the button
        // in. Typing "ab" next changes nothing here.
        if (isShowingClear != (charSequence.length() > 0)) {
            isShowingClear = charSequence.length() > 0;
            refreshClear();
        }

        // Cancelling first means only the last change within debounceMillis reaches listeners.
        // With minCharacters 3 and 300 ms, "ab" reports onClear and length 2 at once, and "abc"
        // yields onQueryChanged("abc") after 300 ms.
        handler.removeCallbacks(debounce);
        if (charSequence.length() >= getMinCharacters()) {
            currentQuery = charSequence.toString();
            handler.postDelayed(debounce, getDebounceMillis());
            setLoading(true);
        } else {
            setLoading(false);
            if (queryLengthListener != null) {
                queryLengthListener.onQueryLengthChanged(charSequence.length());
            }
            for (SearchListener listener : searchListeners) {
                listener.onClear();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean consumed = false;

        // A key event with ACTION_UP, such as a hardware Enter release, submits the current text
        // and drops any pending debounce. A search action with no event or a down event only hides
        // the keyboard and returns false.
        if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
            handler.removeCallbacks(debounce);
            for (SearchListener listener : searchListeners) {
                listener.onQuerySubmitted(editText.getText().toString());
            }
            consumed = true;
        } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            unfocusEditText();
        }

        return consumed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly SIZE_PX whatever the parent offers; the width is
        // measured normally.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(SIZE_PX, MeasureSpec.EXACTLY));
    }

    /**
     * Running animations are cancelled so a quick on/off toggle restarts from the pose set below.
     * The listeners read isLoading when they fire, not when they were created, so they follow the
     * latest value.
     */
    private void refreshLoading() {
        back.animate().cancel();
        loading.animate().cancel();

        back.animate()
                .alpha(isLoading ? 0 : 1)
                .scaleX(isLoading ? 0 : 1)
                .scaleY(isLoading ? 0 : 1)
                .setDuration(300)
                .setListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Snaps the back button to the opposite of its target, fully shown when
                        // loading begins and hidden when it ends, so each run scales and fades
                        // from a known pose.
                        back.setScaleX(isLoading ? 1 : 0);
                        back.setScaleY(isLoading ? 1 : 0);
                        back.setAlpha(isLoading ? 1 : 0);
                        back.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        back.setScaleX(isLoading ? 0 : 1);
                        back.setScaleY(isLoading ? 0 : 1);
                        back.setAlpha(isLoading ? 0 : 1);
                        // The back button is unclickable while it is shrunk away during loading.
                        back.setClickable(!isLoading);
                    }
                })
                .start();

        loading.animate()
                .alpha(isLoading ? 1 : 0)
                .setDuration(300)
                .setListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        loading.setAlpha(isLoading ? 0 : 1);
                        loading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Ends INVISIBLE rather than GONE, keeping its slot in the layout.
                        loading.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
                    }
                })
                .start();
    }

    /**
     * Rotation in degrees that the clear icon has while hidden; it spins through this range when
     * shown or hidden.
     */
    final static float DEGREES = 120;

    private void refreshClear() {
        clear.clearAnimation();
        // Sets the starting pose before animating. Showing spins from 120 to 0 while fading in;
        // hiding spins from 0 to 120 while fading out, then becomes GONE.
        clear.setRotation(isShowingClear ? DEGREES : 0);
        clear.setAlpha(isShowingClear ? 0 : 1);
        clear.setVisibility(View.VISIBLE);

        clear.animate()
                .alpha(isShowingClear ? 1 : 0)
                .setDuration(300)
                .rotation(isShowingClear ? 0 : DEGREES)
                .setListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        clear.setRotation(isShowingClear ? 0 : DEGREES);
                        clear.setAlpha(isShowingClear ? 1 : 0);
                        clear.setVisibility(isShowingClear ? View.VISIBLE : View.GONE);
                    }
                })
                .start();
    }

    private Drawable loadImage(int drawableId, int tintId) {
        return DrawableUtil.tint(getContext(), drawableId, tintId);
    }

    /**
     * The back button and the spinner share the START slot, so the spinner appears exactly where
     * the back button shrinks away.
     */
    private FrameLayout.LayoutParams getBackLayoutParams() {
        FrameLayout.LayoutParams result = new FrameLayout.LayoutParams(SIZE_PX, SIZE_PX);
        result.gravity = Gravity.START;
        return result;
    }

    private FrameLayout.LayoutParams getClearLayoutParams() {
        FrameLayout.LayoutParams result = new FrameLayout.LayoutParams(SIZE_PX, SIZE_PX);
        result.gravity = Gravity.END;
        return result;
    }

    private FrameLayout.LayoutParams getEditTextLayoutParams() {
        FrameLayout.LayoutParams result = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, SIZE_PX);
        result.gravity = Gravity.CENTER_HORIZONTAL;
        return result;
    }

    private FrameLayout.LayoutParams getLoadingLayoutParams() {
        FrameLayout.LayoutParams result = new FrameLayout.LayoutParams(SIZE_PX, SIZE_PX);
        result.gravity = Gravity.START;
        return result;
    }

    @SuppressLint("RestrictedApi")
    private AppCompatImageView createImageView(Context context, AttributeSet attrs, int id) {
        // The wrapper applies the toolbar button style, and the view also receives this view's own
        // attrs.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.Button_Toolbar_SearchView);
        AppCompatImageView result = new AppCompatImageView(wrapper, attrs);
        result.setId(id);
        result.setScaleType(ImageView.ScaleType.CENTER);
        result.setBackgroundResource(R.drawable.ripple_round);
        if (SdkUtil.supportsElevation()) {
            // Elevation is zeroed where the platform supports it so the button casts no shadow
            // over the edit text.
            result.setElevation(0f);
        }
        return result;
    }

    @SuppressLint("RestrictedApi")
    private AppCompatEditText createEditText(Context context, AttributeSet attrs) {
        // Built with null attrs, so only the componentSearchViewStyle theme attribute styles it.
        ChameleonGBCompatEditText result = new ChameleonGBCompatEditText(context, null,
                R.attr.componentSearchViewStyle);
        result.setId(R.id.componentSearchViewEditText);
        result.setSingleLine();
        result.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        result.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        // Each side reserves 16dp plus one button width so text never runs under the back or clear
        // icon. At density 2 and SIZE_PX 112 that is 144 px per side.
        result.setPadding((int)PX_PER_DP * 16 + SIZE_PX, 0, (int)PX_PER_DP * 16 + SIZE_PX, 0);
        if (SdkUtil.supportsElevation()) {
            result.setElevation(0f);
        }
        return result;
    }

    @SuppressLint("RestrictedApi")
    private ProgressBar createProgressBar(Context context, AttributeSet attrs) {
        // The 16dp padding on all sides shrinks the spinner inside its SIZE_PX square. It also
        // receives this view's attrs through the Progress_Small wrapper.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.Progress_Small);
        ProgressBar result = new ProgressBar(wrapper, attrs);
        result.setId(R.id.componentSearchViewProgressBar);
        result.setPadding((int)PX_PER_DP * 16, (int)PX_PER_DP * 16,
                (int)PX_PER_DP * 16, (int)PX_PER_DP * 16);
        if (SdkUtil.supportsElevation()) {
            result.setElevation(0f);
        }
        return result;
    }

}
