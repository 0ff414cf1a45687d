// Stand-in for the JOGL 1 API: what a listener and the animator see of the canvas.
package net.java.games.jogl;

public interface GLDrawable {
	GL getGL();
	GLU getGLU();
	void display();
	void addKeyListener(java.awt.event.KeyListener l);
}
