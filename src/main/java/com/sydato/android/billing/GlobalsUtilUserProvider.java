/*
 * Reads the login state and the legacy user id from the global current-user field. getUserId
 * returns null when no user is set.
 */
package com.sydato.android.billing;

import com.sydato.android.util.GlobalsUtil;

public class GlobalsUtilUserProvider implements BillingUserProvider {
    @Override
    public boolean isLoggedIn() {
        return GlobalsUtil.CURRENT_USER != null;
    }

    @Override
    public String getUserId() {
        return GlobalsUtil.CURRENT_USER != null ? GlobalsUtil.CURRENT_USER.getIdLegacy() : null;
    }
}
