/*
 * Builds a looping frame animation from numbered drawable resources chosen by a style constant.
 * The constructor looks each frame up by name at runtime and appends it, so the drawable is ready
 * to hand to a view such as a progress bar, as LoadingDialog does.
 */
package com.garrelor.money.android.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

public class LoadingAnimation extends AnimationDrawable {
    /**
     * 环形(Circle)动画风格标识
     */
    public static final int ANIMA_STYLE_CIRCLE = 1;
    /**
     * 横线(Horizontal line)动画风格标识
     */
    public static final int ANIMA_STYLE_HORI = 2;
    /**
     * 另一种环形(Circle)动画风格标识
     */
    public static final int ANIMA_STYLE_CIRCLE_2 = 3;
    /**
     * 按钮加载(botton_load)动画风格标识
     */
    public static final int ANIMA_STYLE_BUTTON_LOAD = 4;

    /**
     * Circle animation image number
     */
    private static final int ANI_NUMBER_STYLE_CIRCLE = 12;
    /**
     * Horizontal animation image number
     */
    private static final int ANI_NUMBER_STYLE_HORI = 7;

    public LoadingAnimation(Context vContext, int animaStyle) {

        switch (animaStyle) {
            case ANIMA_STYLE_HORI:
                break;
            case ANIMA_STYLE_CIRCLE:
            case ANIMA_STYLE_CIRCLE_2:
                // Both circle styles load 12 frames shown 80 ms each, about 0.96 s per cycle;
                // CIRCLE_2 takes loading_1 to loading_12, while CIRCLE takes loading_circle_1 to
                // loading_circle_12.
                for (int i = 0; i < ANI_NUMBER_STYLE_CIRCLE; i++) {

                    Drawable frame;

                    if (animaStyle == ANIMA_STYLE_CIRCLE_2) {
                        frame = vContext.getResources().getDrawable(
                                vContext.getResources().getIdentifier("loading_" + (i + 1), "drawable", vContext.getPackageName()));
                    } else {
                        frame = vContext.getResources().getDrawable(
                                vContext.getResources().getIdentifier("loading_circle_" + (i + 1), "drawable", vContext.getPackageName()));
                    }

                    addFrame(frame, 80);
                }
                break;
            case ANIMA_STYLE_BUTTON_LOAD:
                // The button style reuses the horizontal frame count, loading botton_load_1
                // through botton_load_7 at 100 ms each, so one cycle lasts 0.7 s.
                for (int i = 0; i < ANI_NUMBER_STYLE_HORI; i++) {

                    Drawable frame = vContext.getResources().getDrawable(
                            vContext.getResources().getIdentifier("botton_load_" + (i + 1), "drawable", vContext.getPackageName()));

                    addFrame(frame, 100);
                }
                break;

        }

        // Not one-shot, so the cycle repeats until the animation is stopped.
        setOneShot(false);
    }
}
