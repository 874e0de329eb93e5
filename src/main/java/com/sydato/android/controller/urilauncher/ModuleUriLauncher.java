/*
 * Launches a guide URI by passing the name of its last module segment to ModuleIntentFactory. When
 * no factory exists for that name, it yields no intent and shows a long "module not supported"
 * toast, except for the name "folder".
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sydato.android.controller.Build;

public class ModuleUriLauncher extends GuideUriLauncher {

    private GuideUri.Segment module;

    public ModuleUriLauncher(String uriString) {
        super(uriString);
    }

    @Override
    protected void validateUri(GuideUri uri) {
        assertHasModules(uri);
        // The last segment is the one launched, so modules [a, b] launch b. It is stored for
        // getBaseIntentGuideExists, so validation must run before that call.
        this.module = uri.modules[uri.modules.length - 1];
    }

    @Override
    protected Intent getBaseIntentGuideExists(GuideUri uri, Context context) {
        try {
            return ModuleIntentFactory.createIntent(uri, module.getName(), context);
        }
        catch (CouldNotCreateIntentException e) {
            if (!module.getName().equals("folder")) {
                Toast.makeText(context, Build.getStringModNotSupported(context), Toast.LENGTH_LONG).show();
            }
            return null;
        }
    }

    private void assertHasModules(GuideUri guideUri) {
        if (!guideUri.hasModules()) {
            throw new ValidationException("No modules found in uri.");
        }
    }
}
