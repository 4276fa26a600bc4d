/*
 * Creates four 500 ms vertical slide animations for each instance and exposes them both as public
 * fields and through getters. Horizontal offsets are zero, and vertical offsets are fractions of
 * the animated view's own height.
 */
package com.elraro.tv.ui.view.popup.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SkyAnimations
{
    public Animation upInAnim, upOutAnim, downInAnim, downOutAnim;

    public Animation getupInAnim()
    {
        return upInAnim;
    }

    public Animation getupOutAnim()
    {
        return upOutAnim;
    }

    public Animation getdownInAnim()
    {
        return downInAnim;
    }

    public Animation getdownOutAnim()
    {
        return downOutAnim;
    }

    public SkyAnimations()
    {
        initAnimation();
    }

    private void initAnimation()
    {
        int duration = 500;
        // 上下动画
        upInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        // upIn starts one full height above the view's place (-1) and slides down into it.
        upInAnim.setDuration(duration);

        // Slides from rest to one height above, so the view leaves upward.
        upOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        upOutAnim.setDuration(duration);

        // Starts one height below (1) and moves up to rest.
        downInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        downInAnim.setDuration(duration);

        // Moves from rest downward, ending one height below the view's place.
        downOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        downOutAnim.setDuration(duration);

    }

}
