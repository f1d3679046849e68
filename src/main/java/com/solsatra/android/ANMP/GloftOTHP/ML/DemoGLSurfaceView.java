/*
 * Connects the GL surface to native code. It installs a DemoRenderer and pauses or resumes the
 * native side as window focus changes, setting DemoRenderer.isInterrupt so the render thread idles
 * while unfocused. It also forwards touches to native code with integer pixel coordinates.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

class DemoGLSurfaceView extends GLSurfaceView 
{
	DemoRenderer mRenderer;
    public DemoGLSurfaceView(Context context) {
        super(context);

		mRenderer = new DemoRenderer(context);
        setRenderer(mRenderer);
    }


    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        if (hasFocus)
        {
            System.out.println(" nativeResume \n\n");
       	 nativeResume();
            DemoRenderer.isInterrupt = false;
        }
        else
        {
            System.out.println(" nativePause \n\n");
       	 nativePause();
            DemoRenderer.isInterrupt = true;
        }
    } 

    @Override public boolean onTouchEvent(MotionEvent e) 
    {
	int x = (int) e.getX();
	int y = (int) e.getY();
	// Down is sent as 1, up as 0 and move as 2. Any other action, such as cancel, is not
	// forwarded, but the event is still consumed by returning true so the rest of the gesture
	// keeps arriving.
	switch (e.getAction()) 
	{
	   case MotionEvent.ACTION_DOWN:
		nativeOnTouch(1, x, y, 0);
		break;
	   case MotionEvent.ACTION_UP:
		nativeOnTouch(0, x, y, 0);
		break;
	   case MotionEvent.ACTION_MOVE:
		nativeOnTouch(2, x, y, 0);
		break;
	}
	return true;
    }

    private static native void nativeOnTouch(int action,int x,int y,int z);
    private static native void nativePause();
    private static native void nativeResume();
}
