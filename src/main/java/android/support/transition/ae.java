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
    private static ArrayList<ViewGroup> pendingSceneRoots = new ArrayList<ViewGroup>();

    private static Transition defaultTransition = new AutoTransition();

    /**
     * The map is kept per thread behind a weak reference, so it is rebuilt empty once it is
     * reclaimed and entries can vanish; callers must allow a missing entry.
     */
    static android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>> getRunningTransitions() {
        WeakReference<android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>>> runningTransitions
                = runningTransitionsCache.get();
        if (runningTransitions == null || runningTransitions.get() == null) {
            android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>> transitions =
                    new android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>>();
            runningTransitions = new WeakReference<android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>>>(transitions);
            runningTransitionsCache.set(runningTransitions);
        }
        return runningTransitions.get();
    }

    // Per-thread cache of scene root to its current transitions
    private static ThreadLocal<WeakReference<android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>>>>
            runningTransitionsCache = new ThreadLocal<
            WeakReference<android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>>>>();

    /**
     * One listener serves both callbacks; a null root or transition registers nothing.
     */
    private static void addSceneRootListener(ViewGroup sceneRoot, Transition transition) {
        if (transition == null || sceneRoot == null) return;
        SceneRootListener listener = new SceneRootListener(transition, sceneRoot);
        sceneRoot.addOnAttachStateChangeListener(listener);
        ViewTreeObserver observer = sceneRoot.getViewTreeObserver();
        observer.addOnPreDrawListener(listener);
    }

    /**
     * Prepares the scene root for a new transition: notifies the transitions already running on it,
     * lets the new transition capture its values and exits the current scene.
     */
    private static void prepareSceneChange(ViewGroup sceneRoot, Transition transition) {
        ArrayList<Transition> runningTransitions = getRunningTransitions().get(sceneRoot);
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
    public static void beginDelayedTransition(final ViewGroup sceneRoot, Transition transition) {
        // A root already pending is skipped, so a second call before its pre-draw is dropped along
        // with its transition.
        if (!pendingSceneRoots.contains(sceneRoot) && android.support.v4.view.ViewCompat.isLaidOut(sceneRoot)) {
            pendingSceneRoots.add(sceneRoot);
            if (transition == null) {
                transition = defaultTransition;
            }
            transition = transition.clone();
            prepareSceneChange(sceneRoot, transition);
            // Runs after prepareSceneChange, which reads the scene from Scene.getCurrentScene(sceneRoot) before this call.
            Scene.setCurrentScene(sceneRoot, null);
            // Listeners go on last, once the root has been prepared.
            addSceneRootListener(sceneRoot, transition);
        }
    }

    /**
     * Starts the pending transition on the scene root's next pre-draw, or drops it
     * if the scene root is detached first.
     */
    private static class SceneRootListener implements View.OnAttachStateChangeListener,
            ViewTreeObserver.OnPreDrawListener {

        Transition transition;
        ViewGroup sceneRoot;

        SceneRootListener(Transition transition, ViewGroup sceneRoot){
            this.transition = transition;
            this.sceneRoot = sceneRoot;
        }

        /**
         * Removes both registrations, so each listener acts at most once.
         */
        private void removeListeners() {
            this.sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            this.sceneRoot.removeOnAttachStateChangeListener(this);
        }

        public void onViewAttachedToWindow(View v) {
        }

        public void onViewDetachedFromWindow(View view) {
            this.removeListeners();
            // Taking the root out of pendingSceneRoots lets a later call schedule on it again.
            ae.pendingSceneRoots.remove(this.sceneRoot);
            ArrayList<Transition> running = ae.getRunningTransitions().get(this.sceneRoot);
            if (running != null && running.size() > 0) {
                for (Transition transition : running) {
                    transition.resume(this.sceneRoot);
                }
            }
            this.transition.clearValues(true);
        }

        public boolean onPreDraw() {
            this.removeListeners();
            // False when the root is no longer in pendingSceneRoots; nothing runs then, yet true is still returned
            // so drawing goes on.
            if (ae.pendingSceneRoots.remove(this.sceneRoot)) {
                final android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions =
                        ae.getRunningTransitions();
                ArrayList<Transition> currentTransitions = runningTransitions.get(this.sceneRoot);
                ArrayList<Transition> previousRunningTransitions = null;
                if (currentTransitions == null) {
                    currentTransitions = new ArrayList<Transition>();
                    runningTransitions.put(this.sceneRoot, currentTransitions);
                } else if (currentTransitions.size() > 0) {
                    // Copied before the new transition is added, so the loop below skips it and is
                    // unaffected when the end callback edits the list.
                    previousRunningTransitions = new ArrayList<Transition>(currentTransitions);
                }
                currentTransitions.add(this.transition);
                this.transition.addListener(new TransitionListenerAdapter() {
                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // Looks up the map captured at scheduling, not a fresh one from ae.getRunningTransitions().
                        ArrayList<Transition> currentTransitions =
                                runningTransitions.get(SceneRootListener.this.sceneRoot);
                        currentTransitions.remove(transition);
                    }
                });
                this.transition.captureValues(this.sceneRoot, false);
                if (previousRunningTransitions != null) {
                    for (Transition previousTransition : previousRunningTransitions) {
                        previousTransition.resume(this.sceneRoot);
                    }
                }
                this.transition.playTransition(this.sceneRoot);
            }

            return true;
        }
    }
}
