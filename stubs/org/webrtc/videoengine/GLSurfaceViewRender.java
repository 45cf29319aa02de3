package org.webrtc.videoengine;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the video renderer's surface: a plain view, black, that the native decoder
 * would draw into.
 */
public class GLSurfaceViewRender extends View {
	public GLSurfaceViewRender(Context context) {
		super(context);
		setBackgroundColor(0xff000000);
	}
}
