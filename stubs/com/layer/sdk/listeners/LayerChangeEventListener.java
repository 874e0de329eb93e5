/*
 * Part of the replacement for the Layer messaging SDK (com.layer.sdk), which no package registry
 * serves: told on the main thread when conversations or messages of the client's user change.
 */
package com.layer.sdk.listeners;

import com.layer.sdk.changes.LayerChangeEvent;

public interface LayerChangeEventListener {
    void onChangeEvent(LayerChangeEvent event);
}
