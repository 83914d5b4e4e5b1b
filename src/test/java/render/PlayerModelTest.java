package render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;

public class PlayerModelTest {

    // Runs for a second in 10 ms steps; gives {widest swing, times the swing changed direction}.
    private static float[] runFor1s(PlayerModel model, boolean superRun) {
        float widest = 0, turns = 0, last = model.swing;
        for (int i = 0; i < 100; i++) {
            model.animate(0.01f, superRun);
            widest = Math.max(widest, Math.abs(model.swing));
            turns += Math.signum(model.swing) != Math.signum(last) ? 1 : 0;
            last = model.swing;
        }
        return new float[]{widest, turns};
    }

    @Test
    public void limbsSwingOnlyWhileRunningAndSuperRunIsFasterAndWider() {
        PlayerModel model = new PlayerModel();
        assertEquals(0f, runFor1s(model, false)[0], 0f);

        model.setRunning(true);
        float[] run = runFor1s(model, false);
        assertEquals(PlayerModel.RUN_SWING, run[0], 1f);
        assertTrue(run[1] >= 2);

        model.resetPose();
        float[] superRun = runFor1s(model, true);
        assertEquals(PlayerModel.SUPER_RUN_SWING, superRun[0], 1f);
        assertTrue(superRun[1] > run[1]);

        model.resetPose();
        model.setRunning(false);
        assertEquals(0f, runFor1s(model, false)[0], 0f);
    }

    @Test
    public void eachLimbTurnsAgainstItsPartnerAndEveryPartIsDrawn() {
        List<Float> angles = new ArrayList<>();
        int[] draws = {0};
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (p, m, a) -> {
            if (m.getName().equals("glRotatef")) {
                angles.add((Float) a[0]);
            } else if (m.getName().equals("glDrawArrays")) {
                draws[0] += (Integer) a[2] == 36 ? 1 : 0;
            }
            return null;
        });
        PlayerModel model = new PlayerModel();
        model.setRunning(true);
        model.animate(0.1f, false);
        model.draw(gl);
        float swing = model.swing;
        assertTrue(swing > 0);
        // Right arm, left arm, right leg, left leg.
        assertEquals(List.of(-swing, swing, swing, -swing), angles);
        assertEquals(6, draws[0]);
    }
}
