/*
 * Drives a camera along a level's camera path. loadPath reads the path points, and buildSpline
 * samples positionSpline and targetSpline into 1000 points each, keeping running lengths. Each
 * step then walks a progress value along those lengths. It finds the current sample segment,
 * blends the rotation between two neighbouring chords, and sets a velocity toward the interpolated
 * point. moveTo hands progress to the tween field, and moving keeps step from advancing it;
 * onReset clears moving once progress equals the target.
 */
package app.screen.game.race;

import com.badlogic.gdx.math.Vector2;

import d.c.a.t.a_2;
import d.c.a.t.e_2;
import d.c.a.v.a.h.r;

import java.util.List;

import app.GameConfig;
import app.RacerGame;
import app.data.DataSection;
import app.level.Drawing2;
import app.game.Level;
import app.game.physics.TrailPhysics;

public class PathCamera extends TrailPhysics {
    private Drawing2 level2;
    private a_2<Vector2> positionSpline;
    private a_2<Vector2> targetSpline;
    private Vector2[] pathPoints;
    private Vector2[] extendedPoints;
    /**
     * The sample arrays below are sized from this when the object is built, so it must stay
     * declared above them.
     */
    private int sampleCount = 1000;
    private Vector2[] samplePoints = new Vector2[sampleCount];
    private Vector2[] sampleTargets = new Vector2[sampleCount];
    private float[] segmentLengths = new float[sampleCount];
    private float totalLength = 0;
    private float totalTargetLength = 0;
    private float progress = 0;
    private float target;
    private int segment = 0;
    private Vector2 tangentA = new Vector2();
    private Vector2 axis = new Vector2();
    private float rotation = 0;
    private boolean closed;
    private r tween = new r () {
        float startProgress = 0;

        @Override
        public void c (float v) {
            // Moves progress a fraction v from where e recorded it toward target: start 100,
            // target 300 and v 0.5 give 200. The segment goes back to 0 because step only searches
            // forward from the current segment.
            setProgress(startProgress + (target - startProgress) * v);

            // Restart the segment search from the beginning.
            setSegment (0);
        }

        @Override
        public void e () {
            startProgress = progress;
        }

        @Override
        public void f () {
            super.f();

            // Snap the progress precisely to the target.
            setProgress(target);
        }
    };

    public PathCamera (RacerGame game, Level stage, Drawing2 level) {
        super (game, stage);

        level2 = level;
        loadPath ();
    }

    @Override
    public void onTurn (float delta) {
        tween.a (delta);
    }

    public void moveTo (float position) {
        // Setting moving stops step from subtracting interpolated, so only the tween changes
        // progress until onReset sees the target reached.
        target = position;
        tween.b (0.8f);
        tween.a (e_2.i);
        tween.d ();
        moving = true;
    }

    @Override
    public float getSpeedFactor () {
        return 0.5f;
    }

    @Override
    public float getMinSpeed () {
        return rotation;
    }

    @Override
    public void onReset () {
        // If we reached our target, then stop the go to functionality.
        if (progress == target) {
            stopBraking ();
            moving = false;
        }
    }

    @Override
    public void stopMoving () {
        super.stopMoving ();

        // Center the position on the first sample.
        position.a(samplePoints[0]);
        // Stores half the screen minus the first sample, the same form step aims for: sample (100,
        // 50) on an 800 by 480 screen gives (300, 190).
        position.x -= GameConfig.width * 0.5f;
        position.y -= GameConfig.height * 0.5f;
        position.x *= -1;
        position.y *= -1;

        // Reset the progress and the rotation of the camera.
        progress = 0;
        setSegment(0);
        updateRotation ();
    }

    /**
     * Sample i uses parameter i / 999, so the first sample sits at 0 and the last at 1.
     * segmentLengths[i] holds totalLength up to sample i, which step searches and interpolates
     * within. totalTargetLength sums targetSpline samples the same way and feeds getTotalLength
     * and getNormalizedProgress. Requires both point arrays from loadPath.
     */
    protected void buildSpline () {
        // Sample both splines and accumulate their lengths.
        positionSpline = new a_2<Vector2>(pathPoints, true);
        targetSpline = new a_2<Vector2>(extendedPoints, closed);
        totalLength = 0;
        totalTargetLength = 0;
        for (int i = 0; i < sampleCount; i++) {
            samplePoints[i] = new Vector2();
            positionSpline.a(samplePoints[i], i / ((float)sampleCount - 1));
            sampleTargets[i] = new Vector2();
            targetSpline.a(sampleTargets[i], i / ((float)sampleCount - 1));
            if (i > 0) {
                totalLength += samplePoints[i].e(samplePoints[i - 1]);
                segmentLengths[i] = totalLength;
                totalTargetLength += sampleTargets[i].e(sampleTargets[i - 1]);
            } else {
                segmentLengths[0] = 0;
            }
        }
    }

    public float getProgress () {
        return progress;
    }

    public float getTotalLength () {
        return totalTargetLength;
    }

    public float getNormalizedProgress () {
        // Divides by the target spline's total, while step wraps progress at the position spline's
        // totalLength.
        return progress / totalTargetLength;
    }

    /**
     * Open paths get two extra slots: slot 0 holds the last stored point and, if room remains, the
     * final slot holds the first. Example: three stored points and a playable count of 3 give five
     * slots, v2 v0 v1 v2 v0. A closed path copies the points in order, overwriting slot 0. With no
     * section or no points, no spline is built.
     */
    private void loadPath () {
        List<DataSection> sections = level2.getCameraPath().findSections ("CameraPath");
        if (sections.size () > 0) {
            DataSection path = sections.get (0);
            int totalPathPoints = level2.getPlayableCameraNodeCount();

            if (totalPathPoints == -1) {
                // If closed spline, we can just figure out the total points to use.
                totalPathPoints = path.getValues().size();
                closed = true;
            } else {
                // If exclusive spline, we have two invisible control points to smooth out
                // the first and last points of the spline interpolation.
                totalPathPoints += 2;
                closed = false;
            }

            if (path.getValues ().size () > 0) {
                pathPoints = new Vector2[path.getValues ().size ()];
                extendedPoints = new Vector2[totalPathPoints];
                extendedPoints[0] = new Vector2((Vector2)path.getValues().get(path.getValues().size() - 1).getValue());

                for (int p = 0; p < path.getValues ().size (); p++) {
                    Vector2 point = (Vector2)path.getValues ().get (p).getValue ();
                    pathPoints[p] = new Vector2(point);
                    if (closed) {
                        extendedPoints[p] = new Vector2(point);
                    } else if (p < totalPathPoints - 1) {
                        extendedPoints[p + 1] = new Vector2(point);
                    }
                }
                if (!closed && path.getValues ().size () < totalPathPoints) {
                    Vector2 point = (Vector2)path.getValues ().get (0).getValue ();
                    extendedPoints[totalPathPoints - 1] = new Vector2(point);
                }

                buildSpline ();
            }
        }
    }

    /**
     * Same blend as step for the current segment; segment must be at most sampleCount - 2 so
     * segment + 1 exists. Neighbours wrap: segment 0 borrows the last sample, and segment
     * sampleCount - 2 borrows sample 0.
     */
    private void updateRotation () {
        Vector2 prev = samplePoints[segment];
        Vector2 next = samplePoints[segment + 1];
        Vector2 prevPrev = null;
        if (segment > 0) {
            prevPrev = samplePoints[segment - 1];
        } else {
            prevPrev = samplePoints[sampleCount - 1];
        }
        Vector2 nextNext = null;
        if (segment < sampleCount - 2) {
            nextNext = samplePoints[segment + 2];
        } else {
            nextNext = samplePoints[0];
        }
        // Fraction between the two samples' running lengths: lengths 30 and 40 with progress 33
        // give 0.3.
        float segmentProgress = (progress - segmentLengths[segment]) / (segmentLengths[segment + 1] - segmentLengths[segment]);
        tangentA.a(next);
        tangentA.g(prevPrev);
        axis.c(1,0);

        // a1 comes from the chord prevPrev to next and a2 from prev to nextNext, each measured by
        // b_5 against the x axis and offset by 90.
        float a1 = tangentA.b_5(axis) + 90f;
        tangentA.a(nextNext);
        tangentA.g(prev);

        float a2 = tangentA.b_5(axis) + 90f;

        // Picks the shortest angle between the two.
        rotation = a1 + (((a2 - a1) % 360f + 540f) % 360f - 180f) * segmentProgress;
    }

    @Override
    public void step (float delta) {
        // Advance along the path unless a tween is moving the camera.
        if (moving == false) {
            progress -= interpolated;
        }

        // Wrap around.
        if (progress >= totalLength) {
            progress -= totalLength;
            setSegment(1);
        }

        // Search for the current segment.
        for (int i = segment; i < sampleCount; i++) {
            // Picks the sample before the first running length at or past progress; if none is
            // found the segment stays unchanged.
            if (segmentLengths[i] >= progress) {
                setSegment(Math.max(i - 1, 0));
                break;
            }
        }

        Vector2 prev = samplePoints[segment];
        Vector2 next = samplePoints[segment + 1];
        Vector2 prevPrev = null;
        if (segment > 0) {
            prevPrev = samplePoints[segment - 1];
        } else {
            prevPrev = samplePoints[sampleCount - 1];
        }
        Vector2 nextNext = null;
        if (segment < sampleCount - 2) {
            nextNext = samplePoints[segment + 2];
        } else {
            nextNext = samplePoints[0];
        }
        float segmentProgress = (progress - segmentLengths[segment]) / (segmentLengths[segment + 1] - segmentLengths[segment]);
        tangentA.a(next);
        tangentA.g(prevPrev);
        axis.c(1,0);

        float a1 = tangentA.b_5(axis) + 90f;
        tangentA.a(nextNext);
        tangentA.g(prev);

        // The blend maps a2 - a1 into -180 to 180: a1 350 and a2 10 give 20, so rotation runs from
        // 350 to 370 as segmentProgress goes from 0 to 1.
        float a2 = tangentA.b_5(axis) + 90f;

        // Picks the shortest angle between the two.
        rotation = a1 + (((a2 - a1) % 360f + 540f) % 360f - 180f) * segmentProgress;

        // Calculate the velocity between the current segment and the next segment.
        velocityX = (-(prev.x + ((next.x - prev.x) * segmentProgress))) + (GameConfig.width * 0.5f) - position.x;
        // Velocity is the gap from the current position to half the screen minus the point between
        // prev and next, the form stopMoving stores.
        velocityY = (-(prev.y + ((next.y - prev.y) * segmentProgress))) + (GameConfig.height * 0.5f) - position.y;
    }

    private void setProgress (float p) {
        this.progress = p;
    }

    private void setSegment (int s) {
        this.segment = s;
    }
}
