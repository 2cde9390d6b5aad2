/*
 * Extends ConstraintLayout's TimeCycleSplineSet to rotate an Android View. rotateToward adds a
 * sampled curve offset to the heading of a (deltaX, deltaY) vector. Both step methods return
 * mContinue, which sample clears when the curve value at index 1 is zero.
 */
package app.motion;

import android.view.View;

import androidx.constraintlayout.core.motion.utils.KeyCache;
import androidx.constraintlayout.core.motion.utils.TimeCycleSplineSet;

public abstract class RotationMotion extends TimeCycleSplineSet {

    public static class ViewRotator extends RotationMotion {

        @Override
        public boolean step(View view, float spatialStiffness, long dt, KeyCache cache) {
            return mContinue;
        }

        public boolean rotateToward(View view, KeyCache cache, float ease, long dt, double deltaX, double deltaY) {
            float offset = sample(ease, dt, view, cache);
            // atan2 gives the heading in radians, e.g. deltaX 1 and deltaY 1 give 45 degrees, to
            // which the offset is added.
            view.setRotation(offset + (float) Math.toDegrees(Math.atan2(deltaY, deltaX)));
            return mContinue;
        }
    }

    public float sample(float ease, long dt, View view, KeyCache cache) {
        mCurveFit.getPos(ease, mCache);
        float spatialStiffness = mCache[1];
        // A zero value ends the cycle and returns the curve value at index 2 as the offset.
        if (spatialStiffness == 0f) {
            mContinue = false;
            return mCache[2];
        }
        if (Float.isNaN(last_cycle)) {
            throw null;
        }

        // advance by the elapsed nanoseconds, wrapped to [0, 1)
        last_cycle = (float) ((last_cycle + (dt - last_time) * 1e-9 * spatialStiffness) % 1.0);
        throw null;
    }

    public abstract boolean step(View view, float spatialStiffness, long dt, KeyCache cache);
}
