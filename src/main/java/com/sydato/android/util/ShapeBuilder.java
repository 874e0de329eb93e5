/*
 * Factories for android Shape objects: roundRect(), rect() and oval() each return a fresh builder,
 * and build() creates a new Shape on every call. Only the round-rect builder keeps state, an
 * eight-entry radii array that starts at zero and is handed to RoundRectShape with no inset, which
 * gives a solid rounded rectangle with no hole. The other two builders take no settings.
 */
package com.sydato.android.util;

import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

public class ShapeBuilder {

    public static RoundRectBuilder roundRect() {
        return new RoundRectBuilder();
    }

    public static RectBuilder rect() {
        return new RectBuilder();
    }

    public static OvalBuilder oval() {
        return new OvalBuilder();
    }

    public static abstract class Builder {

        public abstract Shape build();

    }

    public static class RectBuilder extends Builder {

        private RectBuilder() {
        }

        @Override
        public Shape build() {
            return new RectShape();
        }

    }

    public static class OvalBuilder extends Builder {

        private OvalBuilder() {}

        @Override
        public Shape build() {
            return new OvalShape();
        }

    }

    public static class RoundRectBuilder extends Builder {

        private float[] radii;

        private RoundRectBuilder() {
            // Eight entries are an x and y radius for each corner, clockwise from the top left, as
            // RoundRectShape expects; all zero means square corners until radius is called.
            this.radii = new float[8];
        }

        public RoundRectBuilder radius(float value) {
            for (int i = 0; i < 8; ++i) this.radii[i] = value;
            return this;
        }

        public RoundRectBuilder radius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            // Each corner gets the same x and y radius, so corners are circular arcs; for example
            // radius(8, 8, 0, 0) rounds only the two top corners.
            this.radii = new float[] {
                    topLeft, topLeft,
                    topRight, topRight,
                    bottomRight, bottomRight,
                    bottomLeft, bottomLeft
            };
            return this;
        }

        @Override
        public Shape build() {
            return new RoundRectShape(radii, null, null);
        }
    }

}
