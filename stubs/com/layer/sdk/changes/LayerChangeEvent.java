/*
 * Part of the replacement for the Layer messaging SDK (com.layer.sdk), which no package registry
 * serves: tells a LayerChangeEventListener which conversations and messages changed.
 */
package com.layer.sdk.changes;

import com.layer.sdk.LayerClient;

import java.util.Collections;
import java.util.List;

public class LayerChangeEvent {
    private final LayerClient client;
    private final List<Object> changes;

    public LayerChangeEvent(LayerClient client, List<Object> changes) {
        this.client = client;
        this.changes = Collections.unmodifiableList(changes);
    }

    public LayerClient getClient() {
        return client;
    }

    /** The Conversation and Message objects that were added, changed or deleted. */
    public List<Object> getChanges() {
        // These are the bare Conversation and Message objects, unlike the real SDK, whose
        // LayerChange entries also carry a change type; here an insert, an update and a delete
        // look the same.
        return changes;
    }
}
