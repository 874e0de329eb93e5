/*
 * Server response that carries the linked user account, returned by getData.
 */
package com.sydato.android.model;

import com.sydato.android.rest.model.UserAccount;

public class LinkAccountResponse extends ServerResponseImpl {

    private UserAccount data;

    public UserAccount getData() {
        return data;
    }

}
