/*
 * Turns a drawing's camera path into a dense, evenly parameterised list of points with the length
 * of each step between them. The constructor reads the control points from the first CameraPath
 * section of the drawing data and flips and scales them into screen space using the given width
 * and height. It then builds a CatmullRomSpline and samples it into samples, distances and
 * totalLength. The getters hand out these arrays and lists directly, so callers share the same
 * distances list that a reload clears and refills.
 */
package app.level;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

import app.data.DataSection;
import d.c.a.t.CatmullRomSpline;

import java.util.ArrayList;
import java.util.List;

public class CameraPathSampler
{
    public Drawing drawing;
    public int width;
    public int height;
    public CatmullRomSpline<Vector2> spline;
    public Vector2[] controlPoints;
    /**
     * sampleCount must not grow after construction, because samples is allocated from it once when
     * the object is created.
     */
    public int sampleCount = 1000;
    public Vector2[] samples = new Vector2[sampleCount];
    public ArrayList<Float> distances = new ArrayList<Float>();
    public float totalLength = 0;

    public CameraPathSampler(Drawing drawing, int width, int height)
    {
        this.drawing = drawing;
        this.width = width;
        this.height = height;

        loadControlPoints();
    }

    public void buildSamples()
    {
        // Requires controlPoints to be set; loadControlPoints calls this only after it has filled
        // them.
        spline = new CatmullRomSpline<Vector2>(controlPoints, true);

        // The leading 0 keeps distances aligned with samples: distances.get(s) is the gap from
        // sample s-1 to s, and one build leaves sampleCount entries. The list only starts empty
        // when the call comes through loadControlPoints, which clears it first.
        distances.add(0.0f);

        for (int s = 0; s < sampleCount; s++)
        {
            samples[s] = new Vector2();
            // The parameter runs from 0 at s = 0 to 1 at s = sampleCount - 1, so with 1000 samples
            // each step is 1/999.
            spline.a(samples[s], s / (float)(sampleCount - 1));

            if (s > 0)
            {
                // distance between this sample and the previous one
                distances.add(samples[s].e(samples[s - 1]));
                totalLength += distances.get(s);
            }
        }
    }

    public int getSampleCount()
    {
        return sampleCount;
    }

    public ArrayList<Float> getDistances()
    {
        return distances;
    }

    public Vector2[] getSamples()
    {
        return samples;
    }

    public float getTotalLength()
    {
        return totalLength;
    }

    public final void loadControlPoints()
    {
        // drawingScale takes the x of the Scaling.fit result for the scaled mask against width and
        // height, and divides it by the first scaled mask measure. The result is one factor that
        // is applied to every control point.
        float drawingScale = Scaling.fit.a(drawing.getDrawingData().getMask().A() * drawing.getDrawingData().getMaskScale(),
                drawing.getDrawingData().getMask().y() * drawing.getDrawingData().getMaskScale(),
                width,
                height).x / (drawing.getDrawingData().getMask().A() * drawing.getDrawingData().getMaskScale());

        List<DataSection> containerNode = drawing.getDrawingData().getCameraPath().getSections("CameraPath");
        // These are reset before the checks below. With no CameraPath section or no values, the
        // old samples stay, but distances is empty, totalLength is 0 and hasDistances reports
        // false.
        distances.clear();
        totalLength = 0;
        if (containerNode.size() > 0)
        {
            DataSection firstContainer = containerNode.get(0);
            if (firstContainer.getValues().size() > 0)
            {
                controlPoints = new Vector2[firstContainer.getValues().size()];
                for (int i = 0; i < firstContainer.getValues().size(); i++)
                {
                    // The new Vector2 copies the stored value, so the flip and scale below leave
                    // the data section's own vector unchanged.
                    controlPoints[i] = new Vector2((Vector2) firstContainer.getValues().get(i).getValue());
                    // flip y so the path matches the mask's orientation, then scale to the screen
                    controlPoints[i].y = drawing.getDrawingData().getMask().y() * drawing.getDrawingData().getMaskScale() - controlPoints[i].y;
                    controlPoints[i].a(drawingScale);
                }
                buildSamples();
            }
        }
    }

    public boolean hasDistances()
    {
        return distances.size() > 0;
    }
}
