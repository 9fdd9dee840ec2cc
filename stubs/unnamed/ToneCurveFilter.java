// Stands in for the GPU image-filter library's tone-curve filter; its OpenGL renderer is not rebuilt.
package unnamed;

import android.graphics.PointF;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ToneCurveFilter extends ImageFilter {

    private PointF[][] curves = new PointF[0][];

    /**
     * Reads a Photoshop curve file (.acv): version, curve count, then for each curve a point count and
     * (output, input) pairs, all big-endian 16-bit values from 0 to 255. The stream is closed.
     */
    public void loadCurve(InputStream input) {
        try (DataInputStream in = new DataInputStream(input)) {
            in.readShort();
            PointF[][] read = new PointF[in.readShort()][];
            for (int i = 0; i < read.length; i++) {
                read[i] = new PointF[in.readShort()];
                for (int j = 0; j < read[i].length; j++) {
                    float y = in.readShort() / 255f;
                    read[i][j] = new PointF(in.readShort() / 255f, y);
                }
            }
            curves = read;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
