package com.sydato.android.util;

import android.os.Bundle;

/** Screen parameters that travel as intent extras or fragment arguments. */
public abstract class Params {

    public abstract Bundle toBundle();
}
