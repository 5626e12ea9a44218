// Stand-in for XPopup (com.lxj.xpopup): base of the show/dismiss animations of a popup's content.
package com.lxj.xpopup.animator;

import android.view.View;

/**
 * Animates a popup's content view. A popup whose getPopupAnimator returns one runs
 * initAnimator once before the first show, animateShow on every show and animateDismiss on every
 * dismiss; the window closes after getDuration milliseconds.
 */
public abstract class PopupAnimator {
    public View targetView;
    public int animationDuration;

    public PopupAnimator() {
    }

    public PopupAnimator(View target, int animationDuration) {
        this.targetView = target;
        this.animationDuration = animationDuration;
    }

    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();

    public int getDuration() {
        return animationDuration;
    }
}
