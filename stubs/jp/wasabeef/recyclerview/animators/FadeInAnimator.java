/*
 * Stand-in for FadeInAnimator of jp.wasabeef:recyclerview-animators: the registry serves only its
 * 4.x builds, which animate AndroidX's RecyclerView, not the support library's that the app uses.
 * Rows fade in when added and fade out when removed; the support library's DefaultItemAnimator
 * does that work.
 */
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Lacks the library's constructors taking an Interpolator.
 */
public class FadeInAnimator extends DefaultItemAnimator {
}
