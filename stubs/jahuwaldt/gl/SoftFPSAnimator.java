// Stand-in for the author's animator, written from its callers: draws a drawable at a soft frame rate.
package jahuwaldt.gl;

import net.java.games.jogl.GLDrawable;

public class SoftFPSAnimator {
	private final GLDrawable drawable;
	private final long period;
	private volatile Thread thread;
	private volatile double fps;

	public SoftFPSAnimator(GLDrawable drawable, double fps) {
		this.drawable = drawable;
		period = (long)(1e9 / fps);
	}
	public synchronized void start() {
		if (thread == null) {
			//Draw, sleep out the frame's time, measure:
			thread = new Thread( () -> {
				while (thread == Thread.currentThread()) {
					long t = System.nanoTime();
					drawable.display();
					try {
						Thread.sleep( Math.max( 0, period - System.nanoTime() + t ) / 1000000 );
					} catch (InterruptedException e) { }
					fps = 1e9 / (System.nanoTime() - t);
				}
			} );
			thread.start();
		}
	}
	public synchronized void stop() { thread = null; }
	public double getFPS() { return fps; }
}
