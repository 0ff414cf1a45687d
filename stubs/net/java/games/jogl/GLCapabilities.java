// Stand-in for the JOGL 1 API: JOGL 2's capabilities with the GL2 profile.
package net.java.games.jogl;

public class GLCapabilities extends com.jogamp.opengl.GLCapabilities {
	public GLCapabilities() { super( com.jogamp.opengl.GLProfile.get( "GL2" ) ); }
}
