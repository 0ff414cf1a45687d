// Stand-in for the JOGL 1 API: a JOGL 2 listener that hands its calls to the JOGL 1 methods.
package net.java.games.jogl;

import com.jogamp.opengl.GLAutoDrawable;

public interface GLEventListener extends com.jogamp.opengl.GLEventListener {
	void init(GLDrawable d);
	void display(GLDrawable d);
	void reshape(GLDrawable d, int x, int y, int w, int h);

	default void init(GLAutoDrawable d) { init( (GLDrawable)d ); }
	default void display(GLAutoDrawable d) { display( (GLDrawable)d ); }
	default void reshape(GLAutoDrawable d, int x, int y, int w, int h) { reshape( (GLDrawable)d, x, y, w, h ); }
	default void dispose(GLAutoDrawable d) { }
}
