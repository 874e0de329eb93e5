/*
 * Wraps HTML fragments in a themed page and routes link taps away from the view itself. loadData
 * builds the page in a fixed order: an XML declaration, the raw webview template, then the
 * caller's data. It then swaps "{{ name }}" color placeholders for #RRGGBB codes taken from the
 * color fields. Those fields start from resource defaults and are overwritten by applyTheme, so a
 * theme only shows on the next load. GbWebViewClient consumes every link tap and hands it to an
 * intent, UriLauncher or WebActivity.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydato.android.R;
import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class GBWebView extends WebView implements AppThemeThemeable {

    public static int RSSINFO = 0;
    public static int EVENTDETAIL = 1;

    /**
     * Set before initColors in both constructors, because initColors resolves the default colors
     * through this context.
     */
    public Context context;

    /**
     * ARGB color ints that parseCss writes into the page; seeded by initColors and replaced by
     * applyTheme.
     */
    private int appBgdTextMain;
    private int appBgdTextSub;
    private int appBgdLink;
    private int appBgdKeyline;

    private int cardTextMain;
    private int cardTextSub;
    private int cardIconPrimary;

    public GBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        setWebViewClient(new GbWebViewClient());
        initColors();
    }
	 
	public GBWebView(Context context) {
		super(context);
		this.context=context;
		setWebViewClient(new GbWebViewClient());
        initColors();
	}
	
	public void loadData(String data, String mimeType, String encoding, int type ) {
        loadData(data, mimeType, encoding);
	}
	
   @Override
   public void loadData (String data, String mimeType, 	String encoding) {
       // A null data string loads nothing and leaves the current page in place.
       if (data != null){
           // With encoding "UTF-8" this yields <?xml version="1.0" encoding="UTF-8"?> plus a
           // newline.
           final String xmlDef = "<?xml version=\"1.0\" encoding=\""+ encoding + "\"?>\n";
           // The extra 6 KiB is only a starting capacity for the declaration and template; the
           // buffer grows if they are larger.
           StringBuffer html = new StringBuffer(data.length() + 6 * 1024);
           if (!data.startsWith("<?xml")){
               html.append(xmlDef);
           }
           else{

               // The existing declaration is copied with its "?>\n" terminator and removed from
               // data, so the template follows a closed declaration. If
               // data starts with "<?xml" but lacks "?>\n", indexOf gives -1 and substring throws.
               html.append(data.substring(0,data.indexOf("?>\n"))).append("?>\n");
               // Skips the three characters of "?>\n" so the declaration is not emitted twice.
               data = data.substring(data.indexOf("?>\n") + 3);
           }

           // Template lines are appended without their line breaks; on an IOException the error is
           // logged and the page is built from whatever was read.
           try {
               InputStream inStream = getResources().openRawResource(R.raw.webview);
               BufferedReader inputReader = new BufferedReader(new InputStreamReader(inStream));
               String line;
               while ((line= inputReader.readLine()) != null){
                   html.append(line);
               }

           } catch (IOException e) {
               Log.d("Guidebook", "Error reading the resource " + e);
           }
           html.append(data);
           // Substitution runs over the whole page, so placeholders inside the caller's data are
           // replaced too.
           data = parseCss(html.toString());
           // A transparent background lets the view's container show behind the page.
           setBackgroundColor(getResources().getColor(R.color.transparent));
           super.loadDataWithBaseURL(null, data, mimeType, encoding, null);
       }
   }

    /**
     * Chain of link handlers; the first one that claims a URL stops the rest.
     */
    private class GbWebViewClient extends WebViewClient {

        /**
         * Checks run in order: dial/mail/map, app URIs, "+ext", "+new", then WebActivity.
         * Returning true in every path means the WebView never navigates by itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!handleCustomUrl(url)) {
                if (!handleInternal(url)){
                    String scheme;
                    try {
                        scheme = url.substring(0, url.indexOf(':'));
                    } catch(Exception e) {
                        Log.w("Guidebook", "Bad URL found in web view " + e);
                        return true;
                    }
                    // Plain http, https and file links reach this point and open in WebActivity
                    // with a navigation bar and zoom.
                    if (!handleExtScheme(scheme, url) && !handleNewScheme(scheme, url)) {

                        Intent intent = new Intent(view.getContext(), WebActivity.class);
                        intent.putExtra("navigationBar", "true");
                        intent.putExtra("dataSource", url);
                        intent.putExtra("allowZoom", "true");
                        // NEW_TASK lets the start succeed even when the view's context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);

                    }

                }
            }

            return true;
        }

        private boolean handleInternal(String url) {
            String scheme =  Uri.parse(url).getScheme();
            // Web and file schemes, including the "+ext" and "+new" forms, are excluded so only
            // other schemes reach UriLauncher. A URL with no scheme is not handled here.
            return scheme != null && !scheme.equals("http") && !scheme.equals("https") && !scheme.equals("http+ext") && !scheme.equals("http+new") && !scheme.equals("file") && UriLauncher.launch(url, getContext());
        }

        private boolean handleCustomUrl(String url) {
            boolean handled;

            // Prefix matching is case-sensitive, so "TEL:" falls through to the later handlers.
            if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);

                handled = true;
            } else {
                handled = false;
            }

            return handled;
        }

        private boolean handleExtScheme(String scheme, String url) {
            final String MASK = "+ext";

            boolean handled;
            Integer maskIndex = scheme.indexOf(MASK);

            if (maskIndex > 0) {
                String newScheme = url.substring(0, maskIndex);
                String rest = url.substring(maskIndex + MASK.length());
                String newUrl = newScheme + rest;

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(newUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);

                handled = true;
            } else {
                handled = false;
            }

            return handled;
        }

        private boolean handleNewScheme(String scheme, String url) {
            boolean handled;
            final String MASK = "+new";

            int maskIndex = scheme.indexOf(MASK);

            if (maskIndex > 0) {
                String newScheme = url.substring(0, maskIndex);
                String rest = url.substring(maskIndex + MASK.length());
                String newUrl = newScheme + rest;

                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("navigationBar", "true");
                intent.putExtra("dataSource", newUrl);
                intent.putExtra("allowZoom", "true");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);

                handled = true;
            } else {
                handled = false;
            }

            return handled;
        }
    }


    /**
     * Only stores the colors; a page that is already loaded keeps its old colors until loadData
     * runs again.
     */
    @Override
    public void applyTheme(AppTheme theme) {
        appBgdTextMain = theme.get(ThemeColor.APP_BGD_TEXT_MAIN);
        appBgdTextSub = theme.get(ThemeColor.APP_BGD_TEXT_SUB);
        appBgdLink = theme.get(ThemeColor.APP_BGD_LINK);
        appBgdKeyline = theme.get(ThemeColor.APP_BGD_KEYLINE);
        cardTextMain = theme.get(ThemeColor.CARD_TEXT_MAIN);
        cardTextSub = theme.get(ThemeColor.CARD_TEXT_SUB);
        cardIconPrimary = theme.get(ThemeColor.CARD_ICON_PRIMARY);
    }

    // Use some reasonable defaults while we wait for the theme to be applied.
    private void initColors() {
        appBgdTextMain = ContextCompat.getColor(context, R.color.app_bgd_text_main);
        appBgdTextSub = ContextCompat.getColor(context, R.color.app_bgd_text_sub);
        appBgdLink = ContextCompat.getColor(context, R.color.app_bgd_link);
        appBgdKeyline = ContextCompat.getColor(context, R.color.app_bgd_keyline);
        cardTextMain = ContextCompat.getColor(context, R.color.card_text_main);
        cardTextSub = ContextCompat.getColor(context, R.color.card_text_sub);
        cardIconPrimary = ContextCompat.getColor(context, R.color.card_icon_primary);
    }

    /**
     * Keys must match exactly, including the braces and inner spaces, so "{{app_bgd_link}}" stays
     * untouched.
     */
    private String parseCss(final String html) {
        HashMap<String, Integer> map = new HashMap<String, Integer>() {{
            put("{{ app_bgd_text_main }}", appBgdTextMain);
            put("{{ app_bgd_text_sub }}", appBgdTextSub);
            put("{{ app_bgd_link }}", appBgdLink);
            put("{{ app_bgd_keyline }}", appBgdKeyline);
            put("{{ card_text_main }}", cardTextMain);
            put("{{ card_text_sub }}", cardTextSub);
            put("{{ card_icon_primary }}", cardIconPrimary);
        }};

        String parsedHtml = interpolateColors(html, map);
        Log.v("parsed html:", parsedHtml);
        return parsedHtml;
    }

    private String interpolateColors(String html, HashMap<String, Integer> map) {
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            String currentKey = entry.getKey();
            // Example: 0xFF3366CC masks to 0x3366CC, which formats as "#3366CC"; %06X zero-pads,
            // so 0xFF0000FF gives "#0000FF".
            int hexValue = entry.getValue();

            // Converts to RGB
            hexValue = hexValue & 0x00FFFFFF;

            // Converts int color value to hexadecimal color code
            String hexColor = String.format("#%06X", (hexValue));

            // String.replace substitutes every literal occurrence, not just the first.
            html = html.replace(currentKey, hexColor);
        }

        return html;
    }
 }
