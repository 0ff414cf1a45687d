// Stand-in for the JOGL 1 API: GL calls, handed on to JOGL 2's current GL2.
package net.java.games.jogl;

public interface GL extends com.jogamp.opengl.GL2ES1 {
	int GL_LINE = 0x1B01, GL_FILL = 0x1B02;
	void glPolygonMode(int face, int mode);
}
