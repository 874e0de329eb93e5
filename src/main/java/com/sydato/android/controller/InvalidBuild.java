/*
 * A Build whose two entry points both throw IllegalStateException naming the configured build
 * type, so a bad type stops the app at setup or launch.
 */
package com.sydato.android.controller;

import android.content.Context;

/**
 * The build for an unknown build_type: the app can't be set up or started.
 */
public class InvalidBuild extends Build {

    protected InvalidBuild(Context context) {
        super(context);
    }

    @Override
    public void initializeBuild() {
        throw new IllegalStateException("Invalid build type: " + getBuildType(getContext()));
    }

    @Override
    public void launchApp() {
        throw new IllegalStateException("Invalid build type: " + getBuildType(getContext()));
    }
}
