/*
 * Stand-in for the ViewAnimator library (not served): the chained calls the app makes, played
 * together with the platform's property animators.
 */
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {
    private final View view;
    private final List<Animator> animators = new ArrayList<>();
    /**
     * Defaults to 300 ms in this stub, unlike the ViewAnimator library, whose default duration is
     * 3000 ms.
     */
    private long duration = 300;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator translationY(float... values) {
        animators.add(ObjectAnimator.ofFloat(view, "translationY", values));
        return this;
    }

    public ViewAnimator rotation(float... values) {
        animators.add(ObjectAnimator.ofFloat(view, "rotation", values));
        return this;
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator start() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.start();
        return this;
    }
}
