/*
 * Draws a filled oval as the view's background in a single colour. The colour comes from the
 * bulletColor attribute at inflation and is replaced when a theme is applied. The constructor and
 * applyTheme both recolour the paint of one ShapeDrawable and set it as the background, so a theme
 * call overrides the XML colour.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ShapeBuilder;
import com.sydato.theme.view.ChameleonViewHelper;

public class BulletView extends View implements AppThemeThemeable {

    /**
     * One oval drawable per view, created with the view and reused by the constructor and
     * applyTheme; only its paint colour changes.
     */
    private ShapeDrawable shapeDrawable = new ShapeDrawable(ShapeBuilder.oval().build());

    public BulletView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BulletView);
        // Without bulletColor the bullet uses the sub-text colour.
        int color = a.getColor(R.styleable.BulletView_bulletColor, ContextCompat.getColor(context, R.color.app_bgd_text_sub));
        a.recycle();

        shapeDrawable.getPaint().setColor(color);
        this.setBackground(shapeDrawable);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        int color;
        // Resolves which of the two bullet styles this view's style is closest to. Only a
        // Bullet_Row result picks the row icon colour; any other result, Bullet included, falls to
        // the sub-text colour.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(
                ChameleonViewHelper.getStyleId(this),
                R.style.Bullet,
                R.style.Bullet_Row
        )) {
            case R.style.Bullet_Row:
                color = theme.get(ThemeColor.ROW_ICON_PRIMARY);
                break;
            default:
                color = theme.get(ThemeColor.APP_BGD_TEXT_SUB);
        }
        // The colour is changed in place on the same drawable's paint, so no new shape is built on
        // each theme change.
        shapeDrawable.getPaint().setColor(color);
        this.setBackground(shapeDrawable);
    }
}
