/*
 * Runs one-shot TranslateAnimations on a View and signals their end from animation listeners. The
 * bounce methods chain an outward slide into a return slide and then run the SlideCallback. The
 * show methods set VISIBLE and then call back. The hide methods set INVISIBLE with no callback.
 * The show and hide offsets come from the view's current width or height, so before layout both
 * are 0 and the motion becomes a plain 500 ms delay. Every animation here has fill disabled, and a
 * TranslateAnimation only moves where the view is drawn, not its layout position.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlideAnimations {
    /**
     * Nudges the view 100 px right and back, 250 ms each way, then calls back, 500 ms in all; the
     * offsets are absolute pixels, not dp.
     */
    public static void bounceRight(View v, SlideCallback callback) {
        // Return leg: starts drawn at +100 px and ends at offset 0, so the view finishes where it
        // began.
        TranslateAnimation bounce = new TranslateAnimation(100, 0, 0, 0);
        bounce.setDuration(250);
        // With fill disabled neither leg keeps its offset after it ends; each leg's own start and
        // end points decide where the view is drawn.
        bounce.setFillEnabled(false);
        TranslateAnimation slide = new TranslateAnimation(0, 100, 0, 0);
        slide.setDuration(250);
        slide.setFillEnabled(false);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starting the return leg from the outward leg's end keeps them in order; starting
                // both at once would let the second replace the first on the view.
                v.startAnimation(bounce);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bounce.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs only once the view is back at offset 0; a null callback throws here when
                // the animation ends.
                callback.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(slide);
    }

    /**
     * Mirror of bounceRight with negated offsets: 0 to -100 px, then -100 px back to 0, 250 ms
     * each, then the callback.
     */
    public static void bounceLeft(View v, SlideCallback callback) {
        TranslateAnimation bounce = new TranslateAnimation(-100, 0, 0, 0);
        bounce.setDuration(250);
        bounce.setFillEnabled(false);

        TranslateAnimation slide = new TranslateAnimation(0, -100, 0, 0);
        slide.setDuration(250);
        slide.setFillEnabled(false);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.startAnimation(bounce);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bounce.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                callback.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(slide);
    }

    /**
     * Slides up into place over 500 ms, starting one full height below, e.g. 200 px lower for a
     * 200 px tall view.
     */
    public static void slideUpShow(View v, SlideCallback callback) {
        TranslateAnimation slide = new TranslateAnimation(0, 0, v.getHeight(), 0);
        slide.setDuration(500);
        slide.setFillEnabled(false);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // VISIBLE is set before the callback runs, so callers always find the view shown.
                v.setVisibility(View.VISIBLE);
                callback.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(slide);
    }

    /**
     * Starts drawn one full width to the left (x = -width) and moves right into place over 500 ms.
     */
    public static void slideInFromLeftShow(View v, SlideCallback callback) {
        TranslateAnimation slide = new TranslateAnimation(-v.getWidth(), 0, 0, 0);
        slide.setDuration(500);
        slide.setFillEnabled(false);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.VISIBLE);
                callback.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(slide);
    }

    /**
     * Like slideInFromLeftShow, but it starts one width to the right (x = +width).
     */
    public static void slideInFromRightShow(View v, SlideCallback callback) {
        TranslateAnimation slide = new TranslateAnimation(v.getWidth(), 0, 0, 0);
        slide.setDuration(500);
        slide.setFillEnabled(false);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.VISIBLE);
                callback.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(slide);
    }

    /**
     * A zero-distance animation used as a 500 ms timer: nothing moves, and the view is shown and
     * the callback runs when it ends.
     */
    public static void showInPlace(View v, SlideCallback callback) {
        TranslateAnimation slide = new TranslateAnimation(0, 0, 0, 0);
        slide.setDuration(500);
        slide.setFillEnabled(false);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.VISIBLE);
                callback.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(slide);
    }

    /**
     * The same 500 ms zero-distance timer, ending with the view INVISIBLE; there is no callback,
     * so callers are not told when it finishes.
     */
    public static void hideInPlace(View v) {
        TranslateAnimation slide = new TranslateAnimation(0, 0, 0, 0);
        slide.setDuration(500);
        slide.setFillEnabled(false);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(slide);
    }

    /**
     * Moves down by the view's own height over 500 ms and then hides it; at height 0 this only
     * delays the hide.
     */
    public static void slideDownHide(View v) {
        TranslateAnimation slide = new TranslateAnimation(0, 0, 0, v.getHeight());
        slide.setDuration(500);
        slide.setFillEnabled(false);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(slide);
    }

    /**
     * Moves left by one full width, then sets INVISIBLE so the view does not reappear at its
     * layout position once the offset is dropped.
     */
    public static void slideLeftHide(View v) {
        TranslateAnimation slide = new TranslateAnimation(0, -v.getWidth(), 0, 0);
        slide.setDuration(500);
        slide.setFillEnabled(false);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(slide);
    }

    /**
     * Moves right by one full width over 500 ms, then hides the view.
     */
    public static void slideRightHide(View v) {
        TranslateAnimation slide = new TranslateAnimation(0, v.getWidth(), 0, 0);
        slide.setDuration(500);
        slide.setFillEnabled(false);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(slide);
    }

    /**
     * Run from an animation's end listener, after the view's final visibility has been set.
     */
    public interface SlideCallback {
        void run();
    }
}
