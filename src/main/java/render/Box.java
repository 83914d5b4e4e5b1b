package render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured box of the player figure, w x h x d skin pixels from corner (x, y, z), its faces cut
 * from a 64x32 skin at (u, v) as the skin layout places them: top and bottom in the first row,
 * then right side, front, left side and back below them.
 */
final class Box {
    private final FloatBuffer vertices = ByteBuffer.allocateDirect(36 * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private final FloatBuffer texCoords = ByteBuffer.allocateDirect(36 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    Box(int u, int v, float x, float y, float z, int w, int h, int d) {
        float x1 = x + w, y1 = y + h, z1 = z + d;
        // Each face: its corners top-left, top-right, bottom-right, bottom-left as seen from
        // outside, then its texture rectangle (left, top, width, height).
        float[][] faces = {
                {x, y1, z1, x1, y1, z1, x1, y, z1, x, y, z1, u + d, v + d, w, h},
                {x1, y1, z, x, y1, z, x, y, z, x1, y, z, u + 2 * d + w, v + d, w, h},
                {x, y1, z, x, y1, z1, x, y, z1, x, y, z, u, v + d, d, h},
                {x1, y1, z1, x1, y1, z, x1, y, z, x1, y, z1, u + d + w, v + d, d, h},
                {x, y1, z, x1, y1, z, x1, y1, z1, x, y1, z1, u + d, v, w, d},
                {x, y, z1, x1, y, z1, x1, y, z, x, y, z, u + d + w, v, w, d},
        };
        int[] corners = {0, 3, 2, 0, 2, 1};
        for (float[] face : faces) {
            for (int c : corners) {
                vertices.put(face, c * 3, 3);
                float tu = face[12] + (c == 1 || c == 2 ? face[14] : 0);
                float tv = face[13] + (c >= 2 ? face[15] : 0);
                texCoords.put(tu / 64f).put(tv / 32f);
            }
        }
        vertices.position(0);
        texCoords.position(0);
    }

    void draw(GL10 gl) {
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 36);
    }
}
