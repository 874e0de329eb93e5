/*
 * Describes the built-in space using string resources, and loads its theme from the
 * themes/theme.json asset with the shared Gson instance. The name doubles as the description, and
 * the image name is fixed.
 */
package com.sydato.android.spaces;

import android.content.Context;

import com.sydato.android.R;
import com.sydato.android.Space;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.theme.AppTheme;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DefaultSpace extends Space {
    private final String UID;
    private final String NAME;
    private final long ID;
    private final String SSO_URL;

    public DefaultSpace(Context context) {
        UID = context.getString(R.string.space_uid);
        NAME = context.getString(R.string.app_full_name);
        // The space_id resource must hold a decimal long; otherwise parseLong throws
        // NumberFormatException and construction fails.
        ID = Long.parseLong(context.getString(R.string.space_id));
        SSO_URL = context.getString(R.string.gb_sso_login_url);

        // If the theme asset cannot be opened, the IOException is printed and setTheme is not
        // called, so construction still succeeds.
        try {
            InputStream is = context.getAssets().open("themes/theme.json");
            AppTheme theme = RetrofitProvider.getGson().fromJson(new InputStreamReader(is), AppTheme.class);

            setTheme(theme);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUid() {
        return UID;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getImage() {
        return "image.png";
    }

    @Override
    public String getSsoUrl() {
        return SSO_URL;
    }

    @Override
    public String getDescription() {
        return NAME;
    }

    @Override
    public Long getId() {
        return ID;
    }
}
