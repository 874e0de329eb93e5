/*
 * Animates avatar items in a RecyclerView: removed items slide off to the left past a padding gap,
 * added items slide in from the left, and changes move an old and a new holder sideways along
 * paths chosen by the new item's adapter position. Each animate*Impl method puts the holder in an
 * inherited in-flight list and starts a ViewPropertyAnimatorCompat; when the animation ends it
 * removes the holder and calls dispatchFinishedWhenDone. animateChange reads static fields of
 * UserAvatarRecyclerViewAdapter (IS_REMOVING, ADD_POSITION, MAX_ITEMS, ALL_ITEMS_COUNT) when
 * RecyclerView asks for the change, so the adapter must set them before it notifies the change.
 */
package com.sydato.android.feed.ui.animation;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

import com.sydato.android.feed.ui.UserAvatarRecyclerViewAdapter;
import com.sydato.android.feed.ui.ViewHolderUserAvatar;
import com.sydato.android.ui.animation.BaseItemAnimator;
import com.sydato.android.util.DimensionUtil;

public class UserAvatarWhoLikedAnimator extends BaseItemAnimator {

    /**
     * Extra distance in dp added to the item width when an old item slides out; it is turned into
     * pixels once per instance.
     */
    private static final int PADDING_OFFSET_DP = 8;

    /**
     * Pixel value of PADDING_OFFSET_DP for the Context given to the constructor; the removal and
     * change paths read it.
     */
    private int paddingOffset;

    public UserAvatarWhoLikedAnimator(Context context) {
        setPaddingOffset(context);
    }

    /**
     * Passes the interpolator to the base class; like the other constructor it must compute
     * paddingOffset before any animation runs.
     */
    public UserAvatarWhoLikedAnimator(Context context, Interpolator interpolator) {
        super(interpolator);
        setPaddingOffset(context);
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {

        // ViewCompat.animate hands back the view's own animator, so the listener set below stays
        // on it until onAnimationEnd clears it.
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(holder.itemView);
        removeAnimations.add(holder);
        ViewCompat.setTranslationY(holder.itemView, -holder.itemView.getX());
        // The item slides left by its width plus paddingOffset: a 100-pixel view with a 16-pixel
        // offset ends at -116, wholly past its left edge.
        animation
            .setDuration(getRemoveDuration())
            .translationX(-holder.itemView.getWidth() - paddingOffset)
            .setInterpolator(interpolator)
            .setListener(new VpaListenerAdapter() {
                @Override
                public void onAnimationStart(View view) {
                    dispatchRemoveStarting(holder);
                }

                @Override
                public void onAnimationCancel(View view) {
                    // A cancelled removal puts the view back at its layout position so a recycled
                    // holder does not show up offset.
                    ViewCompat.setTranslationX(view, 0);
                    ViewCompat.setTranslationY(view, 0);
                }

                @Override
                public void onAnimationEnd(View view) {
                    // The listener is cleared first because later animations of this view reuse
                    // the same animator; translation is then reset so the recycled view does not
                    // keep the off-screen offset.
                    animation.setListener(null);
                    ViewCompat.setTranslationX(view, 0);
                    ViewCompat.setTranslationY(view, 0);
                    dispatchRemoveFinished(holder);
                    removeAnimations.remove(holder);
                    dispatchFinishedWhenDone();
                }
            }).start();
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Any running animation is cancelled, then the view is parked one width to the left so
        // animateAddImpl can slide it to 0; returning true asks RecyclerView to call
        // runPendingAnimations.
        resetAnimation(holder);
        ViewCompat.setTranslationX(holder.itemView, -holder.itemView.getWidth());
        pendingAdditions.add(holder);

        return true;
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(holder.itemView);
        ViewCompat.setTranslationY(holder.itemView, holder.getAdapterPosition());
        addAnimations.add(holder);
        animation.translationX(0)
            .setDuration(getAddDuration())
            .setInterpolator(interpolator)
            .setListener(new VpaListenerAdapter() {
                @Override
                public void onAnimationStart(View view) {
                    dispatchAddStarting(holder);
                }

                @Override
                public void onAnimationCancel(View view) {
                    // On cancel the view snaps straight to its final place.
                    ViewCompat.setTranslationX(view, 0);
                }

                @Override
                public void onAnimationEnd(View view) {
                    // Translation already sits at 0 here, so only the bookkeeping is left.
                    animation.setListener(null);
                    dispatchAddFinished(holder);
                    addAnimations.remove(holder);
                    dispatchFinishedWhenDone();
                }
            }).start();
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
            int fromLeft, int fromTop, int toLeft, int toTop) {

        // With the same holder on both sides only its bounds changed, so the change is handled as
        // a move.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromLeft, fromTop, toLeft, toTop);
        } else {
            resetAnimation(oldHolder);
            resetAnimation(newHolder);
            // Both holders are cast to ViewHolderUserAvatar, so any other holder type throws
            // ClassCastException here.
            boolean isNewUserAnonymous = ((ViewHolderUserAvatar)newHolder).isNumberedAvatar();
            boolean isOldUserAnonymous = ((ViewHolderUserAvatar)oldHolder).isNumberedAvatar();
            boolean isRemoving = UserAvatarRecyclerViewAdapter.IS_REMOVING;
            ChangeInfo changeInfo = new ChangeInfo(oldHolder, newHolder);

            // The direction is 1 while removing, so the new view starts one width to the right;
            // while adding it is -1 and starts one width to the left.
            int direction = isRemoving ? 1 : -1;

            // Both alphas are reset to 1 first so an earlier hide does not carry over; when
            // ADD_POSITION is not below MAX_ITEMS no view is placed and the change runs with
            // ChangeInfo's own targets.
            if (UserAvatarRecyclerViewAdapter.ADD_POSITION < UserAvatarRecyclerViewAdapter.MAX_ITEMS) {

                ViewCompat.setAlpha(newHolder.itemView, 1);
                ViewCompat.setAlpha(oldHolder.itemView, 1);

                // Three slot ranges are handled: positions below MAX_ITEMS - 2, the last slot
                // MAX_ITEMS - 1, and the slot just before it; with MAX_ITEMS 5 these are 0–2, 4
                // and 3, and a holder with no position (-1) takes the first branch.
                if (newHolder.getAdapterPosition() < UserAvatarRecyclerViewAdapter.MAX_ITEMS - 2) {
                    // The old view is hidden, except in slot 0 during a removal, where it instead
                    // slides out to the left by its width plus paddingOffset.
                    if (newHolder.getAdapterPosition() > 0 || !isRemoving) {
                        ViewCompat.setAlpha(oldHolder.itemView, 0);
                    } else {
                        if (isRemoving) {
                            changeInfo.toXOld = -oldHolder.itemView.getWidth() - paddingOffset;
                        }
                    }
                    ViewCompat.setTranslationY(newHolder.itemView, newHolder.getAdapterPosition());
                    ViewCompat.setTranslationX(newHolder.itemView, direction * newHolder.itemView.getWidth());
                } else if (newHolder.getAdapterPosition() == UserAvatarRecyclerViewAdapter.MAX_ITEMS - 1) {

                    ViewCompat.setTranslationY(oldHolder.itemView, 0);
                    ViewCompat.setTranslationY(newHolder.itemView, newHolder.getAdapterPosition());
                    // The new view slides in only when a numbered avatar is added over a
                    // non-numbered one; during a removal with ALL_ITEMS_COUNT at most MAX_ITEMS
                    // the old view is hidden and the new one stays in place.
                    if (isRemoving || !isNewUserAnonymous || isOldUserAnonymous) {
                        if (isRemoving && UserAvatarRecyclerViewAdapter.ALL_ITEMS_COUNT <= UserAvatarRecyclerViewAdapter.MAX_ITEMS) {
                            ViewCompat.setAlpha(oldHolder.itemView, 0);
                            ViewCompat.setTranslationY(newHolder.itemView, 0);
                        }

                    } else {
                            ViewCompat.setTranslationX(newHolder.itemView, direction * newHolder.itemView.getWidth());
                    }

                } else if (newHolder.getAdapterPosition() == UserAvatarRecyclerViewAdapter.MAX_ITEMS - 2) {
                    // When adding with more than MAX_ITEMS + 1 items in all (at least 7 for
                    // MAX_ITEMS 5), the old view slides right by its width plus paddingOffset;
                    // otherwise it is hidden. In both cases the new view enters from one width
                    // away.
                    if (!isRemoving && UserAvatarRecyclerViewAdapter.ALL_ITEMS_COUNT > UserAvatarRecyclerViewAdapter.MAX_ITEMS + 1) {
                        changeInfo.toXOld = oldHolder.itemView.getWidth() + paddingOffset;
                        ViewCompat.setTranslationY(newHolder.itemView, newHolder.getAdapterPosition());
                        ViewCompat.setTranslationX(newHolder.itemView, direction * newHolder.itemView.getWidth());
                    } else {
                            ViewCompat.setAlpha(oldHolder.itemView, 0);
                            ViewCompat.setTranslationY(newHolder.itemView, newHolder.getAdapterPosition());
                            ViewCompat.setTranslationX(newHolder.itemView, direction * newHolder.itemView.getWidth());
                    }
                }

            }

            // Queued for animateChangeImpl; returning true asks RecyclerView to run the pending
            // animations.
            pendingChanges.add(changeInfo);
            return true;
        }
    }

    @Override
    protected void animateChangeImpl(final ChangeInfo changeInfo) {
        if (changeInfo != null) {
            // The old holder moves to toXOld and the new holder to toXNew; each animator starts
            // only if the builder returned one.
            ViewPropertyAnimatorCompat oldItemStrategy = getChangeAnimator(changeInfo.newHolder, changeInfo.oldHolder, true, changeInfo.toXOld);
            if (oldItemStrategy != null) {
                oldItemStrategy.start();
            }
            ViewPropertyAnimatorCompat newItemStrategy = getChangeAnimator(changeInfo.newHolder, changeInfo.oldHolder, false, changeInfo.toXNew);
            if (newItemStrategy != null) {
                newItemStrategy.start();
            }
        }
    }

    private void setPaddingOffset(Context context) {
        // Converted once here because the Context is needed only at construction.
        paddingOffset = DimensionUtil.dpToPx(context, PADDING_OFFSET_DP);
    }

    /**
     * Adds the chosen holder to changeAnimations and returns an unstarted animator toward toX with
     * the change duration; the caller must start it.
     */
    private ViewPropertyAnimatorCompat getChangeAnimator(final RecyclerView.ViewHolder newHolder, final RecyclerView.ViewHolder oldHolder,
            final boolean isOldItem, final int toX) {

        if (newHolder != null || oldHolder != null) {

            final RecyclerView.ViewHolder viewHolder = isOldItem ? oldHolder : newHolder;
            final ViewPropertyAnimatorCompat viewPropertyAnimator = ViewCompat.animate(viewHolder.itemView);

            changeAnimations.add(viewHolder);

            return viewPropertyAnimator
                .translationX(toX)
                .setDuration(getChangeDuration())
                .setInterpolator(interpolator)
                .setListener(new VpaListenerAdapter() {

                    @Override
                    public void onAnimationStart(View view) {
                        dispatchChangeStarting(viewHolder, isOldItem);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        viewPropertyAnimator.setListener(null);
                        // On end the old view goes back to full alpha and translationX 0, ready
                        // for reuse, while the new view keeps toX.
                        ViewCompat.setAlpha(viewHolder.itemView, 1);
                        ViewCompat.setTranslationX(viewHolder.itemView, isOldItem ? 0 : toX);
                        ViewCompat.setTranslationY(viewHolder.itemView, viewHolder.getAdapterPosition());
                        if (!isOldItem) {
                            // Finishing the new item also clears the old view's vertical
                            // translation.
                            ViewCompat.setTranslationY(oldHolder.itemView, 0);
                        }
                        dispatchChangeFinished(viewHolder, isOldItem);
                        changeAnimations.remove(viewHolder);
                        dispatchFinishedWhenDone();
                    }
                });
        }

        return null;
    }
}
