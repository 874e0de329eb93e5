/*
 * Builds the debug preference screen from the debug_settings resource and wires two entries.
 * "gburl" opens a dialog whose typed link is launched through UriLauncher, and "startOffboarding"
 * starts OffboardingActivity. Both listeners return true to mark the click as handled.
 */
package com.sydato.android.app.activity.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.EditText;

import com.sydato.android.R;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.offboarding.OffboardingActivity;

public class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.debug_settings);

        // findPreference returns null when the XML lacks the key, and the next line would then
        // throw, so these keys must stay in step with debug_settings.
        Preference gburl = this.findPreference("gburl");
        gburl.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // A new text field is created on each click, so every dialog starts empty.
                final EditText editText = new EditText(getContext());
                editText.setHint("GBURL");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                alertDialogBuilder.setTitle("Enter GBURL")
                        .setPositiveButton("Launch", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Empty input launches nothing, and non-empty text is passed to
                                // UriLauncher exactly as typed, without trimming here.
                                if (!editText.getText().toString().isEmpty()) {
                                    dialog.dismiss();
                                    String text = editText.getText().toString();
                                    UriLauncher.launch(text, getContext());
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .setView(editText)
                        .create()
                        .show();

                return true;
            }
        });

        Preference startOffboarding = this.findPreference("startOffboarding");
        // Started with the fragment's context, like the GBURL launch.
        startOffboarding.setOnPreferenceClickListener(preference -> {
            OffboardingActivity.Companion.start(getContext());
            return true;
        });
    }
}
