/*
 * Lets a class implement two plain scroll methods and still receive RecyclerView scroll events:
 * RecyclerView calls the Relay, which forwards the state or the deltas.
 */
package com.alrovio.mobile.android.htravel.Listener;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView's scroll callbacks in their earlier interface form, without the RecyclerView.
 * RecyclerView takes a listener object, so implementers register a Relay that hands the calls on.
 */
public interface RecyclerScrollListener {
    void onScrollStateChanged(int newState);
    void onScrolled(int dx, int dy);

    class Relay extends RecyclerView.OnScrollListener {
        private final RecyclerScrollListener listener;

        /**
         * listener must not be null; each callback calls it directly without a check.
         */
        public Relay(RecyclerScrollListener listener) {
            this.listener = listener;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The RecyclerView argument is dropped here, so implementers cannot tell which list
            // scrolled.
            listener.onScrollStateChanged(newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            listener.onScrolled(dx, dy);
        }
    }
}
