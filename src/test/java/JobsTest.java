/*
 * Drives the running landscape window through its Swing controls and canvas keys, and checks each
 * effect through screen captures, the window's text fields and captured console output. One frame,
 * canvas and Robot are made once in open and shared by every test, so fieldOfView and fog click
 * their toggle a second time to leave it as they found it. Helpers find controls by their text,
 * poll with waitFor, and treat a reading as settled once two successive readings match.
 */
import java.awt.*;
import java.awt.event.*;
import java.io.*;
import java.util.Arrays;
import java.util.function.*;
import javax.swing.*;
import org.junit.*;
import static org.junit.Assert.*;

public class JobsTest {
	static ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
	static JFrame frame;
	static Component canvas;
	static Robot robot;
	/**
	 * sky wants one exact RGB in the low 24 bits: the renderer's clear colour .6, .75, .9 times
	 * 255. red wants full red, green below 0x40 and any blue.
	 */
	static IntPredicate sky = c -> (c & 0xffffff) == 0x99bfe6, red = c -> (c & 0xffc000) == 0xff0000;

	@BeforeClass public static void open() throws AWTException {
		// Both streams are captured before main runs, so start can read the stderr banner and
		// frameRate the fps lines.
		System.setOut( new PrintStream( out, true ) );
		System.setErr( new PrintStream( err, true ) );
		GeoMMTest.main( null );
		frame = (JFrame)Frame.getFrames()[0];
		canvas = frame.getContentPane().getComponent( 0 );
		robot = new Robot();
	}

	//A button by its text, or the field after a label:
	static Component find(Container c, String text) {
		// Direct children win over nested ones: f keeps only the first nested match, but the loop
		// still scans the rest of this level. A matching label yields child 1 of its own
		// container, whatever the label's own index.
		Component f = null;
		for (Component k : c.getComponents())
			if (k instanceof AbstractButton && text.equals( ((AbstractButton)k).getText() )) return k;
			else if (k instanceof JLabel && text.equals( ((JLabel)k).getText() )) return c.getComponent( 1 );
			else if (f == null && k instanceof Container) f = find( (Container)k, text );
		return f;
	}
	static void click(String text) { ((AbstractButton)find( frame, text )).doClick(); }
	static int field(String label) { return Integer.parseInt( ((JTextField)find( frame, label )).getText().trim() ); }
	static void key(int code) { canvas.dispatchEvent( new KeyEvent( canvas, KeyEvent.KEY_PRESSED, 0, 0, code, ' ' ) ); }
	static void waitFor(BooleanSupplier done) {
		// At most 100 polls 200 ms apart, about 20 s, then the assertion fails if the condition
		// still does not hold.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) robot.delay( 200 );
		assertTrue( done.getAsBoolean() );
	}
	static int[] shot() {
		// Reads a 640×400 region starting at the canvas's top-left corner on screen.
		return robot.createScreenCapture( new Rectangle( canvas.getLocationOnScreen(), canvas.getSize() ) ).getRGB( 0, 0, 640, 400, null, 0, 640 );
	}
	//The canvas, or the triangle count, once two readings agree:
	static int[] still(int ms, Supplier<int[]> read) {
		int[][] s = { read.get() };
		// The left operand is read before the assignment, so each poll compares the previous
		// reading with a fresh one and keeps the fresh one.
		waitFor( () -> { robot.delay( ms ); return Arrays.equals( s[0], s[0] = read.get() ); } );
		return s[0];
	}
	static int[] still() { return still( 300, JobsTest::shot ); }
	static int triangles() { return still( 1100, () -> new int[] { field( "# Triangles =" ) } )[0]; }
	static void changes(int[] from) { waitFor( () -> !Arrays.equals( from, shot() ) ); }
	static double share(int[] px, IntPredicate p) { return Arrays.stream( px ).filter( p ).count()/(double)px.length; }

	@Test public void start() {
		assertEquals( new Dimension( 640, 600 ), frame.getSize() );
		assertTrue( err.toString().matches( "(?s)CANVAS GL IS: .*CANVAS GLU IS: .*" ) );
		click( "Follow Path" );
		changes( shot() );
	}

	@Test public void drawingModes() {
		click( "Drive" );
		int[] textured = still();
		click( "Gaurad Shaded" );
		int[] smooth = still();
		click( "Flat Shaded" );
		int[] flat = still();
		click( "Wireframe" );
		// Wireframe leaves faces unfilled, so sky must cover over 20 points more of the capture
		// than in the textured view.
		assertTrue( share( still(), sky ) > share( textured, sky ) + .2 );
		click( "Textured" );
		assertFalse( Arrays.equals( textured, smooth ) || Arrays.equals( smooth, flat ) );
	}

	@Test public void cameraModes() {
		click( "Drive" );
		int[] view = still();
		key( KeyEvent.VK_UP );
		changes( view );
		click( "Fly" );
		view = still();
		key( KeyEvent.VK_PAGE_UP );
		changes( view );
		click( "Observe Algorithm" );
		waitFor( () -> share( shot(), sky ) > .45 );
	}

	@Test public void fieldOfView() {
		click( "Observe Algorithm" );
		waitFor( () -> share( shot(), red ) > .001 );
		click( "Draw Field of View" );
		waitFor( () -> share( shot(), red ) == 0 );
		click( "Draw Field of View" );
	}

	@Test public void fog() {
		IntPredicate blue = c -> (c&255) > 130;
		click( "Observe Algorithm" );
		waitFor( () -> share( shot(), sky ) > .45 );
		double fogged = share( shot(), blue );
		click( "Draw Fog Effects" );
		waitFor( () -> share( shot(), blue ) < fogged - .05 );
		click( "Draw Fog Effects" );
	}

	@Test public void levelOfDetail() {
		click( "Drive" );
		// 25 presses overshoot, so the field is expected to stop at 20 going one way and at 1
		// going the other.
		for (int i = 0; i < 25; i++) click( "Decrease" );
		assertEquals( 20, field( "Level of Detail =" ) );
		int few = triangles();
		for (int i = 0; i < 25; i++) click( "Increase" );
		assertEquals( 1, field( "Level of Detail =" ) );
		assertTrue( triangles() > few );
	}

	@Test public void triangleCount() {
		waitFor( () -> field( "# Triangles =" ) > 0 );
	}

	@Test public void frameRate() {
		key( KeyEvent.VK_F5 );
		key( KeyEvent.VK_T );
		// Two occurrences of the marker split the output into three parts; only the last value
		// printed is parsed.
		waitFor( () -> out.toString().split( "fps = " ).length == 3 );
		double fps = Double.parseDouble( out.toString().replaceAll( "(?s).*fps = ", "" ).trim() );
		assertTrue( fps > 5 && fps < 35 && fps != 30 );
	}

	@Test public void window() {
		click( "Follow Path" );
		WindowListener l = frame.getWindowListeners()[0];
		// Deactivation should freeze the picture, so still must settle; activation must then make
		// it change again.
		l.windowDeactivated( null );
		int[] paused = still();
		l.windowActivated( null );
		changes( paused );
	}
}
