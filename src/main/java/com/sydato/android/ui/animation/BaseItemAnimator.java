/*
 * RecyclerView calls animateRemove, animateMove, animateAdd and animateChange while it lays out,
 * then runPendingAnimations once; the pending lists hold those requests until then.
 * runPendingAnimations starts every queued request and empties the pending lists, and isRunning
 * stays true while any of the eight lists holds something. endAnimation and endAnimations cut both
 * stages short and send the finish calls. animateMoveImpl fills moveAnimations here; the other
 * three running lists are only read in this class, so whatever fills them also has to remove the
 * holder and call dispatchFinishedWhenDone for the run to end.
 */
package com.sydato.android.ui.animation;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * An item animator that queues RecyclerView's add, remove, move and change requests and runs them
 * in runPendingAnimations through animateRemoveImpl, animateAddImpl and animateChangeImpl, which
 * subclasses implement (with animateAdd and animateChange); moves slide back to their new place.
 * Each running animation sits in one of the *Animations lists until it ends and calls
 * dispatchFinishedWhenDone.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    /**
     * Used by the move animation here and open to subclasses; linear unless the one-argument
     * constructor passes another.
     */
    protected final Interpolator interpolator;

    /**
     * Requests waiting for runPendingAnimations; endAnimation takes a holder out of these and
     * reports it finished without animating it.
     */
    protected final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    protected final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    protected final List<MoveInfo> pendingMoves = new ArrayList<>();
    protected final List<ChangeInfo> pendingChanges = new ArrayList<>();

    /**
     * Holders whose animation has started and not yet ended; animateMoveImpl's end callback takes
     * its holder out of moveAnimations.
     */
    protected final List<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    protected final List<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    protected final List<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();
    protected final List<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>();

    /**
     * Pairs the holder that leaves with the holder that replaces it; endAnimation nulls each side
     * as it ends and drops the entry once both are null.
     */
    protected static class ChangeInfo {
        public RecyclerView.ViewHolder oldHolder;
        public RecyclerView.ViewHolder newHolder;
        /** Where the old and the new view slide to along x; 0 leaves them in place. */
        public int toXOld;
        public int toXNew;

        public ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
        }
    }

    /**
     * Only the holder is kept: the start offset lives in the view's translation set by
     * animateMove, so animateMoveImpl just animates that back to zero.
     */
    protected static class MoveInfo {
        public final RecyclerView.ViewHolder holder;

        MoveInfo(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }
    }

    /** A ViewPropertyAnimatorListener whose callbacks do nothing. */
    protected static class VpaListenerAdapter implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }

    public BaseItemAnimator() {
        this(new LinearInterpolator());
    }

    public BaseItemAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Anything already pending or running for the holder is ended first, so the removal starts
        // from a view at rest.
        resetAnimation(holder);
        pendingRemovals.add(holder);
        // Returning true asks RecyclerView to call runPendingAnimations later.
        return true;
    }

    /** The view is put back where it was and slides to its new place; no move finishes at once. */
    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // Adding the current translation makes from the point where the view is drawn, which
        // matters when an earlier move is cut short; e.g. fromX 100 with translationX -30 gives
        // 70.
        fromX += (int) ViewCompat.getTranslationX(view);
        fromY += (int) ViewCompat.getTranslationY(view);
        // The reset comes after the translation is read, because ending a pending or running move
        // puts the translation back to 0 and the offset would be lost.
        resetAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // A move with no distance is reported finished at once and returns false, so it asks for
        // no runPendingAnimations call.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        // The view jumps back to where it was drawn: with fromX 70 and toX 200, deltaX is 130 and
        // translationX becomes -130, which animateMoveImpl then slides to 0.
        ViewCompat.setTranslationX(view, -deltaX);
        ViewCompat.setTranslationY(view, -deltaY);
        pendingMoves.add(new MoveInfo(holder));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // Removals start first, then moves, changes and additions, all in this one call with no
        // delay between groups; each list is cleared after its loop, so an Impl method that added
        // to the list being walked would break that loop.
        for (RecyclerView.ViewHolder holder : pendingRemovals) animateRemoveImpl(holder);
        pendingRemovals.clear();
        for (MoveInfo move : pendingMoves) animateMoveImpl(move.holder);
        pendingMoves.clear();
        for (ChangeInfo change : pendingChanges) animateChangeImpl(change);
        pendingChanges.clear();
        for (RecyclerView.ViewHolder holder : pendingAdditions) animateAddImpl(holder);
        pendingAdditions.clear();
    }

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    protected void animateMoveImpl(final RecyclerView.ViewHolder holder) {
        // Registered before the animation starts, so isRunning stays true until onAnimationEnd
        // takes the holder out.
        moveAnimations.add(holder);
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(holder.itemView);
        animation.translationX(0).translationY(0).setDuration(getMoveDuration()).setInterpolator(interpolator)
                .setListener(new VpaListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchMoveStarting(holder);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        // A cancelled move snaps to its laid-out place; the end callback, not this
                        // one, takes the holder out of moveAnimations.
                        ViewCompat.setTranslationX(view, 0);
                        ViewCompat.setTranslationY(view, 0);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // The animator from ViewCompat.animate belongs to the view and is used
                        // again for its next animation, so the listener is detached before
                        // anything else is done.
                        animation.setListener(null);
                        dispatchMoveFinished(holder);
                        moveAnimations.remove(holder);
                        // Called last, after the holder has left moveAnimations, so the final move
                        // can report that all animations are over.
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    protected abstract void animateChangeImpl(ChangeInfo changeInfo);

    /** Ends whatever runs or waits for the holder, so a new animation can start from a clean view. */
    protected void resetAnimation(RecyclerView.ViewHolder holder) {
        // The base version only ends the holder's animations; a subclass that overrides it
        // controls what is cleared before each new animation.
        endAnimation(holder);
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // A running animation's listener finishes it when it is cancelled.
        ViewCompat.animate(view).cancel();
        // Each pending request of the holder is finished without running: its view gets alpha 1 or
        // zero translation back, and RecyclerView is told that item animation ended.
        if (pendingRemovals.remove(holder)) {
            ViewCompat.setAlpha(view, 1);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            ViewCompat.setAlpha(view, 1);
            dispatchAddFinished(holder);
        }
        // Walked backward so that remove(i) does not skip the next entry; a holder queued more
        // than once is finished once per entry.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            if (pendingMoves.get(i).holder == holder) {
                pendingMoves.remove(i);
                ViewCompat.setTranslationX(view, 0);
                ViewCompat.setTranslationY(view, 0);
                dispatchMoveFinished(holder);
            }
        }
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo change = pendingChanges.get(i);
            if (change.oldHolder == holder || change.newHolder == holder) {
                // oldItem tells dispatchChangeFinished which side ended; the ChangeInfo stays
                // queued while its other holder still waits.
                boolean oldItem = change.oldHolder == holder;
                if (oldItem) change.oldHolder = null; else change.newHolder = null;
                ViewCompat.setAlpha(view, 1);
                ViewCompat.setTranslationX(view, 0);
                dispatchChangeFinished(holder, oldItem);
                if (change.oldHolder == null && change.newHolder == null) pendingChanges.remove(i);
            }
        }
        // Ends the whole run if the holder was the last thing pending or running.
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // Holders are copied first because endAnimation, and the end callbacks its cancel fires,
        // take entries out of these very lists.
        List<RecyclerView.ViewHolder> holders = new ArrayList<>();
        holders.addAll(pendingRemovals);
        holders.addAll(pendingAdditions);
        for (MoveInfo move : pendingMoves) holders.add(move.holder);
        for (ChangeInfo change : pendingChanges) {
            if (change.oldHolder != null) holders.add(change.oldHolder);
            if (change.newHolder != null) holders.add(change.newHolder);
        }
        // Running holders are ended through the cancel in endAnimation, whose listeners take them
        // out of the running lists.
        holders.addAll(removeAnimations);
        holders.addAll(addAnimations);
        holders.addAll(moveAnimations);
        holders.addAll(changeAnimations);
        for (RecyclerView.ViewHolder holder : holders) {
            endAnimation(holder);
        }
        // Sent even when nothing was pending or running.
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        // A holder keeps the animator busy as long as it sits in any pending or running list.
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !pendingMoves.isEmpty()
                || !pendingChanges.isEmpty() || !removeAnimations.isEmpty() || !addAnimations.isEmpty()
                || !moveAnimations.isEmpty() || !changeAnimations.isEmpty();
    }

    /** Tells RecyclerView that all animations are over once nothing runs or waits. */
    protected void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
