/*
 * Walks a view tree depth first. It drops each ImageView's image and every view's background, so
 * the tree no longer refers to those drawables.
 */
package com.torvavo.m.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Lets go of the drawables, and so the bitmaps, that a view tree holds.
 */
public final class ViewReleaser {

    /**
     * Clears the image and background drawables of the view and of every view below it; a null
     * view is ignored.
     */
    public static void release(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        // Runs for every view, ImageView or not, because any view can hold a background.
        view.setBackgroundDrawable(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each child is visited once, and the recursion clears that child's own subtree
                // before the loop moves on.
                release(group.getChildAt(i));
            }
        }
    }
}
