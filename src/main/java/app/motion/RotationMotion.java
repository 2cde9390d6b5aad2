package app.motion;

import android.view.View;

import motion.MotionState;
import motion.MotionValue;

public abstract class RotationMotion extends MotionValue {

    public static class ViewRotator extends RotationMotion {

        @Override
        public boolean step(View view, float spatialStiffness, long dt, MotionState o) {
            // Only reports the flag; the view is moved by rotateToward.
            return animating;
        }

        public boolean rotateToward(View view, MotionState o, float ease, long dt, double deltaX, double deltaY) {
            float force = sample(ease, dt, view, o);
            // The rotation is the sampled offset plus the heading of (deltaX, deltaY) in degrees;
            // deltaX 0 and deltaY 1 give 90, so an offset of 5 yields 95.
            view.setRotation(force + (float) Math.toDegrees(Math.atan2(deltaY, deltaX)));
            return animating;
        }
    }

    public float sample(float ease, long dt, View view, MotionState o) {
        curve.evaluate(ease, values);
        float spatialStiffness = values[1];
        // Zero stiffness ends the motion and returns values[2] without touching phase.
        if (spatialStiffness == 0f) {
            animating = false;
            return values[2];
        }
        if (Float.isNaN(phase)) {
            throw null;
        }

        // advance by the elapsed nanoseconds, wrapped to [0, 1)
        phase = (float) ((phase + (dt - lastTime) * 1e-9 * spatialStiffness) % 1.0);
        throw null;
    }

    public abstract boolean step(View view, float spatialStiffness, long dt, MotionState o);
}
