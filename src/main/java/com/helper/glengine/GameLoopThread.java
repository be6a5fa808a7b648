package com.helper.glengine;

/**
 * The fixed-timestep loop that GLRenderer.SetFPS starts. Each step of 1 / m_fps seconds updates the
 * engine under m_lockObjectUpdate and requests a render, unless the last one is still pending:
 * onDrawFrame clears m_render once it has rendered.
 */
public class GameLoopThread extends Thread {

	public static volatile boolean m_render = false;
	private volatile boolean m_running = false;
	private GLRenderer m_renderer;
	
	public GameLoopThread(GLRenderer renderer) {
		m_renderer = renderer;
	}
	
	public void setRunning(boolean running) {
		m_running = running;
	}
	
	@Override
	public void run() {
		while (m_running) {
			float fps = m_renderer.m_fps;
			long stepEnd = System.nanoTime() + (long) (1000000000 / fps);
			if (!m_render) {
				synchronized (GLRenderer.m_lockObjectUpdate)
				{
					// StopThread runs under the lock, so no update follows it.
					if (!m_running) return;
					m_renderer.Update(1 / fps);
					m_render = true;
				}
				m_renderer.m_activity.m_surfaceView.requestRender();
			}
			long wait = (stepEnd - System.nanoTime()) / 1000000;
			try {
				if (wait > 0) sleep(wait);
			}
			catch (InterruptedException e) {
				return;
			}
		}
	}
}
