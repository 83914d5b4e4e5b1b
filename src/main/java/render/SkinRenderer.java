/*
 * Renders the PlayerModel with a skin texture on a GLSurfaceView. When the surface is created it
 * sets a clear colour, depth test and texturing, then uploads the skin bitmap, preferring
 * SkinTexture.resourceId over the id given to the constructor. Each frame advances the model's
 * animation by the time since the previous frame, then draws it 60 units away. The figure is
 * turned about the vertical axis by the accumulated drag angle and lowered 16 units, so the
 * 32-unit-tall figure is centred.
 */
package render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a skin as the player figure on a transparent background, turned by dragging.
 */
public class SkinRenderer implements GLSurfaceView.Renderer {
    public final PlayerModel model = new PlayerModel();
    private final Context context;
    private final int skinId;
    private volatile boolean superRun;
    /**
     * Written on the UI thread through turn and read on the render thread, hence volatile.
     */
    private volatile float turnDegrees;
    private final int[] texture = new int[1];
    private long lastFrame;

    public SkinRenderer(Context context, int skinId, boolean superRun) {
        this.context = context;
        this.skinId = skinId;
        this.superRun = superRun;
    }

    public void setSuperRun(boolean superRun) {
        this.superRun = superRun;
    }

    /** Turns the figure about its upright axis. */
    public void turn(float degrees) {
        turnDegrees += degrees;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0, 0, 0, 0);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Keeps the bitmap at the resource's own pixel size rather than scaling it by screen
        // density.
        options.inScaled = false;
        // A non-zero SkinTexture.resourceId wins. It is read only here, so a change takes effect
        // when the surface is next created.
        int id = SkinTexture.resourceId != 0 ? SkinTexture.resourceId : skinId;
        Bitmap skin = BitmapFactory.decodeResource(context.getResources(), id, options);
        gl.glGenTextures(1, texture, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
        // Nearest keeps the skin's pixels sharp.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, skin, 0);
        skin.recycle();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Math.max keeps a zero height from making the aspect ratio infinite.
        GLU.gluPerspective(gl, 45f, (float) width / Math.max(height, 1), 1f, 200f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long now = SystemClock.uptimeMillis();
        // The first frame passes 0 seconds, since lastFrame starts at 0. For example, frames at
        // 1000 and 1016 ms then advance the pose by 0.016 s.
        model.animate(lastFrame == 0 ? 0 : (now - lastFrame) / 1000f, superRun);
        lastFrame = now;

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        gl.glTranslatef(0, 0, -60);
        gl.glRotatef(turnDegrees, 0, 1, 0);
        gl.glTranslatef(0, -16, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
        model.draw(gl);
    }
}
