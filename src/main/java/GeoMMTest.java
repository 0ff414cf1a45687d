import jahuwaldt.gl.SoftFPSAnimator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.Timer;

import net.java.games.jogl.GLCanvas;
import net.java.games.jogl.GLCapabilities;
import net.java.games.jogl.GLDrawableFactory;

/**
* This is a simple class to test the LandscapeRenderer class. 
*/

public class GeoMMTest {

	/**
	 * Static so the anonymous listeners can reach it. main must assign it before calling
	 * createControls, which reads it straight away when building the detail field.
	 */
	private static LandscapeRenderer landScape = null;
	private static JTextField lodField = null;
	private static JTextField trisRendered = null;

	/**
	* <P>
	* The main method to be run to test the LandscapeRenderer class.
	* </P>
	*
	* @param args a String[] containing the command-line parameters as stings.
	*/
	public static void main(String[] args) {

		try {

			//Create the Main Frame:
			final JFrame mainFrame = new JFrame( "GeoMipMap Landscape Renderer" );
			Container cp = mainFrame.getContentPane();
			cp.setLayout( new BorderLayout() );

			//Create the canvas:
			GLCanvas canvas = GLDrawableFactory.getFactory().createGLCanvas( new GLCapabilities() );
			cp.add( "Center", canvas );

			//Provide some debug info
			System.err.println( "CANVAS GL IS: " + canvas.getGL().getClass().getName() );
			System.err.println( "CANVAS GLU IS: " + canvas.getGLU().getClass().getName() );

			//Create and add the renderer for the landscape:
			landScape = new LandscapeRenderer();
			canvas.addGLEventListener( landScape );

			mainFrame.setSize( 640, 600 );
			
			// Create an animator that can drive the canvas at the desired frame rate
			final SoftFPSAnimator animator = new SoftFPSAnimator( canvas, 30.0 );

			//Add a window listener to exit:
			mainFrame.addWindowListener( new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					// Stop drawing before the process exits.
					animator.stop();
					System.exit(0);
				}
				// Animation runs only while the window is active and pauses when it loses focus.
				public void windowActivated(WindowEvent e) {
					animator.start();
				}
				public void windowDeactivated(WindowEvent e) {
					animator.stop();
				}
			});

			//Add a key listener to provide additional functionality:
			canvas.addKeyListener( new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					int key = e.getKeyCode();
					// Only seen while the canvas holds keyboard focus.
					if(key==KeyEvent.VK_F5 || key==KeyEvent.VK_T)
						System.out.println( "\nfps = " + animator.getFPS() );
				}
			});

			//Create the control panel:
			cp.add( "South", createControls() );

			//Show the Main frame:
			mainFrame.show();

			//Finally, start animating the landscape:
			animator.start();

		} catch (Exception e) {
			e.printStackTrace();
			// Any setup failure ends the program.
			System.exit(0);
		}

	}


	/**
	* <P>
	* Create the control panel and return it.
	* </P>
	*/
	private static JPanel createControls( ) {

		//Create the control panel and fill it:
		JPanel buttonPanel = new JPanel();

		//Create the display mode panel:
		JPanel drawModePanel = new JPanel(new GridLayout(0,1));
		drawModePanel.setBorder( BorderFactory.createTitledBorder( BorderFactory.createLineBorder(Color.black), "Drawing Mode" ) );
		ButtonGroup bg = new ButtonGroup();

		//Textured Draw Mode:
		JRadioButton rb = new JRadioButton("Textured");
		// This marks the button only. No draw mode is sent to the renderer until a button is
		// clicked.
		rb.setSelected( true );
		rb.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Mode numbers are 0 textured, 1 flat, 2 smooth, 3 wireframe. The buttons are
				// listed in a different order from these numbers.
				landScape.setDrawMode( 0 );
			}
		});
		bg.add(rb);
		drawModePanel.add(rb);

		//Smooth-Shaded Draw Mode:
		rb = new JRadioButton("Gaurad Shaded");
		rb.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				landScape.setDrawMode( 2 );
			}
		});
		bg.add(rb);
		drawModePanel.add(rb);

		//Flat-Shaded Draw Mode:
		rb = new JRadioButton("Flat Shaded");
		rb.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				landScape.setDrawMode( 1 );
			}
		});
		bg.add(rb);
		drawModePanel.add(rb);

		//Wire-Frame Draw Mode:
		rb = new JRadioButton("Wireframe");
		rb.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				landScape.setDrawMode( 3 );
			}
		});
		bg.add(rb);
		drawModePanel.add(rb);

		buttonPanel.add(drawModePanel);


		//Create the camera mode panel:
		JPanel cameraModePanel = new JPanel(new GridLayout(0,1));
		cameraModePanel.setBorder( BorderFactory.createTitledBorder( BorderFactory.createLineBorder(Color.black), "Camera Mode" ) );
		bg = new ButtonGroup();

		//Follow a fixed path:
		rb = new JRadioButton("Follow Path");
		rb.setSelected( true );
		rb.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Camera modes are 0 path, 1 observe, 2 drive, 3 fly.
				landScape.setCameraMode( 0 );
			}
		});
		bg.add(rb);
		cameraModePanel.add(rb);

		//Drive over the landscape:
		rb = new JRadioButton("Drive");
		rb.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				landScape.setCameraMode( 2 );
			}
		});
		bg.add(rb);
		cameraModePanel.add(rb);

		//Use flying mode:
		rb = new JRadioButton("Fly");
		rb.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				landScape.setCameraMode( 3 );
			}
		});
		bg.add(rb);
		cameraModePanel.add(rb);

		//Observe the algorithm:
		rb = new JRadioButton("Observe Algorithm");
		rb.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				landScape.setCameraMode( 1 );
			}
		});
		bg.add(rb);
		cameraModePanel.add(rb);

		buttonPanel.add(cameraModePanel);

		//Create the options panel:
		JPanel optionsPanel = new JPanel(new GridLayout(0,1));
		optionsPanel.setBorder( BorderFactory.createTitledBorder( BorderFactory.createLineBorder(Color.black), "Options" ) );

		//Draw/don't draw the view frustum icon
		JCheckBox cb = new JCheckBox("Draw Field of View", true);
		cb.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This flips the renderer's own flag instead of reading the box. It stays in step
				// only if both start out on, as set here.
				landScape.drawFrustum( !landScape.drawFrustum() );
			}
		});
		optionsPanel.add(cb);

		//Draw fog effects or not
		cb = new JCheckBox("Draw Fog Effects", true);
		cb.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				landScape.drawFog( !landScape.drawFog() );
			}
		});
		optionsPanel.add(cb);

		buttonPanel.add(optionsPanel);



		JPanel detailPanel = new JPanel(new GridLayout(0,1));
		detailPanel.setBorder( BorderFactory.createTitledBorder( BorderFactory.createLineBorder(Color.black), "Detail" ) );

		//Add a button to change the level of detail:
		JButton button = new JButton("Increase");
		button.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The button labelled "Increase" lowers the stored level-of-detail number by one
				// and never below 1; for example 2 becomes 1, and 1 stays 1.
				int detail = landScape.getLevelOfDetail() - 1;
				if(detail < 1) detail = 1;
				landScape.setLevelOfDetail( detail );
				lodField.setText( ""+detail );
			}
		});
		detailPanel.add(button);

		//Add a button to change the level of detail:
		button = new JButton("Decrease");
		button.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// "Decrease" raises the number by one, capped at 20; for example 19 becomes 20,
				// and 20 stays 20.
				int detail = landScape.getLevelOfDetail() + 1;
				if(detail > 20) detail = 20;
				landScape.setLevelOfDetail( detail );
				lodField.setText( ""+detail );
			}
		});
		detailPanel.add(button);

		//Add a field to show the level of detail:
		JPanel panel = new JPanel();
		panel.add( new JLabel("Level of Detail =") );
		// The leading spaces widen the field, because a JTextField with no column count takes its
		// preferred width from its first text.
		lodField = new JTextField("  "+landScape.getLevelOfDetail());
		lodField.setEditable( false );
		panel.add( lodField );
		detailPanel.add(panel);

		//Add a field to show the number of triangles rendered:
		panel = new JPanel();
		panel.add( new JLabel("# Triangles =") );
		// Seven placeholder digits reserve room for the triangle count in the panel's layout.
		trisRendered = new JTextField("0000000");
		trisRendered.setEditable( false );

		//Add a timer to update the trisRendered field once per second:
		Timer triUpdater = new Timer( 1000, new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				trisRendered.setText( ""+landScape.numTrianglesRendered() );
			}
		} );
		triUpdater.start();

		panel.add( trisRendered );
		detailPanel.add(panel);

		buttonPanel.add(detailPanel);


		return buttonPanel;
	}

}
