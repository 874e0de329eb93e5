/*
 * Runs single sign-on login in a WebView. It loads the SSO URL passed in the intent, and after
 * each page finishes it pulls a JSON object out of the page body and reads its jwt field. It then
 * fetches the user profile with that token and finishes with RESULT_OK and the SUCCESSFUL_LOGIN
 * extra. The JSON comes back by evaluateJavascript on API 19+, through a JavaScript bridge object
 * on API 17–18, or through a prompt below 17. All WebView cookies are cleared before each load.
 * Without a network, a panel is shown whose button retries the load.
 */
package com.sydato.android.app.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.dialog.SSOAuthDialogCreator;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.component.ComponentEmptyState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.AccountApi;
import com.sydato.android.rest.response.GetUserProfileResponse;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.util.AnimationUtil;
import com.sydato.android.util.AppStateUtil;
import com.sydato.android.util.NetworkUtil;
import com.sydato.android.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SSOLoginActivity extends ObservableActivity {
    /**
     * Extra key set to true on the returned intent, only after the profile fetch succeeds with a
     * body.
     */
    public static final String SUCCESSFUL_LOGIN= "SUCCESSFUL_LOGIN";

    private String mTitle;
    private String mURL;
    private String mRegexJSONPattern;
    /**
     * Token taken from the page JSON; it is set on the UI thread and sent with getUserProfile.
     */
    private String jwt;

    private Toolbar mToolbar;
    private WebView mWebView;
    private View mNoNetworkView;
    private View mLoadingView;
    private ComponentEmptyState mNoNetworkEmptyState;
    private ComponentButton mEnableNetworkButton;
    private AccountApi accountApi;


    /**
     * Launches from any Context with the current space's SSO URL and no result callback. NEW_TASK
     * allows a non-Activity context, and CLEAR_TOP with REORDER_TO_FRONT brings an existing
     * instance forward instead of stacking another.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SSOLoginActivity.class);
        intent.putExtra("url", SpacesManager.get().getCurrentSpace().getSsoUrl());
        intent.putExtra("title", context.getApplicationContext().getString(R.string.LOG_IN));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Same extras as start, but the outcome is delivered to parentActivity's onActivityResult
     * under requestCode.
     */
    public static void startForResult(Activity parentActivity, int requestCode) {
        Intent intent = new Intent(parentActivity, SSOLoginActivity.class);
        intent.putExtra("url", SpacesManager.get().getCurrentSpace().getSsoUrl());
        intent.putExtra("title", parentActivity.getApplicationContext().getString(R.string.LOG_IN));
        parentActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Routes the result to the fragment's own onActivityResult; does nothing when the fragment has
     * no activity attached.
     */
    public static void startForResult(Fragment parentFragment, int requestCode) {
        FragmentActivity activity = parentFragment.getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, SSOLoginActivity.class);
            intent.putExtra("url", SpacesManager.get().getCurrentSpace().getSsoUrl());
            intent.putExtra("title", activity.getApplicationContext().getString(R.string.LOG_IN));
            activity.startActivityFromFragment(parentFragment, intent, requestCode);
        }
    }

    /**
     * Uses a caller-supplied URL instead of the current space's SSO URL.
     */
    public static void startForResult(Activity parentActivity, int requestCode, String url) {
        Intent intent = new Intent(parentActivity, SSOLoginActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", parentActivity.getApplicationContext().getString(R.string.LOG_IN));
        parentActivity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // JavaScript expression run on each finished page. The greedy regex matches from the first
        // '{' to the last '}' in the body's innerHTML, and pop() returns the capture group.
        // Because '.' does not match newlines in JavaScript, the JSON must sit on one line of the
        // body.
        mRegexJSONPattern = "RegExp('({.*})').exec(document.getElementsByTagName('body')[0].innerHTML).pop()";

        setContentView(R.layout.activity_webview);

        mLoadingView = findViewById(R.id.loadingView);

        final Intent data = getIntent();
        mURL = data.getStringExtra("url");
        // An empty or missing URL shows the failure dialog; the activity only closes when its OK
        // button is tapped.
        if (TextUtils.isEmpty(mURL)) {
            showErrorAndFinish();
        }
        mTitle = data.getStringExtra("title");

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // With no title extra, the bar stays blank until onPageFinished shows the page's own
        // title.
        if (!TextUtils.isEmpty(mTitle)) {
            getSupportActionBar().setTitle(mTitle);
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mWebView = (WebView) findViewById(R.id.webView);
        mNoNetworkView = findViewById(R.id.noNetworkView);
        mNoNetworkEmptyState = (ComponentEmptyState) findViewById(R.id.emptyWifiView);
        mEnableNetworkButton = (ComponentButton) findViewById(R.id.enableNetworkButton);
        // Retry button: it rechecks connectivity, forcing the panel to redraw while still offline,
        // or starts the SSO load once a network is available.
        mEnableNetworkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    mNoNetworkView.setWillNotDraw(false);
                    mNoNetworkView.invalidate();

                    loadNoNetworkView();
                } else {
                    loadWebViewAndPerformSSOAuth();
                }
            }
        });

        if(!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            loadNoNetworkView();
        } else {
            loadWebViewAndPerformSSOAuth();
        }

        // Only fetchUserProfile uses this, and that runs from WebView callbacks delivered to the
        // UI thread after onCreate has returned.
        accountApi = RetrofitProvider.newBuilderApi(AccountApi.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow finishes without setResult, so a caller waiting for a result gets
        // RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Error dialog; the activity ends only when OK is tapped, not when the dialog is shown.
     */
    private void showErrorAndFinish() {
        new AlertDialog.Builder(SSOLoginActivity.this)
                .setMessage(getResources().getString(R.string.WEB_VIEW_LOAD_FAILURE))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Called from onCreate and the retry button. It hides the no-network panel, shows the loader,
     * configures JavaScript and the API-specific return channel, wipes cookies, installs the page
     * client and finally loads mURL.
     */
    protected void loadWebViewAndPerformSSOAuth() {
        mNoNetworkView.setVisibility(View.GONE);

        if(mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Stops the WebView from keeping form entries such as typed credentials.
        settings.setSaveFormData(false);

        // Below API 19 evaluateJavascript is unavailable, so on API 17 and 18 the page hands the
        // extracted JSON back through this bridge object named "GUIDEBOOKSAML"; below API 17 it
        // is passed through a prompt carrying the same name.
        if (Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT < 19) {
            mWebView.addJavascriptInterface(new SSOJavaScriptHelperInterface(), "GUIDEBOOKSAML");
        } else if (Build.VERSION.SDK_INT < 17) {
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                    if ("GUIDEBOOKSAML".equals(message)) {
                        handleJsonResponse(defaultValue);
                        // confirm() closes the prompt without showing it, and returning true tells
                        // the WebView the prompt was handled here.
                        result.confirm();
                        return true;
                    }
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
            });
        }

        // This is invoked when login process is initialised
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Passing a null callback makes cookie removal run without notification; flush writes
            // the cookie store to disk.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            // Before Lollipop, cookie changes go through CookieSyncManager, so removal is wrapped
            // in a start/stop sync and then forced with sync().
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }

        mWebView.setWebViewClient(new WebViewClient() {
            // Runs for every page the SSO flow passes through, including intermediate ones.
            // Extraction is tried on each page, and handleJsonResponse ignores values that are
            // empty, "null" or three characters or fewer.
            public void onPageFinished(WebView view, String url) {
                mWebView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);

                if (TextUtils.isEmpty(mTitle)) {
                    getSupportActionBar().setDisplayShowTitleEnabled(true);
                    getSupportActionBar().setTitle(view.getTitle());
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // evaluateJavascript hands back the result JSON-encoded, so the string arrives
                    // wrapped in quotes with inner quotes escaped; handleJsonResponse undoes both.
                    view.evaluateJavascript("(function() { return " + mRegexJSONPattern + "; })();", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            handleJsonResponse(value);
                        }
                    });
                } else if (Build.VERSION.SDK_INT >= 17) {
                    // Calls the bridge object installed for API 17–18, passing the extracted text
                    // to showHTML.
                    view.loadUrl("javascript:window.GUIDEBOOKSAML.showHTML(" + mRegexJSONPattern + ");");
                    closeWebViewDocument(view, url);
                } else {
                    // The prompt's message is the marker name and its default value carries the
                    // JSON, which the onJsPrompt override above intercepts.
                    view.loadUrl("javascript:prompt('GUIDEBOOKSAML', " + mRegexJSONPattern + ");");
                    closeWebViewDocument(view, url);
                }

                closeWebViewDocument(view, url);
            }

            // The legacy error callback always ends in the error dialog and finish.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showErrorAndFinish();
            }

            // The API 23+ error callback is forwarded to the legacy one for main-frame errors, so
            // those end in the error dialog and finish.
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

            // Returns the default decision, so the WebView itself follows every navigation.
            public boolean shouldOverrideUrlLoading(WebView view, String address) {
                return(super.shouldOverrideUrlLoading(view, address));
            }

            // Server HTTP auth challenge: the dialog's submit passes the credentials to the
            // handler, and cancel both cancels the challenge and closes the activity without a
            // result.
            @Override
            public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler,
                                                  String host, String realm) {

                SSOAuthDialogCreator.create(view.getContext(), new SSOAuthDialogCreator.Listener() {
                    @Override
                    public void onSubmit(String username, String password) {
                        handler.proceed(username, password);
                    }

                    @Override
                    public void onCancel() {
                        handler.cancel();
                        finish();
                    }
                }).show();
            }
        });
        mWebView.loadUrl(mURL);
    }

    /**
     * On a URL containing "format=json", document.open() followed by close() replaces the shown
     * page with an empty document, blanking the raw JSON.
     */
    private void closeWebViewDocument(WebView view, String address) {
        if(address.contains("format=json")) {
            view.loadUrl("javascript:document.open();" + "javascript:document.close();");
        }
    }

    /**
     * Shows the no-network panel with a 600 ms fade-in and hides both the WebView and a visible
     * loader.
     */
    private void loadNoNetworkView() {

        mNoNetworkView.setVisibility(View.VISIBLE);
        AnimationUtil.fadeIn(mNoNetworkView, 600);

        mNoNetworkEmptyState.setTitle(getString(R.string.SSO_NO_INTERNET_TEXT));
        mWebView.setVisibility(View.GONE);

        if(mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The back key is ignored; the user leaves through the toolbar arrow, the error dialog or the
     * auth dialog's cancel.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Requests the profile with jwt. A 2xx with a body signs the user in, returns the launching
     * intent with SUCCESSFUL_LOGIN=true as RESULT_OK, and finishes. A null body only shows a
     * toast. Any non-2xx shows a toast, and a 400 also opens the error dialog. A network failure
     * shows a toast and leaves the activity open.
     */
    private void fetchUserProfile() {
        mLoadingView.setVisibility(View.VISIBLE);
        new View(this).setVisibility(View.GONE);
        accountApi.getUserProfile(jwt).enqueue(new Callback<GetUserProfileResponse>() {
            @Override
            public void onResponse(Call<GetUserProfileResponse> call, Response<GetUserProfileResponse> response) {
                mLoadingView.setVisibility(View.GONE);

                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        GetUserProfileResponse body = response.body();
                        AppStateUtil.onUserSignedIn(SSOLoginActivity.this.jwt, body.getUserProfileData().getUser(), getApplicationContext());
                        Intent intent = SSOLoginActivity.this.getIntent();
                        intent.putExtra(SUCCESSFUL_LOGIN, true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showToastBottom(SSOLoginActivity.this, R.string.ERROR);
                    }
                } else {
                    if (response.code() == 400) {
                        showErrorAndFinish();
                    }

                    ToastUtil.showToastBottom(SSOLoginActivity.this, R.string.ERROR_CHECK_CONNECTION);
                }
            }

            @Override
            public void onFailure(Call<GetUserProfileResponse> call, Throwable t) {
                mLoadingView.setVisibility(View.GONE);
                ToastUtil.showToastBottom(SSOLoginActivity.this, R.string.ERROR_CHECK_CONNECTION);
            }
        });
    }

    /**
     * Entry point for all three return channels. Bridge calls arrive on a WebView background
     * thread, which is why the token handling is posted to the UI thread below.
     */
    private void handleJsonResponse(String jsonStringFromWebView) {
        if(!TextUtils.isEmpty(jsonStringFromWebView) &&
                !jsonStringFromWebView.equalsIgnoreCase("null") &&
                jsonStringFromWebView.length() > 3) {

            // Removes every backslash to undo the escaping. For example, "{\"jwt\":\"abc\"}" with
            // its outer quotes becomes "{"jwt":"abc"}", and the two strips below leave
            // {"jwt":"abc"}.
            jsonStringFromWebView = jsonStringFromWebView.replace("\\", "");

            // for some reason, Android wraps the json string in the WebView with an extra double quote at the beginning and end 
            // so we need to remove them from valueReceived.
            if (jsonStringFromWebView.startsWith("\"") && jsonStringFromWebView.length() > 2) {
                jsonStringFromWebView = jsonStringFromWebView.substring(1);
            }

            // The length guard keeps a lone quote character from being cut down to nothing.
            if (jsonStringFromWebView.endsWith("\"") && jsonStringFromWebView.length() > 2) {                
                jsonStringFromWebView = jsonStringFromWebView.substring(0,(jsonStringFromWebView.length()-1));
            }

            Gson gson = new GsonBuilder().create();
            try {
                // A JSON object without a jwt field parses with a null jwt and is silently
                // ignored. Malformed text throws JsonSyntaxException, which is only logged, so the
                // WebView simply stays on its page.
                final SSOLoginResponse response = gson.fromJson(jsonStringFromWebView, SSOLoginResponse.class);
                if(!TextUtils.isEmpty(response.jwt)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SSOLoginActivity.this.jwt = response.jwt;
                            // Drops page history and the cache, including files on disk, before
                            // the profile request.
                            mWebView.clearHistory();
                            mWebView.clearCache(true);
                            fetchUserProfile();
                        }
                    });
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    class SSOJavaScriptHelperInterface {
        @JavascriptInterface
        public void showHTML(String jsonStringFromWebView) {
            if(!TextUtils.isEmpty(jsonStringFromWebView) && !jsonStringFromWebView.equalsIgnoreCase("null")) {
                handleJsonResponse(jsonStringFromWebView);
            }
        }
    }

    /**
     * Gson target holding just the token; any other fields in the page JSON are skipped.
     */
    private class SSOLoginResponse {
        @SerializedName("jwt")
        String jwt;
    }
}
