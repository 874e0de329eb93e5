/*
 * Parses a ZXing Result into a ParsedResult and builds the buttons the UI shows for it: an action
 * for link, phone, e-mail and geo results, then Share and Copy. Buttons are string resource ids.
 * The UI reads getButtonCount and getButtonText and reports a tap back by index to
 * handleButtonPress. Share and action taps start other apps through launch, and Copy puts the
 * displayed text on the clipboard.
 */
package com.sydato.android.controller.scanner.result;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.sydato.android.R;

/**
 * What can be done with a scanned code, by what it holds: open a link, call a number, write to an
 * address, show a place; any code can be shared or copied.
 */
public class ResultHandler {

    private final Activity activity;
    private final ParsedResult result;
    /**
     * String resource ids in display order; entry i is the i-th button the UI shows.
     */
    private final int[] buttons;

    public ResultHandler(Activity activity, Result rawResult) {
        this.activity = activity;
        this.result = ResultParser.parseResult(rawResult);
        // 0 means the type has no action of its own.
        int action = actionButton(result.getType());
        // E.g. a TEL result gives {CALL, SHARE, COPY}, and plain text gives {SHARE, COPY}.
        buttons = action == 0 ? new int[] {R.string.SHARE, R.string.COPY} : new int[] {action, R.string.SHARE, R.string.COPY};
    }

    private static int actionButton(ParsedResultType type) {
        switch (type) {
            case URI: return R.string.OPEN_BUTTON;
            case TEL: return R.string.CALL;
            case EMAIL_ADDRESS: return R.string.SHARE_SEND_MAIL;
            case GEO: return R.string.OPEN_IN_MAPS;
            default: return 0;
        }
    }

    public ParsedResultType getType() {
        return result.getType();
    }

    /** The code's contents as a person reads them. */
    public CharSequence getDisplayTitle() {
        return result.getDisplayResult();
    }

    public int getButtonCount() {
        return buttons.length;
    }

    public int getButtonText(int index) {
        // The index must be below getButtonCount, or the array access throws.
        return buttons[index];
    }

    public void handleButtonPress(int index) {
        int button = buttons[index];
        // Buttons are told apart by resource id, not by position, so the branches follow the array
        // built in the constructor.
        if (button == R.string.COPY) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, result.getDisplayResult()));
        } else if (button == R.string.SHARE) {
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, result.getDisplayResult());
            // Wrapped in a chooser titled with the SHARE string, so the user picks the target app.
            launch(Intent.createChooser(share, activity.getString(R.string.SHARE)));
        } else {
            // Only action buttons get here, and those exist only for URI, TEL, EMAIL_ADDRESS and
            // GEO results.
            launch(actionIntent());
        }
    }

    private Intent actionIntent() {
        switch (result.getType()) {
            case URI:
                return new Intent(Intent.ACTION_VIEW, Uri.parse(((URIParsedResult) result).getURI()));
            case TEL:
                // ACTION_DIAL opens the dialer with the number filled in, without placing the
                // call.
                return new Intent(Intent.ACTION_DIAL, Uri.parse(((TelParsedResult) result).getTelURI()));
            case EMAIL_ADDRESS:
                EmailAddressParsedResult email = (EmailAddressParsedResult) result;
                // SENDTO with a bare mailto: uri keeps the targets to e-mail apps; recipients,
                // subject and body go in as extras.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                mail.putExtra(Intent.EXTRA_EMAIL, email.getTos());
                // Subject and body are added only when the code carried them.
                if (email.getSubject() != null) mail.putExtra(Intent.EXTRA_SUBJECT, email.getSubject());
                if (email.getBody() != null) mail.putExtra(Intent.EXTRA_TEXT, email.getBody());
                return mail;
            // Reached only for GEO results, since actionIntent runs only for types that have an
            // action button; the cast relies on that.
            default:
                return new Intent(Intent.ACTION_VIEW, Uri.parse(((GeoParsedResult) result).getGeoURI()));
        }
    }

    private void launch(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.UNKNOWN_ERROR, Toast.LENGTH_SHORT).show();
        }
    }
}
