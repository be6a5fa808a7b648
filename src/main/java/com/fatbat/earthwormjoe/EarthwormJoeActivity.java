/*
 * Builds a GLSurfaceView driven by a GLRenderer sized from the display's pixel dimensions, then
 * passes lifecycle changes, touches, keys and accelerometer and orientation readings to that
 * renderer. Every input path takes the shared GLRenderer.m_lockObjectUpdate lock, so input cannot
 * interleave with an engine Update run under the same lock by the game loop thread. Pause stops
 * sensor delivery before pausing the view and renderer, and resume restarts the view and renderer
 * before registering the sensors again.
 */
package com.fatbat.earthwormjoe;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.helper.glengine.GLRenderer;
import com.helper.glengine.ScoreloopHelper;

/**
 * The game's start: shows the engine's GLSurfaceView, links Scoreloop, and hands the engine its
 * lifecycle and input. Native input calls run while holding GLRenderer.m_lockObjectUpdate.
 */
public class EarthwormJoeActivity extends Activity implements SensorEventListener {

	public GLSurfaceView m_surfaceView;
	public GLRenderer m_renderer;
	SensorManager m_sensorManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		m_surfaceView = new GLSurfaceView(this);
		// The renderer keeps this activity, and the game loop reaches m_surfaceView through it to
		// request renders.
		m_renderer = new GLRenderer(this, metrics.widthPixels, metrics.heightPixels);
		m_surfaceView.setRenderer(m_renderer);
		setContentView(m_surfaceView);
		m_sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Init stores this activity as ScoreloopHelper.s_context, which
		// COpenGLHelper.checkInternetConnection reads, so it has to run before any network check.
		ScoreloopHelper.Init(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering first keeps sensor callbacks from reaching the renderer after it has been
		// paused.
		m_sensorManager.unregisterListener(this);
		m_surfaceView.onPause();
		m_renderer.Pause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		m_surfaceView.onResume();
		m_renderer.Resume();
		// Sensors report only while the game is in front.
		m_sensorManager.registerListener(this, m_sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		m_sensorManager.registerListener(this, m_sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (GLRenderer.m_lockObjectUpdate)
		{
			// One call per pointer, with the pointer's index.
			for (int i = 0; i < event.getPointerCount(); i++) {
				// getActionMasked strips the pointer index bits, so every pointer is sent the same
				// action; a two-pointer ACTION_MOVE gives calls for index 0 and index 1, both with
				// action 2.
				m_renderer.OnTouchEvent(i, event.getActionMasked(), event.getX(i), event.getY(i), event.getTouchMajor(i), event.getTouchMinor(i));
			}
		}
		// Returns true whether or not the engine used the touch.
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When neither the engine nor the back-key rule takes the key, the platform default
		// decides; for KEYCODE_A that makes dispatch return false.
		return OnKey(keyCode, true) || super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return OnKey(keyCode, false) || super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Back that the engine does not handle quits: the next frame terminates the engine and
	 * finishes the activity.
	 */
	private boolean OnKey(int keyCode, boolean pressed) {
		synchronized (GLRenderer.m_lockObjectUpdate)
		{
			// The engine is asked first, so an engine that handles back keeps the game running.
			if (m_renderer.OnKeyEvent(keyCode, pressed)) return true;
			if (keyCode != KeyEvent.KEYCODE_BACK) return false;
			m_renderer.m_gameQuit = true;
			return true;
		}
	}
	
	public void onSensorChanged(SensorEvent event) {
		synchronized (GLRenderer.m_lockObjectUpdate)
		{
			// Only the two registered sensor types arrive here, so anything that is not an
			// accelerometer reading is treated as orientation.
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
				m_renderer.OnAccelerometerEvent(event.values[0], event.values[1], event.values[2], event.timestamp);
			else
				m_renderer.OnOrientationEvent(event.values[0], event.values[1], event.values[2], event.timestamp);
		}
	}
	
	/**
	 * Accuracy changes are not passed to the engine.
	 */
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
