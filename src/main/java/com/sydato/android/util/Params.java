/*
 * Subclasses turn their fields into a Bundle; setAsExtras merges it into an intent, replacing
 * extras that share a key.
 */
package com.sydato.android.util;

import android.content.Intent;
import android.os.Bundle;

/** Screen parameters that travel as intent extras or fragment arguments. */
public abstract class Params {

    public abstract Bundle toBundle();

    /** Puts every parameter into the intent's extras. */
    public void setAsExtras(Intent intent) {
        intent.putExtras(toBundle());
    }
}
