/*
 * Stores pings in the app database through a DAO opened on a new session per provider. getPings
 * loads every row, savePing inserts one and deletePing removes one by key.
 */
package com.sydato.android.billing;

import android.content.Context;

import com.sydato.android.BillingPing;
import com.sydato.android.BillingPingDao;
import com.sydato.android.persistence.GuidebookDatabase;

import java.util.List;

public class DaoPingProvider implements PingProvider {

    private BillingPingDao dao;

    public DaoPingProvider(Context context) {
        dao = new GuidebookDatabase(context).newAppSession().getBillingPingDao();
    }

    @Override
    public List<BillingPing> getPings() {
        return dao.loadAll();
    }

    @Override
    public void savePing(BillingPing ping) {
        dao.insert(ping);
    }

    @Override
    public void deletePing(long pingId) {
        dao.deleteByKey(pingId);
    }
}
