// Stand-in for the JOGL 1 API: the GLU of JOGL 2.
package net.java.games.jogl;

public class GLU extends com.jogamp.opengl.glu.gl2.GLUgl2 { }
