package com.github.florent37.viewanimator;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Stands in for com.github.florent37:viewanimator (not served): the builder calls this project
 * makes, run as one AnimatorSet of ObjectAnimators/ValueAnimators.
 */
public class ViewAnimator {
    final AnimatorSet animatorSet = new AnimatorSet();

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(new ViewAnimator(), views);
    }
}
