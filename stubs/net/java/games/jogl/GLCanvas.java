// Stand-in for the JOGL 1 API: JOGL 2's AWT canvas; its GL hands calls to the current GL2.
package net.java.games.jogl;

public class GLCanvas extends com.jogamp.opengl.awt.GLCanvas implements GLDrawable {
	private final GL gl = (GL)java.lang.reflect.Proxy.newProxyInstance( GL.class.getClassLoader(), new Class<?>[] { GL.class },
		(p, m, a) -> (m.getDeclaringClass() == GL.class ? com.jogamp.opengl.GL2.class.getMethod( m.getName(), m.getParameterTypes() ) : m)
			.invoke( com.jogamp.opengl.GLContext.getCurrentGL(), a ) );
	private final GLU glu = new GLU();

	GLCanvas(GLCapabilities caps) { super( caps ); }
	public GL getGL() { return gl; }
	public GLU getGLU() { return glu; }
}
