package org.webrtc.videoengine;

import android.content.Context;

/**
 * Stand-in for the video renderer's factory: it hands out the plain view of GLSurfaceViewRender.
 */
public class ViERenderer {
	public static GLSurfaceViewRender CreateRenderer(Context context, boolean useOpenGLES2) {
		return new GLSurfaceViewRender(context);
	}
}
