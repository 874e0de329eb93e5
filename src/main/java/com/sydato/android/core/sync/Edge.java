/*
 * Holds two channels that are fixed at construction. Each sync direction runs only its own
 * channel, so pulling and pushing are independent and callers choose the order.
 */
package com.sydato.android.core.sync;

/**
 * A sync link between a local node (left) and a remote one (right): the down channel brings the
 * remote's changes to the left, the up channel takes the local changes to the right.
 */
public class Edge<T> {

    private final Channel<T> down;
    private final Channel<T> up;

    public Edge(Channel<T> down, Channel<T> up) {
        this.down = down;
        this.up = up;
    }

    /**
     * Pulls: remote changes into the local node.
     */
    public void syncLeft() {
        down.sync();
    }

    /**
     * Pushes: local changes to the remote node.
     */
    public void syncRight() {
        up.sync();
    }
}
