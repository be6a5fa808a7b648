/*
 * Connects a GLSurfaceView to a native 2D engine from the glengine2d library: surface callbacks
 * and lifecycle calls go to native entry points, and the Java side decides how frames are timed.
 * The first onSurfaceChanged runs native Init, and later calls only resize. When m_fps is zero or
 * below, onDrawFrame passes Update a measured delta time; when it is positive, onDrawFrame only
 * renders and a GameLoopThread is started instead. Timing and native state changes hold the static
 * m_lockObjectUpdate, which the score observers also take before calling native code. Setting
 * m_gameQuit makes the next frame terminate the engine and finish the activity.
 */
package com.helper.glengine;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.fatbat.earthwormjoe.EarthwormJoeActivity;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {

	static {
	    // Loaded in a static initializer so the native methods below are bound before any instance
	    // can call them.
	    System.loadLibrary("glengine2d");
	}
	
	/**
	 * Non-null only while fixed-rate mode is active; StopThread asks it to stop and drops the
	 * reference without joining it.
	 */
	public GameLoopThread m_gameLoopThread = null;
	/**
	 * Time of the last Update in System.nanoTime units; it is reset on init, resize and SetFPS so
	 * the next delta does not include the time spent on those.
	 */
	long m_prevTime = 0;
	public boolean m_isInitialized = false;
	/**
	 * Zero or below selects variable-timestep updates with continuous rendering; above zero
	 * selects the loop thread with on-demand rendering.
	 */
	public float m_fps = 0;
	public boolean m_gameQuit = false;
	EarthwormJoeActivity m_activity;
	
	/**
	 * screenWidth and screenHeight are not stored; the native side gets the size from
	 * onSurfaceChanged.
	 */
	public GLRenderer(EarthwormJoeActivity context, int screenWidth, int screenHeight) {
		m_activity = context;
	}
	
	public native void Init(int x, int y, int width, int height);
	public native void Update(float elapsedSeconds);
	public native void Render();
	public native void OnOrientationEvent(float x, float y, float z, long event_time);
	public native void OnAccelerometerEvent(float x, float y, float z, long event_time);
	public native void OnTouchEvent(int touch_index, int event_type, float pos_x, float pos_y,
			float size_x, float size_y);
	public native void ChangeWindowSize(int x, int y, int width, int height);
	public native void DestroyResources();
	public native void RecreateResources();
	public native void OnNativePause();
	public native void OnNativeResume();
	public native boolean OnKeyEvent(int eventType, boolean pressed);
	public native void Terminate();
	public native void SendCustomEvent(int eventId, String type, String extraParam, float extraParam2);
	public native void SetScore(int mode, int rank, int level, double score, double score2, String user, String email, boolean ourself, boolean anonymous);
	public native void RemoveScores(int mode);
	public native void SetTextLabel(String tag, boolean visible);
	public native void SetUserProps(String user, String email, boolean anonymous);
	public native void SetUserRanking(int mode, int rank, int level, double score, double score2, int total);
	
	/**
	 * Taken by this renderer and by every observer in this package around their native calls, so
	 * calls from the GL thread and the request callbacks do not interleave.
	 */
	public static final Object m_lockObjectUpdate = new Object();
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {}
	
	public void onSurfaceDestroyed() {}
	
	public void onDrawFrame(GL10 gl) {
		
		synchronized (m_lockObjectUpdate)
		{
			// Terminate runs on the GL thread under the lock, while finish is posted to the main
			// looper instead of being called from the GL thread.
			if (m_gameQuit) {
				Terminate();
				Handler mHandler = new Handler(Looper.getMainLooper());
				mHandler.post(new Runnable() {
					  public void run() {
						  m_activity.finish();
					  }
				});
			}
			else {
				if (m_fps <= 0) { // non fixed timestep. we fill update with DeltaTime
					long currTime = System.nanoTime();
					// The delta is in nanoseconds and is divided by 1e9 to get seconds, so frames
					// 16,666,667 ns apart pass t = 0.0167 to Update.
					long mDt = currTime-m_prevTime;
					m_prevTime = currTime;
					// Let's give the update step movement
					float t = mDt / 1000000000.0f;
					Update(t);
				}
				// Render runs in both timing modes, but in fixed mode no Update happens here.
				Render();
				GameLoopThread.m_render=false;	
			}
			
		}
	}
	
	/**
	 * A positive fps restarts the loop thread at the new rate; zero or below stops it and returns
	 * to continuous rendering. m_prevTime is reset so the first variable delta after the switch
	 * stays small.
	 */
	public void SetFPS(float fps)
	{
		synchronized (m_lockObjectUpdate)
		{
			if (fps <= 0) {
				StopThread();
			}
			m_fps = fps;
			m_prevTime = System.nanoTime();
			StartThread();
		}
	} 
	
	/**
	 * Reads m_fps, so callers set it first while holding the lock. Any running loop thread is
	 * stopped before a new one is made, so at most one is referenced.
	 */
	private void StartThread()
	{
		if (m_fps > 0) {
			m_activity.m_surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			
			// Initialize the game loop thread
		
			StopThread();
			m_gameLoopThread = new GameLoopThread(this);
			m_gameLoopThread.setPriority(Thread.MAX_PRIORITY);
			m_gameLoopThread.setRunning(true);
			m_gameLoopThread.start();		
		}
		else {
			m_activity.m_surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}
	}
	private void StopThread()
	{
		if (m_gameLoopThread!=null) m_gameLoopThread.setRunning(false);
		m_gameLoopThread = null;
	}
	
	/**
	 * On first call it initialises the native engine, then starts the timing mode chosen by m_fps;
	 * later calls only pass the new size.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
		synchronized (m_lockObjectUpdate)
		{
			if (m_isInitialized) {
				ChangeWindowSize(0, 0, width, height);
				m_prevTime = System.nanoTime();
			}
			else {
				Init(0, 0, width, height);
				m_isInitialized=true;
				m_prevTime = System.nanoTime();
				StartThread();
			}
		}
	}
	
	/**
	 * Stops the loop thread and switches to on-demand rendering, so nothing drives frames while
	 * paused, then notifies native code.
	 */
	public void Pause() {
		synchronized (m_lockObjectUpdate)
		{
			StopThread();
			m_activity.m_surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			OnNativePause();
		}
	}
	
	/**
	 * StartThread is skipped until the first onSurfaceChanged has run Init, so resuming before the
	 * surface exists starts no loop.
	 */
	public void Resume() {
		synchronized (m_lockObjectUpdate)
		{
			OnNativeResume();
			if (m_isInitialized) {
				StartThread();
			}
		}
	}
	
}
