import java.awt.event.*;
import java.nio.*;
import java.util.Random;

import com.jogamp.common.nio.Buffers;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLDrawable;
import net.java.games.jogl.GLEventListener;

/**
* <P>
* Draws a fractal landscape by geometrical mipmapping.
* </P>
*/
public class LandscapeRenderer implements GLEventListener {

	//Field side, block side, blocks a side, levels:
	private static final int N = 129, B = 16, NB = 8, L = 5;
	private static final float[] SKY = { .6f, .75f, .9f, 1 }, LIGHT = { 1, .3f, .5f, 0 }, GRASS = { .25f, .5f, .15f };

	private final float[] h = new float[N*N];
	private final float[][] err = new float[NB*NB][L];
	private final int[] step = new int[NB*NB];
	private final FloatBuffer verts = Buffers.newDirectFloatBuffer( N*N*3 ), norms = Buffers.newDirectFloatBuffer( N*N*3 ),
		texs = Buffers.newDirectFloatBuffer( N*N*2 ), view = Buffers.newDirectFloatBuffer( 9 );
	private final IntBuffer index = Buffers.newDirectIntBuffer( N*N*6 );
	private final ByteBuffer image = Buffers.newDirectByteBuffer( 128*128*3 );

	private int drawMode = 0, cameraMode = 0, levelOfDetail = 8, triangles;
	private boolean frustum = true, fog = true;

	//The viewer, and its place on the path:
	private float x, y, z, heading, pathT;

	/**
	* <P>
	* Make the landscape and each block's error at each level.
	* </P>
	*/
	public LandscapeRenderer() {
		Random random = new Random( 7 );
		//A fractal sum of random waves, each octave half as high and twice as fine:
		for (int o = 1; o < 64; o *= 2)
			for (int w = 0; w < 4; w++) {
				double a = random.nextDouble()*7, p = random.nextDouble()*7;
				for (int i = 0; i < N*N; i++)
					h[i] += 6f/o*Math.sin( o*.06*(i%N*Math.cos( a ) + i/N*Math.sin( a )) + p );
			}
		float min = 1e9f, max = -1e9f;
		for (float v : h) { min = Math.min( min, v ); max = Math.max( max, v ); }

		for (int r = 0; r < N; r++)
			for (int c = 0; c < N; c++) {
				int i = r*N + c;
				float nx = height( r, c-1 ) - height( r, c+1 ), nz = height( r-1, c ) - height( r+1, c );
				verts.put( i*3, c ).put( i*3+1, h[i] ).put( i*3+2, r );
				norms.put( i*3, nx ).put( i*3+1, 2 ).put( i*3+2, nz );
				texs.put( i*2, c/128f ).put( i*2+1, r/128f );

				//The texture: green valleys to white peaks:
				float t = (h[i] - min)/(max - min);
				for (int k = 0; k < 3 && r < 128 && c < 128; k++)
					image.put( (r*128 + c)*3 + k, (byte)(255*(GRASS[k] + (1 - GRASS[k])*t*t)) );
			}

		//Each block's largest height difference at each level:
		for (int b = 0; b < NB*NB; b++)
			for (int l = 1; l < L; l++)
				for (int r = b/NB*B; r <= b/NB*B + B; r++)
					for (int c = b%NB*B; c <= b%NB*B + B; c++)
						err[b][l] = Math.max( err[b][l], Math.abs( h[r*N+c] - coarse( r, c, 1 << l ) ) );
	}

	//The height at row r and column c, each held to the field:
	private float height(int r, int c) {
		return h[Math.max( 0, Math.min( N-1, r ) )*N + Math.max( 0, Math.min( N-1, c ) )];
	}

	//The height at (r,c) drawn with every s-th vertex, each cell cut along its diagonal:
	private float coarse(int r, int c, int s) {
		int r0 = Math.min( r - r%s, N-1-s ), c0 = Math.min( c - c%s, N-1-s );
		float fr = (r - r0)/(float)s, fc = (c - c0)/(float)s;
		float h00 = h[r0*N+c0], h01 = h[r0*N+c0+s], h10 = h[(r0+s)*N+c0], h11 = h[(r0+s)*N+c0+s];
		return fc >= fr ? h00 + fc*(h01 - h00) + fr*(h11 - h01) : h00 + fr*(h10 - h00) + fc*(h11 - h10);
	}

	public void setDrawMode(int mode) { drawMode = mode; }
	public void setCameraMode(int mode) { cameraMode = mode; }
	public void drawFrustum(boolean flag) { frustum = flag; }
	public boolean drawFrustum() { return frustum; }
	public void drawFog(boolean flag) { fog = flag; }
	public boolean drawFog() { return fog; }
	public int getLevelOfDetail() { return levelOfDetail; }
	public void setLevelOfDetail(int detail) { levelOfDetail = detail; }
	public int numTrianglesRendered() { return triangles; }

	/**
	* <P>
	* Set up GL and the keys that move the viewer.
	* </P>
	*/
	public void init(GLDrawable drawable) {
		GL gl = drawable.getGL();
		gl.glClearColor( SKY[0], SKY[1], SKY[2], 1 );
		gl.glEnable( GL.GL_LIGHT0 );
		gl.glEnable( GL.GL_COLOR_MATERIAL );
		gl.glEnable( GL.GL_NORMALIZE );
		gl.glFogf( GL.GL_FOG_MODE, GL.GL_LINEAR );
		gl.glFogfv( GL.GL_FOG_COLOR, SKY, 0 );
		gl.glTexParameteri( GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR );
		gl.glTexImage2D( GL.GL_TEXTURE_2D, 0, GL.GL_RGB, 128, 128, 0, GL.GL_RGB, GL.GL_UNSIGNED_BYTE, image );
		gl.glEnableClientState( GL.GL_VERTEX_ARRAY );
		gl.glEnableClientState( GL.GL_NORMAL_ARRAY );
		gl.glEnableClientState( GL.GL_TEXTURE_COORD_ARRAY );

		drawable.addKeyListener( new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				int key = e.getKeyCode();
				float move = key == KeyEvent.VK_UP ? 1 : key == KeyEvent.VK_DOWN ? -1 : 0;
				heading += key == KeyEvent.VK_RIGHT ? .1f : key == KeyEvent.VK_LEFT ? -.1f : 0;
				if (cameraMode == 3) y += key == KeyEvent.VK_PAGE_UP ? 2 : key == KeyEvent.VK_PAGE_DOWN ? -2 : 0;
				x = Math.max( 1, Math.min( N-2, x + move*(float)Math.cos( heading ) ) );
				z = Math.max( 1, Math.min( N-2, z + move*(float)Math.sin( heading ) ) );
			}
		});
	}

	/**
	* <P>
	* Fit the projection to the canvas.
	* </P>
	*/
	public void reshape(GLDrawable drawable, int x, int y, int width, int height) {
		GL gl = drawable.getGL();
		gl.glMatrixMode( GL.GL_PROJECTION );
		gl.glLoadIdentity();
		drawable.getGLU().gluPerspective( 60, width/(double)Math.max( 1, height ), .5, 500 );
		gl.glMatrixMode( GL.GL_MODELVIEW );
	}

	/**
	* <P>
	* Move the viewer, choose each block's level and draw.
	* </P>
	*/
	public void display(GLDrawable drawable) {
		GL gl = drawable.getGL();
		gl.glClear( GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT );
		gl.glLoadIdentity();

		//Move the viewer along the path, and above the ground:
		if (cameraMode < 2) {
			pathT += .005f;
			x = N/2 + 40*(float)Math.cos( pathT );
			z = N/2 + 40*(float)Math.sin( pathT );
			heading = pathT + (float)Math.PI/2;
		}
		float ground = -1e9f;
		for (int k = 0; k < 4; k++) ground = Math.max( ground, height( (int)z + k/2, (int)x + k%2 ) );
		y = cameraMode == 3 ? Math.max( y, ground + 1 ) : y + (ground + 4 - y)*.2f;
		if (cameraMode == 1)
			drawable.getGLU().gluLookAt( N/2, 110, N + 40, N/2, 0, N/2, 0, 1, 0 );
		else
			drawable.getGLU().gluLookAt( x, y, z, x + Math.cos( heading ), y - .3, z + Math.sin( heading ), 0, 1, 0 );
		gl.glLightfv( GL.GL_LIGHT0, GL.GL_POSITION, LIGHT, 0 );

		int[] caps = { GL.GL_DEPTH_TEST, GL.GL_FOG, GL.GL_TEXTURE_2D, GL.GL_LIGHTING };
		boolean[] on = { true, fog, drawMode == 0, drawMode != 3 };
		for (int k = 0; k < 4; k++)
			if (on[k]) gl.glEnable( caps[k] ); else gl.glDisable( caps[k] );
		gl.glFogf( GL.GL_FOG_START, cameraMode == 1 ? 100 : 20 );
		gl.glFogf( GL.GL_FOG_END, cameraMode == 1 ? 220 : 120 );
		gl.glShadeModel( drawMode == 1 ? GL.GL_FLAT : GL.GL_SMOOTH );
		gl.glPolygonMode( GL.GL_FRONT_AND_BACK, drawMode == 3 ? GL.GL_LINE : GL.GL_FILL );
		gl.glColor4f( drawMode == 0 ? 1 : .5f, drawMode == 0 ? 1 : .8f, drawMode == 0 ? 1 : .4f, 1 );

		//Each block's level: the coarsest whose error, seen from the viewer, is allowed:
		for (int b = 0; b < NB*NB; b++) {
			int r = b/NB*B + B/2, c = b%NB*B + B/2, l = L-1;
			double dist = Math.hypot( Math.hypot( c - x, r - z ), height( r, c ) - y );
			while (l > 0 && err[b][l]*350 > levelOfDetail*dist) l--;
			step[b] = 1 << l;
		}

		index.clear();
		for (int b = 0; b < NB*NB; b++) {
			int br = b/NB*B, bc = b%NB*B, s = step[b];
			//No cracks: edges take the heights of the coarser block beside them:
			for (int e = 0; e < 4; e++) {
				int n = b + (e == 0 ? -NB : e == 1 ? NB : e == 2 ? -1 : 1);
				int t = (e < 2 ? n >= 0 && n < NB*NB : n/NB == b/NB && n >= 0) ? Math.max( s, step[n] ) : s;
				for (int k = 0; k <= B; k++) {
					int r = br + (e < 2 ? e*B : k), c = bc + (e < 2 ? k : (e-2)*B);
					verts.put( (r*N+c)*3 + 1, coarse( r, c, t ) );
				}
			}
			//Two triangles a cell:
			for (int r = br; r < br + B; r += s)
				for (int c = bc; c < bc + B; c += s) {
					int i = r*N + c;
					index.put( i ).put( i+s ).put( i+s*N+s ).put( i ).put( i+s*N+s ).put( i+s*N );
				}
		}
		index.flip();
		triangles = index.limit()/3;
		gl.glVertexPointer( 3, GL.GL_FLOAT, 0, verts );
		gl.glNormalPointer( GL.GL_FLOAT, 0, norms );
		gl.glTexCoordPointer( 2, GL.GL_FLOAT, 0, texs );
		gl.glDrawElements( GL.GL_TRIANGLES, index.limit(), GL.GL_UNSIGNED_INT, index );

		//The viewer and its field of view:
		if (cameraMode == 1 && frustum) {
			view.put( 0, x ).put( 1, y ).put( 2, z );
			for (int k = 1; k < 3; k++) {
				double side = heading + (k*2 - 3)*.7;
				view.put( k*3, x + 40*(float)Math.cos( side ) ).put( k*3+1, y ).put( k*3+2, z + 40*(float)Math.sin( side ) );
			}
			for (int cap : caps)
				gl.glDisable( cap );
			gl.glColor4f( 1, 0, 0, 1 );
			gl.glVertexPointer( 3, GL.GL_FLOAT, 0, view );
			gl.glDrawArrays( GL.GL_LINE_LOOP, 0, 3 );
		}
	}

}
