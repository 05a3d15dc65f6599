package com.github.florent37.viewanimator;

import android.view.View;

/** Part of the ViewAnimator stand-in: the callbacks of an animation. */
public interface AnimationListener {
    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }

    interface Update {
        void update(View view, float value);
    }
}
