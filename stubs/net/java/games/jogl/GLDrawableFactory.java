// Stand-in for the JOGL 1 API: makes the canvas.
package net.java.games.jogl;

public class GLDrawableFactory {
	public static GLDrawableFactory getFactory() { return new GLDrawableFactory(); }
	public GLCanvas createGLCanvas(GLCapabilities caps) { return new GLCanvas( caps ); }
}
