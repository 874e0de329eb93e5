/*
 * Lets the user type a session description and returns it to the launching activity as a result.
 * An optional starting text comes in under DESCRIPTION_KEY. The done action returns the edit
 * text's contents under RESULT_STRING with RESULT_OK. Leaving through home or back compares the
 * current text with the starting text. It then either cancels silently or asks for confirmation
 * before returning RESULT_CANCELED.
 */
package com.sydato.android.admin.sessions.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.KeyboardUtil;

public class AdminEditSessionDescriptionActivity extends ObservableActivity {
    /**
     * Private extra key, so callers can only supply starting text through the second start method.
     */
    private static final String DESCRIPTION_KEY = "initial_description";

    public static final String RESULT_STRING = "description";
    /**
     * Both start methods use this request code, so the caller can recognise the returned
     * description in its result callback.
     */
    public static final int REQUEST_CODE = 4040;

    private AppCompatEditText editText;

    /**
     * Starts with no initial text, so the field begins empty and any typed text triggers the
     * warning on leaving.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AdminEditSessionDescriptionActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void start(Activity activity, String initialDescription) {
        Intent intent = new Intent(activity, AdminEditSessionDescriptionActivity.class);
        intent.putExtra(DESCRIPTION_KEY, initialDescription);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.admin_done, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        if (item.getItemId() == android.R.id.home) {
            this.showUnsavedChangesWarning();

            result = true;
        }
        else if (item.getItemId() == R.id.adminAction) {
            Intent resultData = new Intent();
            // The text is returned as typed, including an empty string when the field was cleared.
            resultData.putExtra(RESULT_STRING, editText.getText().toString());
            this.setResult(RESULT_OK, resultData);
            finish();

            result = true;
        }

        return result;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_edit_session_description);

        this.editText = ((AppCompatEditText) this.findViewById(R.id.editText));

        // A missing intent or an empty starting text leaves the field blank; only a non-empty
        // string is copied into it.
        if (this.getIntent() == null || TextUtils.isEmpty(this.getIntent().getStringExtra(DESCRIPTION_KEY))) {
            Log.d("EditSession", "intent was null!");
        } else {
            this.editText.setText(this.getIntent().getStringExtra(DESCRIPTION_KEY));
        }

        Toolbar toolbar = ((Toolbar) this.findViewById(R.id.editSessionDescriptionToolbar));
        if (toolbar != null) {
            toolbar.setTitle(R.string.DESCRIPTION);
            this.setSupportActionBar(toolbar);
            ActionBarUtil.setBackButtonIcon(toolbar, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);
        }

        // Opens the soft keyboard on the edit text as soon as the screen is created.
        KeyboardUtil.showKeyboard(this, editText);
    }

    @Override public void onBackPressed() {
        this.showUnsavedChangesWarning();
    }

    /**
     * Let S be the starting text and T the current text. If both are empty, it cancels silently.
     * If S is empty and T is not, it warns. If T is empty and S is not, it warns. Equal non-empty
     * texts cancel silently, and differing texts warn. Example: S "Intro" with T "Intro" cancels,
     * while T "Intro!" shows the dialog.
     */
    private void showUnsavedChangesWarning() {
        if (TextUtils.isEmpty(this.getIntent().getStringExtra(DESCRIPTION_KEY)) && TextUtils.isEmpty(this.editText.getText())) {
            this.cancelAndFinish();
        } else if (TextUtils.isEmpty(this.getIntent().getStringExtra(DESCRIPTION_KEY))) {
            // there's something, it's new.
            this.showWarningDialog();
        } else if (TextUtils.isEmpty(this.editText.getText())) {
            // there's nothing but they had something there
            this.showWarningDialog();
        } else if (this.getIntent().getStringExtra(DESCRIPTION_KEY).equals(editText.getText().toString())) {
            // they did have something, but they didn't change it.
            this.cancelAndFinish();
        } else {
            // they did have something, and they changed it.
            this.showWarningDialog();
        }
    }

    /**
     * Leaves with RESULT_CANCELED and no data, so the caller receives no description.
     */
    private void cancelAndFinish() {
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    /**
     * Yes returns RESULT_CANCELED just as cancelAndFinish does. Cancel only dismisses the dialog
     * and keeps the edits on screen.
     */
    private void showWarningDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.SESSION_DESCRIPTION_DISCARD_CHANGES_TITLE)
                .setMessage(R.string.SESSION_DESCRIPTION_DISCARD_CHANGES_MESSAGE)
                .setPositiveButton(R.string.YES_COMMA_LEAVE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // they said yes, so this is just cancelling.
                        AdminEditSessionDescriptionActivity.this.setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
