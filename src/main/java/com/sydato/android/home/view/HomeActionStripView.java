/*
 * Builds the home action strip: a centered enter-passphrase button with a scan icon on its start
 * side, a search icon on its end side, and thin keylines along the top and bottom edges. Taps
 * become bus events. The passphrase button posts an event and records the use in preferences,
 * search posts an event, and scan posts one only when camera permission is held, otherwise it asks
 * for that permission. Icon positions depend on where the button lands, so their params are
 * rebuilt once after the button's first layout. applyTheme then recolors every part from the app
 * theme.
 */
package com.sydato.android.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.sydato.theme.view.ChameleonViewHelper;
import com.sydato.android.R;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.home.event.EnterPassphraseEvent;
import com.sydato.android.home.event.ScanSelectedEvent;
import com.sydato.android.home.event.SearchSelectedEvent;
import com.sydato.android.home.util.HomePreferencesUtil;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.themeable.ChameleonGBComponentButton;
import com.sydato.android.util.CameraUtil;
import com.sydato.android.util.PermissionsUtil;

public class HomeActionStripView extends FrameLayout implements AppThemeThemeable {

    protected ComponentButton enterPassphrase;
    protected AppCompatImageView search;
    protected AppCompatImageView scan;
    protected View keylineTop;
    protected View keylineBottom;

    public HomeActionStripView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(R.drawable.home_strip_view_bgd);

        enterPassphrase = createPassphraseButton(context, attrs);
        enterPassphrase.setId(R.id.enterPassphrase);
        enterPassphrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EnterPassphraseEvent(false).post();
                HomePreferencesUtil.onPassphraseUsed(v.getContext());
            }
        });

        search = createImageView(context, R.drawable.ic_search, Gravity.END);
        search.setId(R.id.search);
        search.setContentDescription(getResources().getString(R.string.SEARCH_ALL_GUIDES_ELLIPSIS));
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SearchSelectedEvent().post();
            }
        });

        scan = createImageView(context, R.drawable.ic_scan, Gravity.START);
        scan.setId(R.id.scan);
        scan.setContentDescription(getResources().getString(R.string.SCAN_CODE_DESCRIPTION));
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without permission the request is shown instead; that path casts the context, so
                // the strip must be inflated with an Activity context.
                if (PermissionsUtil.hasCameraPermission(getContext())) {
                    new ScanSelectedEvent().post();
                } else {
                    PermissionsUtil.showCameraRequest((Activity) getContext(), R.string.QR_SCANNER_CAMERA_PERMISSION_MESSAGE, false);
                }
            }
        });

        // On devices without a camera the scan icon is still added but stays GONE, so it takes no
        // space.
        if (!CameraUtil.hasCamera(context)) scan.setVisibility(GONE);

        keylineTop = createKeyline(context, attrs);
        keylineTop.setLayoutParams(createKeylineParams(true));

        keylineBottom = createKeyline(context, attrs);
        keylineBottom.setLayoutParams(createKeylineParams(false));

        addView(enterPassphrase);
        addView(search);
        addView(scan);
        addView(keylineTop);
        addView(keylineBottom);

        // Reposition search and scan once the passphrase button has been laid out
        enterPassphrase.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself first, so the margins come only from the first
                // layout, and later size changes keep those margins.
                enterPassphrase.removeOnLayoutChangeListener(this);
                // At construction every position and width is still 0, so the margins built then
                // were 0; these calls rebuild them from real sizes.
                search.setLayoutParams(createImageViewParams(Gravity.END));
                scan.setLayoutParams(createImageViewParams(Gravity.START));
            }
        });
    }

    public View getSearchButton() {
        return search;
    }

    private ComponentButton createPassphraseButton(Context context, AttributeSet attrs) {
        // Null attrs keep the strip's layout attributes off the button. Its look comes only from
        // the passphrase button style attribute, which is also registered with the theme helper.
        ChameleonGBComponentButton button =
                new ChameleonGBComponentButton(context, null, R.attr.appHomePassphraseButtonStyle);
        ChameleonViewHelper.setDefStyleAttr(button, R.attr.appHomePassphraseButtonStyle);
        button.setId(R.id.enterPassphrase);
        button.setText(R.string.ENTER_PASSPHRASE);
        button.setLayoutParams(createPassphraseButtonParams());
        return button;
    }

    private LayoutParams createPassphraseButtonParams() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    private AppCompatImageView createImageView(Context context, @DrawableRes int drawable, int gravity) {
        AppCompatImageView imageView = new AppCompatImageView(context);
        imageView.setBackgroundResource(getSelectableItemBackgroundBorderless());
        imageView.setImageResource(drawable);
        imageView.setColorFilter(ContextCompat.getColor(context, R.color.input_icon_primary));
        imageView.setLayoutParams(createImageViewParams(gravity));
        // The padding keeps the image at its item size inside a square as tall as the toolbar:
        // with a 56px toolbar and a 24px image, the padding is 16px on every side.
        int padding = (getResources().getDimensionPixelSize(R.dimen.toolbar_height)
                - getResources().getDimensionPixelSize(R.dimen.toolbar_item_image_size)) / 2;
        imageView.setPadding(padding, padding, padding, padding);
        return imageView;
    }

    private int getSelectableItemBackgroundBorderless()
    {
        // Resolves the theme's borderless selectable background attribute to a resource id, or 0
        // when the theme does not define it. The TypedArray is recycled after reading.
        int attrs[] = {R.attr.selectableItemBackgroundBorderless};
        TypedArray ta = getContext().obtainStyledAttributes(attrs);
        int res = ta.getResourceId(0, 0);
        ta.recycle();
        return res;
    }

    private LayoutParams createImageViewParams(int gravity) {
        int height = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        LayoutParams layoutParams = new LayoutParams(height, height);
        layoutParams.gravity = Gravity.CENTER;

        // Adding margin to the image view based on the width of the button.
        // Math.abs keeps the distance positive
        int margin = (Math.abs(this.getRight() - this.enterPassphrase.getRight()) / 2) + (enterPassphrase.getWidth() / 2);
        // START puts the margin on the end side, pushing the scan icon toward the start, and END
        // mirrors this for search. Below API 17, plain left and right margins are used instead.
        if (gravity == Gravity.START) {
            if (supportsStartEnd()) {
                layoutParams.setMarginEnd(margin);
            } else {
                layoutParams.leftMargin = margin;
            }
        } else {
            if (supportsStartEnd()) {
                layoutParams.setMarginStart(margin);
            } else {
                layoutParams.rightMargin = margin;
            }
        }


        return layoutParams;
    }

    private View createKeyline(Context context, AttributeSet attrs) {
        View keyline = new View(context, attrs);
        keyline.setBackgroundColor(ContextCompat.getColor(context, R.color.input_border));
        return keyline;
    }

    private LayoutParams createKeylineParams(boolean keylineTop) {
        // Keylines span the full width at the keyline thickness and pin to the top or bottom edge.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.base_keyline_width));
        layoutParams.gravity = keylineTop ? Gravity.TOP : Gravity.BOTTOM;
        return layoutParams;
    }

    private boolean supportsStartEnd() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    @Override
    public void applyTheme(AppTheme appTheme) {
        // Theme colors replace the resource colors set during construction, and refresh is called
        // after all three button color setters.
        int colorFilter = appTheme.get(ThemeColor.INPUT_ICON_PRIMARY);
        int background = appTheme.get(ThemeColor.INPUT_BGD);

        scan.setColorFilter(colorFilter);
        search.setColorFilter(colorFilter);
        setBackgroundColor(background);

        enterPassphrase.setTextColor(appTheme.get(ThemeColor.BUTTON_PRIMARY_TEXT).intValue());
        enterPassphrase.setColor(appTheme.get(ThemeColor.BUTTON_PRIMARY_BGD));
        enterPassphrase.setBorderColor(appTheme.get(ThemeColor.BUTTON_PRIMARY_BORDER));
        enterPassphrase.refresh();

        keylineTop.setBackgroundColor(appTheme.get(ThemeColor.INPUT_BORDER));
        keylineBottom.setBackgroundColor(appTheme.get(ThemeColor.INPUT_BORDER));
    }

}
