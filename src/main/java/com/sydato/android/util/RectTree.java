/*
 * Indexes rectangles in a region quadtree so that point and rectangle queries descend only into
 * relevant quadrants. add records each value in the flat targets list and places it in the deepest
 * node whose bounds fully contain it; a node splits into four once it holds more than threshold
 * values. Values crossing a quadrant edge, or lying outside the root, stay in the higher node.
 * Only targets and threshold are serialized, and readObject rebuilds the nodes from them.
 */
package com.sydato.android.util;

import android.graphics.RectF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RectTree<V extends RectF> implements Serializable {

    private static final int I = 0;
    private static final int II = 1;
    private static final int III = 2;
    private static final int IV = 3;

    private class Node<V extends RectF> {

        private Node<V>[] nodes;  // Child quadrants; null until expanded.
        private final RectF rect;
        private List<V> values; // Values that fit in no child quadrant of this node.

        /**
         * RectF.contains(x, y) is half-open (right and bottom edges excluded), so a point on a
         * shared edge belongs to exactly one child and the search can stop at the first match.
         */
        private List<V> query(float x, float y, List<V> out) {
            if (values != null) {
                for (V value : values) {
                    if (value.contains(x, y)) {
                        out.add(value);
                    }
                }
            }
            if (nodes != null) {
                for (Node<V> child : nodes) {
                    if (child.rect.contains(x, y)) {
                        out = child.query(x, y, out);
                        break;
                    }
                }
            }
            return out;
        }

        private List<V> query(RectF rect, List<V> out) {
            // When the query covers this node's whole area, the subtree is collected without
            // testing individual values.
            if (rect.contains(this.rect)) { // Rect encapsulates all our content
                addAll(out);
            } else {
                if (values != null) {
                    for (V value : values) {
                        // RectF.intersects uses strict comparisons, so a value that only touches
                        // the query's edge is not returned.
                        if (RectF.intersects(rect, value)) {
                            out.add(value);
                        }
                    }
                }
                if (nodes != null) {
                    for (Node<V> child : nodes) {
                        if (RectF.intersects(child.rect, rect)) {
                            child.query(rect, out);
                        }
                    }

                }
            }
            return out;
        }

        private void addAll(List<V> out) {
            if (values != null) {
                for (V value : values) {
                    out.add(value);
                }
            }
            if (nodes != null) {
                for (Node<V> child : nodes) {
                    child.addAll(out);
                }
            }
        }

        private boolean add(V value) {
            if (values == null) {
                values = new ArrayList<>();
            }
            values.add(value);
            // With a threshold of 4, the fifth value triggers expand; once expanded, a node never
            // splits again and keeps collecting values that straddle its quadrants.
            if (!isExpanded() && values.size() > threshold) {
                expand();
            }
            return true;
        }

        private Node getLeastParent(RectF rect) {
            Node node  = this;
            if (nodes != null) { // Only leaf nodes have no nodes.
                for (Node child : nodes) {
                    if (child.rect.contains(rect)) {
                        node = child.getLeastParent(rect);
                        break;
                    }
                }
            }
            return node;
        }

        /*
            Split this node into four quadrants and move each value into
            the smallest node that fully contains it.
         */
        private void expand() {
            // For rect (0,0,100,100): w = h = 50 and mx = my = 50, giving I (50,0,100,50), II
            // (50,50,100,100), III (0,50,50,100) and IV (0,0,50,50).
            float w = rect.width() / 2f;
            float h = rect.height() / 2f;
            float mx = rect.left + w;
            float my = rect.top + h;
            RectF[] rects = new RectF[] {
                    new RectF(mx, rect.top, mx + w, rect.top + h),
                    new RectF(mx, my, mx + w, my + h),
                    new RectF(rect.left, my, rect.left + w, my + h),
                    new RectF(rect.left, rect.top, rect.left + w, rect.top + h)};
            nodes = new RectTree.Node[4];
            nodes[I] = new RectTree.Node(rects[0]);
            nodes[II] = new RectTree.Node(rects[1]);
            nodes[III] = new RectTree.Node(rects[2]);
            nodes[IV] = new RectTree.Node(rects[3]);

            // The list is detached first, so values that fit no child are re-added by
            // getLeastParent into a fresh list on this node, which is now expanded and will not
            // split again.
            List<V> values = this.values;
            this.values = null;
            for (V value : values) {
                getLeastParent(value).add(value);
            }
            // Counted after redistribution, so children that expand during it have already added
            // their own four.
            numNodes += 4;
        }

        private boolean isExpanded() {
            return nodes != null;
        }

        private Node(RectF rect) {
            this.rect = rect;
        }
    }

    private final List<V> targets = new ArrayList<>();
    /**
     * Transient, so the node structure is not serialized; readObject rebuilds it from targets
     * over their combined bounds.
     */
    private transient Node<V> root;
    private final int threshold;
    private int numNodes = 1;

    public RectTree(float x, float y, float w, float h, int threshold) {
        root = new Node(new RectF(x, y, x + w, y + h));
        this.threshold = threshold;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The bounds start empty, and union with an empty RectF takes the other rect, so the root
        // covers just the combined area of the targets; this can differ from the constructor
        // bounds and change the quadrant layout.
        RectF bounds = new RectF();
        for (V value : targets) {
            bounds.union(value);
        }
        root = new Node(bounds);
        numNodes = 1;
        for (V value : targets) {
            root.getLeastParent(value).add(value);
        }
    }

    public List<V> query(float x, float y) {
        return root.query(x, y, new ArrayList<V>());
    }

    public List<V> query(RectF rect) {
        return root.query(rect, new ArrayList<V>());
    }

    public List<V> getTargets() {
        return targets;
    }

    public int getNumNodes() {
        return numNodes;
    }

    public void add(V value) {
        targets.add(value);
        root.getLeastParent(value).add(value);
    }

}
