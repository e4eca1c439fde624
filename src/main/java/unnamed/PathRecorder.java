/*
 * Records freehand strokes, keeping for each one an on-screen Path with its Paint and a Stroke
 * model whose points are stored as fractions of the current width and height, measured from an
 * offset. moveTo starts a stroke and lineTo extends the newest one; draw paints the paths and
 * getSegments returns the models. Strokes restored before a non-zero size is known are held back
 * until setSize supplies one.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class PathRecorder {
    public int height;
    public float offsetX;
    public float offsetY;
    public List<Stroke> pendingPoints;
    public List<PathRenderInfo> paths = new ArrayList();
    public int width;

    public void clear() {
        this.paths.clear();
        List<Stroke> list = this.pendingPoints;
        if (list != null) {
            list.clear();
        }
    }

    public void draw(Canvas canvas) {
        for (PathRenderInfo pathRenderInfo : this.paths) {
            canvas.drawPath(pathRenderInfo.getPath(), pathRenderInfo.getPaint());
        }
    }

    public List<Stroke> getSegments() {
        ArrayList arrayList = new ArrayList();
        for (PathRenderInfo pathRenderInfo : this.paths) {
            arrayList.add(pathRenderInfo.getModel());
        }
        return arrayList;
    }

    public void lineTo(float x, float y) {
        if (this.paths.size() > 0) {
            List<PathRenderInfo> list = this.paths;
            // Normalizes against the offset set by the latest moveTo. With width 200, offsetX 10
            // and x 110, the stored x is 0.5. Without a started stroke the point is ignored.
            list.get(list.size() - 1).getModel().addPoint((x - this.offsetX) / this.width, (y - this.offsetY) / this.height);
            List<PathRenderInfo> list2 = this.paths;
            list2.get(list2.size() - 1).getPath().lineTo(x, y);
        }
    }

    /**
     * The offsets given here replace the recorder's offsets, so later lineTo calls normalize
     * against this stroke's origin.
     */
    public void moveTo(float x, float y, Paint paint, float newOffsetX, float newOffsetY) {
        this.offsetY = newOffsetY;
        this.offsetX = newOffsetX;
        Stroke stroke = new Stroke();
        stroke.start((x - newOffsetX) / this.width, (y - newOffsetY) / this.height, paint, this.width);
        Path path = new Path();
        path.moveTo(x, y);
        this.paths.add(new PathRenderInfo(stroke, path, paint));
    }

    public void restorePoints(List<Stroke> strokes) {
        // Paths are rebuilt from the models at the current size and offset, with stroke width
        // scaled by the current width. While either dimension is zero the strokes wait in
        // pendingPoints, replacing any held before.
        if (this.width != 0 && this.height != 0) {
            for (Stroke stroke : strokes) {
                this.paths.add(new PathRenderInfo(stroke, stroke.toPath(this.width, this.height, this.offsetX, this.offsetY), new PathPaintStyle(stroke.getWidth() * this.width, stroke.getColor()).createPaint()));
            }
            return;
        }
        this.pendingPoints = strokes;
    }

    public void setSize(int width, int height, float offsetX, float offsetY) {
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // Held strokes are cleared before replay so restorePoints, now with the new size, adds
        // them as paths.
        List<Stroke> list = this.pendingPoints;
        if (list != null) {
            this.pendingPoints = null;
            restorePoints(list);
        }
    }
}
