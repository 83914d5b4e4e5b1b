package com.quavelin.momo.minecraftmod.Views;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import render.SkinRenderer;

/**
 * The 3D skin preview. A sideways drag turns the figure one degree a dp.
 */
public class SkinGLSurfaceView extends GLSurfaceView {
    private SkinRenderer renderer;
    private float density = 1f;
    private float lastX;

    public SkinGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the renderer; an EGL config chooser must be set before. */
    public void initRenderer(SkinRenderer renderer, float density) {
        this.renderer = renderer;
        this.density = density;
        setRenderer(renderer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (renderer == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            renderer.turn((event.getX() - lastX) / density);
        }
        lastX = event.getX();
        return true;
    }
}
