/*
 * Process-wide holder of the current billing key. Every change is mirrored into a private
 * SharedPreferences file and pushed to SmartObservable subscribers. The constructor loads any
 * saved key, so hasKey reflects the last registration after a restart. setKey with null clears
 * both the stored entries and the observed value.
 */
package com.sydato.android.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydato.android.model.SmartObservable;

public class BillingSessionState extends SmartObservable<BillingKey> implements BillingKeyProvider {

    private static BillingSessionState sessionState;
    private static String KEY = "GB_BILLING_TOKEN";

    public static BillingSessionState getInstance(Context context) {
        if (null == sessionState) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("BillingData", Context.MODE_PRIVATE);
            sessionState = new BillingSessionState(prefs);
        }

        return sessionState;
    }

    /**
     * Not cached: each call builds a separate instance over the given preferences, unlike the
     * Context overload.
     */
    public static BillingSessionState getInstance(SharedPreferences prefs) {
        return new BillingSessionState(prefs);
    }

    @Override
    public void setData(BillingKey item) {
        BillingKey.writeToSharedPrefs(item, prefs.edit());
        super.setData(item);
    }

    @Override
    public void clearData() {
        BillingKey.clearFromSharedPrefs(prefs.edit());
        super.clearData();
    }

    private final SharedPreferences prefs;

    private BillingSessionState(SharedPreferences prefs) {
        this.prefs = prefs;
        // Calls the superclass setter directly so that loading does not write the same values back
        // to preferences.
        super.setData(BillingKey.fromSharedPrefs(prefs));
    }

    @Override
    public boolean hasKey(){
        return getData() != null;
    }

    @Override
    public BillingKey getKey() {
        return getData();
    }

    @Override
    public void setKey(BillingKey value) {
        if (value == null) {
            clearData();
        } else {
            setData(value);
        }
    }
}
