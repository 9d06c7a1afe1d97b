/*
 * Turns the first CameraPath section of the drawing settings into a closed Catmull-Rom spline
 * fitted to a width by height area. The spline is then sampled at 1000 evenly spaced parameter
 * steps, keeping each distance between neighbouring samples and their total length. The
 * constructor does this once; setKeyNodes followed by generateSpline rebuilds it from other
 * points.
 */
package com.lorriro.scribbleracer2.drawing;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;
import com.lorriro.scribbleracer2.file.DataFileSection;
import com.lorriro.scribbleracer2.file.DataItem;

import java.util.ArrayList;
import java.util.List;

public class DrawingPreviewPath {
    private Drawing drawing;
    private int width, height;

    private CatmullRomSpline<Vector2> catmullRomSpline;
    private Vector2 [] keyNodes;
    private int nodeCount = 1000;
    private Vector2[] nodes = new Vector2[nodeCount];
    private ArrayList<Float> nodeDistances = new ArrayList<>();
    private float pathLength = 0;

    public DrawingPreviewPath(Drawing drawing, int width, int height) {
        this.drawing = drawing;
        this.width = width;
        this.height = height;
        initNodes();
    }

    private void initNodes() {
        // Fits the mask size times maskScale into the area and keeps the factor: a 400x300 mask at
        // scale 1 in 200x200 fits as 200x150, so scale is 0.5.
        Vector2 size = Scaling.fit.apply(
                drawing.getSettings().getMask().getWidth()*drawing.getSettings().getMaskScale(),
                drawing.getSettings().getMask().getHeight()*drawing.getSettings().getMaskScale(),
                width, height);
        float scale = size.x / (drawing.getSettings().getMask().getWidth()*drawing.getSettings().getMaskScale());

        List<DataFileSection> pathSections = drawing.getSettings().getCameraPathSection().getSectionsByType("CameraPath");
        nodeDistances.clear();
        // Without a section or points no spline is built and nodeDistances stays empty, so isValid
        // is false.
        if (pathSections.size() > 0) {
            DataFileSection pathSection = pathSections.get(0);
            if (pathSection.getDataItems().size() > 0) {
                keyNodes = new Vector2[pathSection.getDataItems().size()];
                for (int i  =0; i < pathSection.getDataItems().size(); i++) {
                    // Each item's data must be a Vector2; it is copied, y is flipped against the
                    // scaled mask height and then scaled, so with the numbers above (100, 50)
                    // becomes (50, 125).
                    keyNodes[i] = new Vector2((Vector2)((DataItem)pathSection.getDataItems().get(i)).getData());
                    keyNodes[i].y = drawing.getSettings().getMask().getHeight()*drawing.getSettings().getMaskScale() - keyNodes[i].y;
                    keyNodes[i].scl(scale);
                }
                generateSpline();
            }
        }
    }

    /**
     * Needs keyNodes set. Samples are taken at t = i / 999; entry i of nodeDistances is the
     * distance from sample i - 1 to sample i, with 0 first, so the list has nodeCount entries and
     * pathLength is their sum.
     */
    public void generateSpline() {
        catmullRomSpline = new CatmullRomSpline<>(keyNodes, true);
        nodeDistances.clear();
        pathLength = 0;
        nodeDistances.add(0.0f);

        for (int i = 0; i < nodeCount; i++) {
            nodes[i] = new Vector2();
            catmullRomSpline.valueAt(nodes[i], i / (float) (nodeCount - 1));
            if (i > 0) {
                nodeDistances.add(nodes[i].dst(nodes[i - 1]));
                pathLength += nodeDistances.get(i);
            }
        }
    }

    public float getPathLength() {
        return pathLength;
    }

    public int getNodeCount() {
        return nodeCount;
    }

    public Vector2[] getNodes() {
        return nodes;
    }

    public ArrayList<Float> getNodeDistances() {
        return nodeDistances;
    }

    /**
     * True once generateSpline has run, since it adds the first distance before sampling.
     */
    public boolean isValid() {
        return nodeDistances.size() > 0;
    }

    public Vector2[] getKeyNodes() {
        return keyNodes;
    }

    public void setKeyNodes(Vector2[] keyNodes) {
        this.keyNodes = keyNodes;
    }
}
