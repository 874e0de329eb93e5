package android.support.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Schedules transitions on scene roots, with at most one pending transition per root at a time.
 */
public class ae {

    // Tracks whether a given ViewGroup is the scene root for pending transitions
    private static ArrayList<ViewGroup> c = new ArrayList<ViewGroup>();

    private static Transition a = new AutoTransition();

    /**
     * The map is kept per thread behind a weak reference, so it is rebuilt empty once it is
     * reclaimed and entries can vanish; callers must allow a missing entry.
     */
    static android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>> a() {
        WeakReference<android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>>> runningTransitions
                = b.get();
        if (runningTransitions == null || runningTransitions.get() == null) {
            android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>> transitions =
                    new android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>>();
            runningTransitions = new WeakReference<android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>>>(transitions);
            b.set(runningTransitions);
        }
        return runningTransitions.get();
    }

    // Per-thread cache of scene root to its current transitions
    private static ThreadLocal<WeakReference<android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>>>>
            b = new ThreadLocal<
            WeakReference<android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>>>>();

    /**
     * One listener serves both callbacks; a null root or transition registers nothing.
     */
    private static void b(ViewGroup sceneRoot, Transition transition) {
        if (transition == null || sceneRoot == null) return;
        a_2 listener = new a_2(transition, sceneRoot);
        sceneRoot.addOnAttachStateChangeListener(listener);
        ViewTreeObserver observer = sceneRoot.getViewTreeObserver();
        observer.addOnPreDrawListener(listener);
    }

    /**
     * Prepares the scene root for a new transition: notifies the transitions already running on it,
     * lets the new transition capture its values and exits the current scene.
     */
    private static void c(ViewGroup sceneRoot, Transition transition) {
        ArrayList<Transition> runningTransitions = a().get(sceneRoot);
        if (runningTransitions != null && runningTransitions.size() > 0) {
            for (Transition runningTransition : runningTransitions) {
                runningTransition.pause(sceneRoot);
            }
        }
        if (transition != null) {
            transition.captureValues(sceneRoot, true);
        }
        Scene scene = Scene.getCurrentScene(sceneRoot);
        if (scene != null) {
            scene.exit();
        }
    }

    /**
     * Schedules a copy of the given transition, or of the default one, to run on the
     * scene root's next pre-draw.
     */
    public static void a(final ViewGroup sceneRoot, Transition transition) {
        // A root already pending is skipped, so a second call before its pre-draw is dropped along
        // with its transition.
        if (!c.contains(sceneRoot) && android.support.v4.view.ViewCompat.isLaidOut(sceneRoot)) {
            c.add(sceneRoot);
            if (transition == null) {
                transition = a;
            }
            transition = transition.clone();
            c(sceneRoot, transition);
            // Runs after c, which reads the scene from Scene.getCurrentScene(sceneRoot) before this call.
            Scene.setCurrentScene(sceneRoot, null);
            // Listeners go on last, once the root has been prepared.
            b(sceneRoot, transition);
        }
    }

    /**
     * Starts the pending transition on the scene root's next pre-draw, or drops it
     * if the scene root is detached first.
     */
    private static class a_2 implements View.OnAttachStateChangeListener,
            ViewTreeObserver.OnPreDrawListener {

        Transition a;
        ViewGroup b;

        a_2(Transition transition, ViewGroup sceneRoot){
            this.a = transition;
            this.b = sceneRoot;
        }

        /**
         * Removes both registrations, so each listener acts at most once.
         */
        private void a() {
            this.b.getViewTreeObserver().removeOnPreDrawListener(this);
            this.b.removeOnAttachStateChangeListener(this);
        }

        public void onViewAttachedToWindow(View v) {
        }

        public void onViewDetachedFromWindow(View view) {
            this.a();
            // Taking the root out of c lets a later call schedule on it again.
            ae.c.remove(this.b);
            ArrayList<Transition> running = ae.a().get(this.b);
            if (running != null && running.size() > 0) {
                for (Transition transition : running) {
                    transition.resume(this.b);
                }
            }
            this.a.clearValues(true);
        }

        public boolean onPreDraw() {
            this.a();
            // False when the root is no longer in c; nothing runs then, yet true is still returned
            // so drawing goes on.
            if (ae.c.remove(this.b)) {
                final android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions =
                        ae.a();
                ArrayList<Transition> currentTransitions = runningTransitions.get(this.b);
                ArrayList<Transition> previousRunningTransitions = null;
                if (currentTransitions == null) {
                    currentTransitions = new ArrayList<Transition>();
                    runningTransitions.put(this.b, currentTransitions);
                } else if (currentTransitions.size() > 0) {
                    // Copied before the new transition is added, so the loop below skips it and is
                    // unaffected when the end callback edits the list.
                    previousRunningTransitions = new ArrayList<Transition>(currentTransitions);
                }
                currentTransitions.add(this.a);
                this.a.addListener(new TransitionListenerAdapter() {
                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // Looks up the map captured at scheduling, not a fresh one from ae.a().
                        ArrayList<Transition> currentTransitions =
                                runningTransitions.get(a_2.this.b);
                        currentTransitions.remove(transition);
                    }
                });
                this.a.captureValues(this.b, false);
                if (previousRunningTransitions != null) {
                    for (Transition previousTransition : previousRunningTransitions) {
                        previousTransition.resume(this.b);
                    }
                }
                this.a.playTransition(this.b);
            }

            return true;
        }
    }
}
