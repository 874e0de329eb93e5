package com.sydato.android.migration;

public final class R {
}
