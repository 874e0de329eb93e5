/*
 * Shows the open-source licence page, licenses.html from the app's assets, in a WebView. The back
 * arrow is tinted to the theme, and the home button finishes the activity.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.webkit.WebView;

import com.sydato.android.R;
import com.sydato.android.activity.GuidebookActivity;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.DrawableUtil;

public class OpenSourceActivity extends GuidebookActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, OpenSourceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar home button; it is handled here by finishing.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_source);

        // Tints the back drawable with the current theme's NAVBAR_ICON_PRIMARY colour, or with the
        // navbar_icon_primary resource when there is no current theme.
        DrawableUtil.tintColorInt(this, R.drawable.ic_actionbar_back,
                getCurrentTheme() != null ?
                        getCurrentTheme().get(ThemeColor.NAVBAR_ICON_PRIMARY).intValue() :
                        ContextCompat.getColor(this, R.color.navbar_icon_primary));

        ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);

        WebView webView = (WebView) findViewById(R.id.licenseWebView);

        webView.loadUrl("file:///android_asset/licenses.html");
    }
}
