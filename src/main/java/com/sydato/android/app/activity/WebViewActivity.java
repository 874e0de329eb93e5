/*
 * Shows one web page in a full-screen WebView, opened through start() with a url and an optional
 * title in the intent extras. onCreate sets up the toolbar, then loads the url through
 * WebViewUtil.loadWithJwt. A WebViewClient hides the loading view when a page finishes and fills
 * in the page's own title when none was passed. It also turns main-page load errors into a dialog
 * whose OK button closes the activity. Links whose URL WebViewUtil marks for a JWT are loaded
 * through the same helper instead of by the WebView itself.
 */
package com.sydato.android.app.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.WebViewUtil;

public class WebViewActivity extends ObservableActivity {

    /**
     * Packs url and title under the extra keys that onCreate reads; the disableHomeButton extra is
     * never set here, so activities opened this way keep the up button.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    WebView webview;
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        // The loading view stays visible from here until onPageFinished hides it.
        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);

        Intent startIntent = getIntent();
        String url = startIntent.getStringExtra("url");
        // A missing or empty url shows the load-failure dialog; the activity closes only once OK
        // is pressed.
        if (TextUtils.isEmpty(url)) {
            showErrorAndFinish();
        }

        final String title = startIntent.getStringExtra("title");
        // When true, both the up arrow and the custom back icon set below are left out.
        boolean disableHomeButton = startIntent.getBooleanExtra("disableHomeButton", false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(!disableHomeButton);
        // A passed title is fixed; without one the title is hidden now and replaced by the page's
        // title in onPageFinished.
        if (!TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle(title);
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        if (!disableHomeButton) {
            ActionBarUtil.setBackButtonIcon(
                    this,
                    R.drawable.ic_actionbar_back,
                    R.color.navbar_icon_primary
            );
        }

        webview = (WebView) findViewById(R.id.webView);
        // JavaScript is on for every page this activity loads.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingView.setVisibility(View.GONE);

                // Reads the captured final title, so a title passed in the intent is never
                // overwritten by the page's.
                if (TextUtils.isEmpty(title)) {
                    getSupportActionBar().setDisplayShowTitleEnabled(true);
                    getSupportActionBar().setTitle(view.getTitle());
                }
            }

            // handle errors
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A reported load error of the main page shows the dialog, and pressing OK closes
                // the activity.
                showErrorAndFinish();
            }

            // API 23+ variant; forwards main-frame errors to the legacy callback
            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures reach the dialog; a failing subresource request, such
                // as an image or script inside the page, is ignored.
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

            // Since shouldOverrideUrlLoading is called for all links clicked inside the webview,
            // you should test the URL and return "true" to override any intent handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = false;
                // Returning true tells the WebView this method has loaded the URL itself; false
                // lets the WebView load it normally, without the JWT header.
                if (WebViewUtil.shouldIncludeJwt(url)) {
                    // Load URL with the JWT header
                    WebViewUtil.loadWithJwt(view, url);
                    handled = true;
                }
                return handled;
            }

        });
        // The first load also goes through the JWT helper, just as matching links do.
        WebViewUtil.loadWithJwt(webview, url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        // The toolbar's up arrow just closes this activity rather than navigating to a parent
        // screen.
        if (id == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Builds and shows a one-button dialog; finish() runs from its OK handler, not here, so the
     * activity stays until the user answers.
     */
    private void showErrorAndFinish() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(getResources().getString(R.string.WEB_VIEW_LOAD_FAILURE))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                }).show();
    }
}
