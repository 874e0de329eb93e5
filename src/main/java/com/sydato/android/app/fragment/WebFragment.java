/*
 * Shows web content or guide files in a WebView inside a support Fragment, configured entirely
 * from string arguments. onCreateView first reads the arguments through handleExtras, then sets up
 * the WebView, decides toolbar visibility, and either hands a PDF to an external viewer or loads
 * the source. MyWebViewClient sorts each link: it can load with a JWT, send the link to an intent
 * or UriLauncher, block it against the guide's allowed domains, open it in a new WebActivity, or
 * let the WebView load it. The argument-derived fields are shared with the client, which also
 * changes allowZoom and actionTaken as the user follows links. A file chooser request creates a
 * WebFragmentUploadHandler that receives the picked file later through onActivityResult.
 */
package com.sydato.android.app.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;
import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.DeviceUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.WebFragmentUploadHandler;
import com.sydato.android.util.WebViewUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebFragment extends Fragment {
    
    /**
     * Argument key whose value becomes the data source when no "dataSource" argument is present;
     * that fallback also forces zoom, new-view links and the on-action toolbar.
     */
    public static String ENCODED_FRAGMENT = "KEY_ENCODED_FRAGMENT";
    private WebView mWebView;
    private ProgressBar loading;
    private String dataSource;
    /**
     * Set from the "guideId" argument, or -1 when it is absent; used to find the guide's allowed
     * domains and copied into every WebActivity this fragment starts.
     */
    private int guideId;
    public ImageView back;
    public ImageView forward;

    /**
     * Toolbar modes parsed from the "toolBarConfig" argument; the field holds -1 when that
     * argument is absent, and the nav flag decides the toolbar instead.
     */
    public static int TOOLBAR_NEVERSHOW = 0;
    public static int TOOLBAR_ONACTIONSHOW =1;
    public static int TOOLBAR_ALWAYSSHOW = 2;
    public int toolBarConfig;

    private boolean allowZoom;
    private boolean opensLinksInNewView;
    private WebFragmentUploadHandler uploadHandler;
    /**
     * Becomes true when a link is loaded inside this WebView, which is the action that reveals the
     * toolbar in TOOLBAR_ONACTIONSHOW mode.
     */
    private boolean actionTaken = false;
    private boolean revealIdentity;
    /**
     * Only consulted when toolBarConfig is negative.
     */
    private boolean nav = true;

    /**
     * Request code that onActivityResult routes to the pending upload handler; results with any
     * other code go to the superclass.
     */
    public static final int FILE_SELECTED = 4;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View fragView = inflater.inflate(R.layout.webviewactivity, container, false);

        enableCookies();

        // Must run before the WebView setup below, because setWebViewProperties, the toolbar
        // branch and the load step all read the fields it fills.
        handleExtras();
        
        back = (ImageView)fragView.findViewById(R.id.backButton);
        forward = (ImageView)fragView.findViewById(R.id.forwardButton);


        mWebView = (WebView)fragView.findViewById(R.id.webviewDisplay);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setBackgroundColor(0);
        mWebView.setBackgroundResource(R.color.trans);

        // Installs MyWebViewClient and applies allowZoom, which is already known from handleExtras
        // at this point.
        setWebViewProperties();

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // Web SQL databases are kept in a "databases" entry under the app's private files
        // directory.
        mWebView.getSettings().setDatabasePath(getActivity().getFileStreamPath("databases").getAbsolutePath());
        mWebView.getSettings().setDomStorageEnabled(true);
        // Returning true from onConsoleMessage marks page console output as handled, and the
        // file-chooser callbacks below all end in a WebFragmentUploadHandler.
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return true;
            }

            // Forwards with an empty accept type and a "filesystem" capture value, not with the
            // accept type passed in.
            public void openFileChooser(final ValueCallback<Uri> callback, final String acceptType) {
                openFileChooser(callback, "", "filesystem");
            }

            // A new handler is created for each request and kept in uploadHandler, so
            // onActivityResult can pass it the picked file.
            public void openFileChooser(final ValueCallback<Uri> callback, final String acceptType, final String capture) {
                uploadHandler = new WebFragmentUploadHandler(WebFragment.this);
                uploadHandler.openFileChooser(callback, acceptType, capture);
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                String[] acceptTypes = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    acceptTypes = fileChooserParams.getAcceptTypes();
                }
                String joinedAcceptTypes = "";
                for (int i = 0; i < acceptTypes.length; i++) {
                    if (acceptTypes[i] != null && acceptTypes[i].length() != 0) {
                        joinedAcceptTypes +=  (acceptTypes[i] + ";");
                    }
                }

                String acceptType = joinedAcceptTypes.length() == 0 ? "*/*" : joinedAcceptTypes;

                ValueCallback<Uri> callback = new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri singleUri) {
                        // A null Uri, as on cancel, is passed on as a null array rather than an
                        // array holding null.
                        Uri[] uris = null;
                        if (singleUri != null) {
                            uris =  new Uri[]{singleUri};
                        }

                        // This is a little confusing, but is correct. We actually want to pass
                        // the uris back to the Web ValueCallback at this point
                        filePathCallback.onReceiveValue(uris);
                    }
                };

                openFileChooser(callback, acceptType, "filesystem");
                // True tells the WebView that the chooser is being shown and that filePathCallback
                // will be answered.
                return true;
            }
        
        });

        loading = (ProgressBar)fragView.findViewById(R.id.busyIndicator);

        // Handle toolbar config
        if (toolBarConfig >=0){
            if (toolBarConfig == TOOLBAR_NEVERSHOW || (toolBarConfig == TOOLBAR_ONACTIONSHOW && !actionTaken)){
                LinearLayout navLayout = (LinearLayout)fragView.findViewById(R.id.navLayout);
                navLayout.setVisibility(View.GONE);
            }
            else if (toolBarConfig == TOOLBAR_ALWAYSSHOW || (toolBarConfig == TOOLBAR_ONACTIONSHOW && actionTaken)){
                RelativeLayout layout = (RelativeLayout)fragView.findViewById(R.id.webLayoutContainer);
                layout.setPadding(0,0,0,0);
                LinearLayout navLayout = (LinearLayout)fragView.findViewById(R.id.navLayout);
                navLayout.setVisibility(View.VISIBLE);
            }
        }
        else if (!nav){
            LinearLayout navLayout = (LinearLayout)fragView.findViewById(R.id.navLayout);
            navLayout.setVisibility(View.GONE);
        }
        else {
            RelativeLayout layout = (RelativeLayout)fragView.findViewById(R.id.webLayoutContainer);
            layout.setPadding(0,0,0,0);
        }
        
        // Set up back button
        back = (ImageView)fragView.findViewById(R.id.backButton);
        // Both arrows start disabled and are enabled from history in onPageFinished.
        back.setEnabled(false);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // This runs before goBack, so it reflects the history before the step;
                // onPageFinished corrects the buttons once the page loads.
                setupNavButtons();
                mWebView.goBack();
            }
        });
        
        // Set up forward button
        forward = (ImageView)fragView.findViewById(R.id.forwardButton);
        forward.setEnabled(false);
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setupNavButtons();
                mWebView.goForward();
            }
        });

        ImageView refresh = (ImageView)fragView.findViewById(R.id.refreshButton);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
            }
        });

        // A ".pdf" source is never rendered in the WebView. The spinner is hidden, a button is
        // shown to reopen the viewer, and the viewer is launched once right away.
        if (!TextUtils.isEmpty(dataSource) && dataSource.endsWith(".pdf")) {
            loading.setVisibility(View.GONE);
            View openPdfButton = fragView.findViewById(R.id.openPdfButton);
            openPdfButton.setVisibility(View.VISIBLE);
            openPdfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchPdf(Uri.parse(dataSource));
                }
            });

            launchPdf(Uri.parse(dataSource));
        }
        else {
            try {
                // The URL object is built only to test the string. A string it rejects falls
                // through to the guide-file branch below.
                new URL(dataSource);
                // Adds a device-ID header and an account-email header to the load; the email
                // header carries null when no user is signed in.
                if (revealIdentity) {
                    HashMap<String, String> additionalHeaders = new HashMap<>();
                    additionalHeaders.put("Guidebook-Device-Id", DeviceUtil.getDeviceId(getContext()));
                    String accountEmail = null;
                    if (GlobalsUtil.CURRENT_USER != null) {
                        accountEmail = GlobalsUtil.CURRENT_USER.getEmail();
                    }
                    additionalHeaders.put("Guidebook-Account-Email", accountEmail);
                    WebViewUtil.loadWithJwt(mWebView, dataSource, additionalHeaders);
                }
                else {
                    WebViewUtil.loadWithJwt(mWebView, dataSource);
                }
                
            }
            catch (MalformedURLException e) {
                // not a valid URL so assume it's a file
                if (getArguments().containsKey("prodIdent")){
                    mWebView.loadUrl("file://" + GuideSet.get().get(getArguments().getString("prodIdent")).getBundle().getFilePath(dataSource));
                }
            }
        }


        
        return fragView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The handler is cleared after use, so a later result cannot reach an upload that has
        // already been answered.
        if (requestCode == FILE_SELECTED) {
            if (uploadHandler != null) {
                uploadHandler.onResult(resultCode, intent);
            }
            uploadHandler = null;

        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is paused while the fragment is not resumed and resumed when it is.
        toggleWebViewState(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        toggleWebViewState(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The avatar menu appears only when login is enabled for this context.
        if (com.sydato.android.controller.Build.isLoginEnabled(getContext())) {
            menuInflater.inflate(R.menu.avatar_menu, menu);
        }
    }

    /**
     * true pauses the WebView and false resumes it.
     */
    private void toggleWebViewState(boolean state) {
        if (state) {
            mWebView.onPause();
        }
        else {
            mWebView.onResume();
        }
    }

    /**
     * "allowZoom" is on unless it is "false" in any case, while "opensLinksInNewView" and
     * "revealIdentity" are on only for "true" in any case. "navigationBar" must be exactly "true".
     * "actionTaken" goes through Boolean.parseBoolean.
     */
    private void handleExtras() {
        // Handle setup based on passed in variables
        final Bundle extras = getArguments();
        if (extras != null) {
            guideId = extras.getInt("guideId", -1);
            if ( extras.getString("actionTaken") != null)
                actionTaken = Boolean.parseBoolean(extras.getString("actionTaken"));

            String navigationBar = null;
            String toolBarConfigString = null;

            try {
                allowZoom = extras.getString("allowZoom") == null || !extras.getString("allowZoom").equalsIgnoreCase("false");
                opensLinksInNewView = extras.getString("opensLinksInNewView") != null && extras.getString("opensLinksInNewView").equalsIgnoreCase("true");
                revealIdentity = extras.getString("revealIdentity") != null && extras.getString("revealIdentity").equalsIgnoreCase("true");
            } catch (Exception e) {
            }

            if (extras.containsKey("title")) {
                String title = extras.getString("title");
                // The title argument is applied to the host activity, not to the fragment.
                getActivity().setTitle(title);
            }

            navigationBar = extras.getString("navigationBar");
            nav = (navigationBar != null && navigationBar.equals("true")) ? true : false;
            toolBarConfig = -1;
            toolBarConfigString = extras.getString("toolBarConfig");
            if (toolBarConfigString != null)
                toolBarConfig = Integer.parseInt(toolBarConfigString);

            dataSource = extras.getString("dataSource");
        }

        // Runs even when there are no arguments at all. In that case dataSource is still null and
        // the defaults below are applied.
        if (dataSource == null) {
            if (getArguments().containsKey(ENCODED_FRAGMENT)) {
                String encodedData = getArguments().getString(ENCODED_FRAGMENT);
                dataSource = encodedData;
            }

            allowZoom = true;
            opensLinksInNewView = true;
            toolBarConfig = TOOLBAR_ONACTIONSHOW;
        }
    }

    /**
     * Called at creation and again on each in-view link. Each call installs a new MyWebViewClient,
     * which starts with startedLoad false.
     */
    private void setWebViewProperties() {
        mWebView.setWebViewClient(new MyWebViewClient());
        if (allowZoom) {
            mWebView.getSettings().setBuiltInZoomControls(true);
        }
        else {
            mWebView.getSettings().setBuiltInZoomControls(false);
            mWebView.getSettings().setSupportZoom(false);
        }
    }
    
    private class MyWebViewClient extends WebViewClient {
        
        /**
         * Limits the spinner and the video-host check to the first onPageStarted of each load;
         * onPageFinished clears it.
         */
        boolean startedLoad = false;

        @Override
        public void onPageStarted(WebView view, String URL, Bitmap favicon) {
            if (!startedLoad) {
                startedLoad = true;
                loading.setVisibility(View.VISIBLE);

                Uri url = Uri.parse(URL);
                String host = url.getHost();
                // Video links on these hosts or their subdomains (for example m.youtube.com) go to
                // an ACTION_VIEW intent, and the host WebActivity is closed. Other host activities
                // stay open.
                if (host != null && (host.endsWith("youtube.com")|| host.endsWith("youtu.be"))) {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, url);
                    startActivity(viewIntent);
                    if (getActivity() instanceof WebActivity) {
                        getActivity().finish();
                    }
                }
            }
        }

        /**
         * Builds a script that defines a global object with device_id, logged_in and
         * account_email, then calls the page's load hook function if the page defines one.
         */
        private String getGuidebookJavascriptAPIString(Context context) {
            String json = "";

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("device_id", DeviceUtil.getDeviceId(context));
                jsonObject.put("logged_in", GlobalsUtil.CURRENT_USER != null);

                String accountEmail = null;
                if (GlobalsUtil.CURRENT_USER != null) {
                    accountEmail = GlobalsUtil.CURRENT_USER.getEmail();
                }
                jsonObject.put("account_email", accountEmail);

                json = String.format("var Guidebook = %s;", jsonObject) + "\n" +
                        "if (typeof onGuidebookLoad == 'function') { onGuidebookLoad();}";
            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSON error the object carries only the error text, and the page hook is not
                // called.
                json = String.format("var Guidebook = {\"error\": \"%s\"};\n", e.toString());
            }

            return json;
        }

        private boolean handleInternal(String URL) {
            boolean rv = false;
            Uri url = Uri.parse(URL);
            String scheme = url.getScheme();
            if (scheme != null && (!scheme.equals("http")) && (!scheme.equals("https")) && (!scheme.equals("http+ext")) && (!scheme.equals("http+new")) && (!scheme.equals("file")) && UriLauncher.launch(URL, getActivity())) {
                rv = true;
            }
            
            return rv;
        }
        
        /**
         * Blocks a URL, shows the dialog and returns true, but only when the guide is downloaded
         * with a non-empty comma list and no entry matches the host. A URL with no host, such as a
         * file URL, never matches. Only the whole list is trimmed, so each entry is compared as
         * written between commas.
         */
        private boolean invalidDomain(String URL) {
            boolean rv = false;
            
            if (GuideSet.get().contains(guideId)) {
                GuideSummary summary = GuideSet.get().getDownloadedWithId(guideId).getSummary();
                if (!TextUtils.isEmpty(summary.allowedDomains)) {
                    String allowedDomains[] = summary.allowedDomains.trim().split(",");
                    Uri url = Uri.parse(URL);
                    String host = url.getHost();
                    boolean found = false;
                    for (String domain : allowedDomains) {
                        if (host != null && hostMatchesDomain(host.toLowerCase(), domain.toLowerCase())) {
                            found = true;
                            break;
                        }
                    }
                    
                    if (!found) {
                        showUrlNotAllowedDialog();
                        rv = true;
                    }
                }
            }
            
            return rv;
        }

        /**
         * ".example.com" matches both "a.example.com" and "example.com". "example.com" matches
         * itself and "a.example.com" but not "badexample.com", because the suffix check includes
         * the dot.
         */
        private boolean hostMatchesDomain(String host, String domain) {
            if (domain.startsWith(".")) {
                return host.endsWith(domain) || host.equals(domain.substring(1));
            }
            return host.equals(domain) || host.endsWith("." + domain);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String URL) {
            // Decide which app on phone should take control of url
            if (WebViewUtil.shouldIncludeJwt(URL)) {
                // requires JWT, so handle manually
                WebViewUtil.loadWithJwt(view, URL);
                return true;
            }
            else if (URL.startsWith("tel:") || URL.startsWith("mailto:") || URL.startsWith("geo:") || URL.endsWith(".pdf")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                try {
                    startActivity(i);
                }
                catch (ActivityNotFoundException exception) {
                    // When no app can open the link, the error is logged and true is still
                    // returned, so the WebView does not try to load it.
                    Crashlytics.logException(exception);
                }
                return true;
            }
            else if (handleInternal(URL) || invalidDomain(URL)) {
                return true;
            }
            else {
                // Any link that gets this far turns zoom on and counts as the user action for
                // TOOLBAR_ONACTIONSHOW.
                allowZoom = true;
                setWebViewProperties();
                actionTaken = true;
                // getView() is null before the view exists or after it is destroyed, so the layout
                // is only adjusted while it is attached.
                if (toolBarConfig >= 0 && getView() != null){
                    if (toolBarConfig == TOOLBAR_ALWAYSSHOW || toolBarConfig == TOOLBAR_NEVERSHOW){
                        if (toolBarConfig == TOOLBAR_NEVERSHOW){
                            LinearLayout navLayout = (LinearLayout)getView().findViewById(R.id.navLayout);
                            navLayout.setVisibility(View.GONE);
                        }
                        else if (toolBarConfig == TOOLBAR_ALWAYSSHOW){
                            RelativeLayout layout = (RelativeLayout)getView().findViewById(R.id.webLayoutContainer);
                            layout.setPadding(0,0,0,0);
                        }
                    }
                    else if (toolBarConfig == TOOLBAR_ONACTIONSHOW && actionTaken){
                        RelativeLayout layout = (RelativeLayout)getView().findViewById(R.id.webLayoutContainer);
                        layout.setPadding(0,0,0,0);
                        LinearLayout navLayout = (LinearLayout)getView().findViewById(R.id.navLayout);
                        navLayout.setVisibility(View.VISIBLE);
                    }
                }
                String scheme;
                try{
                    // A URL without ':' makes indexOf return -1, and substring then throws, so
                    // such a URL falls to the catch below.
                    scheme = URL.substring(0, URL.indexOf(58));
                }
                catch(Exception e){
                    // no scheme separator, let the WebView load it
                    return false;
                }
                Integer selector = scheme.indexOf("+ext");
                if (selector > 0){
                    String actualURL = URL.substring(0,selector) + URL.substring(selector + 4);
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    viewIntent.setData(Uri.parse(actualURL));
                    startActivity(viewIntent);
                    return true;
                }

                // A "+new" marker is removed the same way, and the URL opens in a new WebActivity
                // with the navigation bar and zoom on.
                selector = scheme.indexOf("+new");
                if (selector>0){
                    String actualURL = URL.substring(0,selector) + URL.substring(selector + 4);
                    Intent viewIntent = new Intent(view.getContext(), WebActivity.class);
                    viewIntent.putExtra("guideId", guideId);
                    viewIntent.putExtra("navigationBar","true");
                    viewIntent.putExtra("dataSource",actualURL);
                    viewIntent.putExtra("allowZoom","true");
                    startActivity(viewIntent);
                    return true;
                }

                // Here toolBarConfig is negative, so the new activity gets "-1" and the current
                // actionTaken as strings, which its handleExtras parses back.
                if(opensLinksInNewView && toolBarConfig < 0){
                    Intent viewIntent = new Intent(view.getContext(), WebActivity.class);
                    viewIntent.putExtra("guideId", guideId);
                    viewIntent.putExtra("navigationBar","true");
                    viewIntent.putExtra("dataSource",URL);
                    viewIntent.putExtra("allowZoom","true");
                    viewIntent.putExtra("toolBarConfig", ""+toolBarConfig);
                    viewIntent.putExtra("actionTaken", ""+actionTaken);
                    startActivity(viewIntent);
                    return true;
                }
            }
            // Returning false lets the WebView load the URL in place.
            return false; // act on any other URL normally
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void onPageFinished(WebView view, String url) {
            // Resets the load state that onPageStarted set, so the next load shows the spinner
            // again.
            setupNavButtons();
            loading.setVisibility(View.GONE);
            startedLoad = false;

            // The identity goes only to the site the page was opened with, or to the guide's own
            // files (which have no host) when it was opened with one of them.
            String host = Uri.parse(url).getHost();
            String openedHost = dataSource == null ? null : Uri.parse(dataSource).getHost();
            if (revealIdentity && (TextUtils.isEmpty(host) ? TextUtils.isEmpty(openedHost) : host.equalsIgnoreCase(openedHost))) {
                // evaluateJavascript exists from KitKat; older versions run the same script
                // through a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript(getGuidebookJavascriptAPIString(view.getContext()), null);
                } else {
                    view.loadUrl("javascript:" + getGuidebookJavascriptAPIString(view.getContext()));
                }
            }
        }
    }
    
    /**
     * Each arrow is enabled exactly when the WebView's history allows that step.
     */
    private void setupNavButtons() {
        if (!mWebView.canGoBack()) {
            back.setEnabled(false);
        }
        else {
            back.setEnabled(true);
        }
        
        if (!mWebView.canGoForward()) {
            forward.setEnabled(false);
        }
        else {
            forward.setEnabled(true);
        }
    }
    
    /**
     * The dialog is shown at once; its OK button has no listener and only dismisses it.
     */
    private Dialog showUrlNotAllowedDialog() {
        Dialog dialog = new AlertDialog.Builder(getActivity())
            .setTitle(R.string.URL_NOT_ALLOWED_TITLE)
            .setMessage(R.string.URL_NOT_ALLOWED_MSG)
            .setPositiveButton(R.string.OK, null)
            .show();
        return dialog;
    }

    /**
     * setAcceptFileSchemeCookies is looked up by reflection, so nothing happens when the method
     * does not exist. It is static, so it is invoked with a null receiver, and failures are only
     * printed.
     */
    private void enableCookies() {
        Method method = null;

        try {
            method = CookieManager.class.getMethod("setAcceptFileSchemeCookies", boolean.class);
        } catch (NoSuchMethodException e) {
            // Ignore. Method still null.
        }

        if (method != null) {
            try {
                // enable cookies for file:// URLs
                method.invoke(null, true);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When no app can view the PDF, the error is logged to Crashlytics, and the open button stays
     * as the only way to retry.
     */
    private void launchPdf(Uri pdfUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, pdfUri);

        try {
            startActivity(intent);
        }
        catch (ActivityNotFoundException exception) {
            Crashlytics.logException(exception);
        }
    }
}
