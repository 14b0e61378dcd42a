/*
 * Adds left-side slides to the default RecyclerView animator. animateRemove and animateAdd only
 * queue holders, and runPendingAnimations lets the default animator start its own work before
 * starting the slides. Every slide in flight is tracked in mRunning, and each holder is reported
 * through the dispatch calls when it starts and when it finishes. dispatchAnimationsFinished is
 * sent once isRunning finds both queues, mRunning and the default animator all empty. The
 * RecyclerView given to the constructor supplies the width used as the slide distance.
 */
package com.alrovio.mobile.android.htravel.Util;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

/**
 * DefaultItemAnimator whose removed rows slide out to the left and added rows slide in from the
 * left; moves and changes stay the default ones.
 */
public class SlideInOutLeftDefaultItemAnimator extends DefaultItemAnimator {
    private RecyclerView mRecyclerView;
    private ArrayList<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();
    private ArrayList<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();
    /**
     * Holds the holders whose slide has started and not yet ended. onAnimationEnd removes each one
     * before reporting, so isRunning can turn false on the last one.
     */
    private ArrayList<RecyclerView.ViewHolder> mRunning = new ArrayList<>();

    public SlideInOutLeftDefaultItemAnimator(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        mPendingRemovals.add(holder);
        // Returning true asks RecyclerView to call runPendingAnimations later.
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // Hidden off the left edge until runPendingAnimations slides it in.
        ViewCompat.setTranslationX(holder.itemView, -mRecyclerView.getWidth());
        mPendingAdditions.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // Taken before the removal queue is cleared below, because the additions loop still needs
        // to know whether any removals ran.
        boolean removals = !mPendingRemovals.isEmpty();
        super.runPendingAnimations();
        for (RecyclerView.ViewHolder holder : mPendingRemovals) {
            slide(holder, -mRecyclerView.getWidth(), 0, true);
        }
        mPendingRemovals.clear();
        // Additions follow the removals, as in the default animator.
        for (RecyclerView.ViewHolder holder : mPendingAdditions) {
            // Each addition moves from -width to 0, delayed by the remove duration only when
            // something was removed in this same pass.
            slide(holder, 0, removals ? getRemoveDuration() : 0, false);
        }
        mPendingAdditions.clear();
    }

    private void slide(final RecyclerView.ViewHolder holder, float toX, long delay, final boolean remove) {
        mRunning.add(holder);
        ViewCompat.animate(holder.itemView).translationX(toX)
                .setDuration(remove ? getRemoveDuration() : getAddDuration()).setStartDelay(delay)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        if (remove) dispatchRemoveStarting(holder);
                        else dispatchAddStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // The delay would otherwise stay on the view's animator for later moves.
                        ViewCompat.animate(view).setListener(null).setStartDelay(0);
                        // Resetting the translation lets a recycled holder's view appear in place;
                        // otherwise a removed view would stay at -width.
                        ViewCompat.setTranslationX(view, 0);
                        mRunning.remove(holder);
                        finished(holder, remove);
                    }
                }).start();
    }

    private void finished(RecyclerView.ViewHolder holder, boolean remove) {
        if (remove) dispatchRemoveFinished(holder);
        else dispatchAddFinished(holder);
        if (!isRunning()) dispatchAnimationsFinished();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        // Cancelling runs onAnimationEnd, which resets the view and reports the end.
        if (mRunning.contains(item)) ViewCompat.animate(item.itemView).cancel();
        // A removal that never started is reported finished at once, since its translation was
        // never changed.
        if (mPendingRemovals.remove(item)) {
            finished(item, true);
        }
        if (mPendingAdditions.remove(item)) {
            // An unstarted addition still sits at -width from animateAdd, so it is put back before
            // it is reported.
            ViewCompat.setTranslationX(item.itemView, 0);
            finished(item, false);
        }
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        // Loops over copies because endAnimation removes holders from these lists while they are
        // being iterated.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingRemovals)) endAnimation(holder);
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingAdditions)) endAnimation(holder);
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRunning)) endAnimation(holder);
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !mPendingRemovals.isEmpty() || !mPendingAdditions.isEmpty() || !mRunning.isEmpty()
                || super.isRunning();
    }
}
