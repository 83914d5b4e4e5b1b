package render;

import javax.microedition.khronos.opengles.GL10;

/**
 * The player figure and its pose. While running, arms and legs swing forward and back, each
 * against its partner; super run swings faster and wider. resetPose straightens the limbs.
 */
public class PlayerModel {
    static final float RUN_SPEED = 8f, SUPER_RUN_SPEED = 16f; // radians of the swing a second
    static final float RUN_SWING = 40f, SUPER_RUN_SWING = 75f; // degrees at the swing's top

    // Feet at y 0, facing +z. The player's right side is -x.
    private final Box head = new Box(0, 0, -4, 24, -4, 8, 8, 8);
    private final Box body = new Box(16, 16, -4, 12, -2, 8, 12, 4);
    private final Box rightArm = new Box(40, 16, -8, 12, -2, 4, 12, 4);
    private final Box leftArm = new Box(40, 16, 4, 12, -2, 4, 12, 4);
    private final Box rightLeg = new Box(0, 16, -4, 0, -2, 4, 12, 4);
    private final Box leftLeg = new Box(0, 16, 0, 0, -2, 4, 12, 4);

    /** Degrees the right arm and left leg stand forward; the other two stand back as far. */
    public volatile float swing;
    private volatile boolean running;
    private float phase;

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void resetPose() {
        phase = 0;
        swing = 0;
    }

    /** Moves the pose on by the given time; a figure that is not running keeps its pose. */
    public void animate(float seconds, boolean superRun) {
        if (!running) {
            return;
        }
        phase += seconds * (superRun ? SUPER_RUN_SPEED : RUN_SPEED);
        swing = (float) Math.sin(phase) * (superRun ? SUPER_RUN_SWING : RUN_SWING);
    }

    void draw(GL10 gl) {
        head.draw(gl);
        body.draw(gl);
        drawLimb(gl, rightArm, -6, 22, -swing);
        drawLimb(gl, leftArm, 6, 22, swing);
        drawLimb(gl, rightLeg, -2, 12, swing);
        drawLimb(gl, leftLeg, 2, 12, -swing);
    }

    // Turns the limb about the x axis through its shoulder or hip; a negative angle is forward.
    private void drawLimb(GL10 gl, Box limb, float pivotX, float pivotY, float angle) {
        gl.glPushMatrix();
        gl.glTranslatef(pivotX, pivotY, 0);
        gl.glRotatef(angle, 1, 0, 0);
        gl.glTranslatef(-pivotX, -pivotY, 0);
        limb.draw(gl);
        gl.glPopMatrix();
    }
}
