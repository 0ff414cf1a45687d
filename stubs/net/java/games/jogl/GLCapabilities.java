// Stand-in for the JOGL 1 API: JOGL 2's capabilities with the GL2 profile.
package net.java.games.jogl;

import com.jogamp.opengl.GLProfile;

public class GLCapabilities extends com.jogamp.opengl.GLCapabilities {
	public GLCapabilities() {
		super( GLProfile.get( GLProfile.GL2 ) );
	}
}
