/*
 * Drives EarthwormJoeActivity under Robolectric and checks what the engine and the Scoreloop layer
 * receive. Each check clears the log, runs an action, idles the main looper and reads the log
 * lines tagged glengine2d, because Scoreloop controllers answer through posts to that looper. The
 * tests cover surface setup, the variable-step and fixed-step update paths, pause and resume,
 * input forwarding, the back key, and ScoreloopHelper's score submission, paging, user, ranking,
 * terms and leaderboard calls. Scores and terms live in the current Session, which start() resets
 * so that no test sees another test's state.
 */
package com.helper.glengine;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.ViewGroup;

import com.fatbat.earthwormjoe.EarthwormJoeActivity;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/** The game as its activity runs it; what reaches the engine is read from the engine stand-in's log. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	ActivityController<EarthwormJoeActivity> controller;
	EarthwormJoeActivity activity;
	GLRenderer renderer;

	@Before
	public void start() throws Exception {
		// each test is a new start of the game, with a new Scoreloop session
		Field session = Session.class.getDeclaredField("current");
		session.setAccessible(true);
		// Nulling the private static field makes Session.getCurrentSession build a new Session on
		// next use, which drops the scores, user and terms left behind by the previous test.
		session.set(null, null);
		// setup() runs create, start and resume, so the sensors are registered and
		// ScoreloopHelper.Init has run before each test.
		controller = Robolectric.buildActivity(EarthwormJoeActivity.class).setup();
		activity = controller.get();
		renderer = activity.m_renderer;
	}

	/** The engine calls made by the action and by what it posted to the main looper. */
	List<String> engineCalls(Runnable action) {
		// Clearing first means the returned list holds only the calls made by this action.
		ShadowLog.clear();
		action.run();
		// Idling runs the posted controller answers, without which their engine calls would not
		// yet be logged.
		shadowOf(Looper.getMainLooper()).idle();
		return engineLog();
	}

	List<String> engineLog() {
		List<String> calls = new ArrayList<>();
		// Each entry is the message text, such as "Render" or "Update 0.020000".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("glengine2d")) calls.add(item.msg);
		return calls;
	}

	/**
	 * Idles once inside the action so that the terms dialog, which is shown from a posted
	 * runnable, exists before its button is clicked; engineCalls then idles again to run whatever
	 * the answer posted.
	 */
	List<String> answerTerms(Runnable ask, int button) {
		return engineCalls(() -> {
			ask.run();
			shadowOf(Looper.getMainLooper()).idle();
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		});
	}

	int loaded(int leaderboardType, int mode) {
		int scores = 0;
		// Counts the SetScore lines, one per loaded score, among the first 10 ranks of the given
		// leaderboard type and mode.
		for (String call : engineCalls(() -> ScoreloopHelper.LoadScoresAtRank(leaderboardType, mode, 1, 10)))
			if (call.startsWith("SetScore")) scores++;
		return scores;
	}

	void offline() {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void startShowsTheViewInitsTheEngineThenResizes() {
		assertSame(activity.m_surfaceView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertSame(activity, ScoreloopHelper.s_context);
		// The first size change logs Init and a later one ChangeWindowSize; the last two numbers
		// are the new width and height.
		assertEquals(asList("Init 0 0 480 800"), engineCalls(() -> renderer.onSurfaceChanged(null, 480, 800)));
		assertEquals(asList("ChangeWindowSize 0 0 800 480"), engineCalls(() -> renderer.onSurfaceChanged(null, 800, 480)));
		// Carries no assertion: these frames after Init only need to run without throwing.
		for (int i = 0; i < 3; i++) renderer.onDrawFrame(null);
	}

	@Test
	public void variableStepFrameUpdatesWithElapsedSecondsThenRenders() throws Exception {
		renderer.onSurfaceChanged(null, 480, 800);
		// Sleeping 50 ms makes the elapsed time handed to Update at least 0.05 s, and it must stay
		// under 1 s.
		Thread.sleep(50);
		List<String> calls = engineCalls(() -> renderer.onDrawFrame(null));
		assertEquals("Render", calls.get(1));
		float elapsed = Float.parseFloat(calls.get(0).substring("Update ".length()));
		assertTrue(calls.get(0), elapsed >= 0.05f && elapsed < 1);
	}

	@Test
	public void fixedStepLoopUpdatesAndFramesOnlyRenderUntilItStops() throws Exception {
		renderer.onSurfaceChanged(null, 480, 800);
		// m_render is static and may still be true from an earlier test, which would keep the loop
		// from updating.
		GameLoopThread.m_render = false;
		// At 50 fps each fixed step is 1 / 50 = 0.02 s, so every logged Update reads 0.020000, and
		// the view switches to render-when-dirty.
		renderer.SetFPS(50);
		GameLoopThread loop = renderer.m_gameLoopThread;
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, activity.m_surfaceView.getRenderMode());
		// Waits up to 200 × 5 ms = 1 s for the loop's first update to request a render.
		for (int i = 0; i < 200 && !GameLoopThread.m_render; i++) Thread.sleep(5);
		// This frame renders and clears m_render, which lets the loop update again.
		renderer.onDrawFrame(null);
		// SetFPS(0) stops the thread and puts the view back into continuous rendering.
		renderer.SetFPS(0);
		loop.join(1000);
		assertFalse(loop.isAlive());
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, activity.m_surfaceView.getRenderMode());
		List<String> calls = engineLog();
		assertTrue(calls.toString(), calls.containsAll(asList("Update 0.020000", "Render")));
		// Every Update, including any near the drawn frame, must use the fixed step, so the frame
		// ran no variable-step update.
		for (String call : calls) if (call.startsWith("Update")) assertEquals("Update 0.020000", call);
	}

	@Test
	public void pauseStopsTheLoopAndResumeRestartsItOnceInitialized() {
		renderer.SetFPS(30);
		// Before the surface exists the engine is not initialized, so resume starts no loop even
		// though an fps was set.
		controller.pause().resume();
		assertNull(renderer.m_gameLoopThread);
		renderer.onSurfaceChanged(null, 480, 800);
		// Once the engine is initialized, pause logs only OnNativePause and drops the loop thread.
		assertEquals(asList("OnNativePause"), engineCalls(controller::pause));
		assertNull(renderer.m_gameLoopThread);
		// Resume logs OnNativeResume first and starts a new loop, which SetFPS(0) then stops.
		assertEquals("OnNativeResume", engineCalls(controller::resume).get(0));
		assertNotNull(renderer.m_gameLoopThread);
		renderer.SetFPS(0);
	}

	@Test
	public void touchesKeysAndSensorsReachTheEngine() {
		PointerProperties[] pointers = { new PointerProperties(), new PointerProperties() };
		pointers[1].id = 1;
		PointerCoords[] coords = { new PointerCoords(), new PointerCoords() };
		coords[1].x = 30;
		coords[1].y = 40;
		coords[1].touchMajor = 5;
		coords[1].touchMinor = 4;
		// Pointer 0 keeps all-zero coordinates, while pointer 1 sits at (30, 40) with touch axes 5
		// and 4; the action is ACTION_MOVE, which is 2.
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		// Expected order: one touch call per pointer, KEYCODE_A (29) down as 1 and up as 0, then
		// each sensor's three values followed by its timestamp.
		assertEquals(asList("OnTouchEvent 0 2 0.000000 0.000000 0.000000 0.000000", "OnTouchEvent 1 2 30.000000 40.000000 5.000000 4.000000",
				"OnKeyEvent 29 1", "OnKeyEvent 29 0", "OnAccelerometerEvent 1.000000 2.000000 3.000000 7", "OnOrientationEvent 4.000000 5.000000 6.000000 8"),
				engineCalls(() -> {
					activity.dispatchTouchEvent(touch);
					// The engine does not take KEYCODE_A and it is not back, so dispatch returns
					// false.
					assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
					activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
					activity.onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[] { 1, 2, 3 }).setTimestamp(7).build());
					activity.onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION), new float[] { 4, 5, 6 }).setTimestamp(8).build());
				}));
	}

	@Test
	public void unhandledBackTerminatesOnTheNextFrameAndFinishes() {
		// Back goes unhandled by the engine, so the activity takes it and sets the quit flag, but
		// nothing finishes until a frame runs.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());
		// That frame logs only Terminate, with no Update or Render.
		assertEquals(asList("Terminate"), engineCalls(() -> renderer.onDrawFrame(null)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void submittedScoreGoesToTheServiceOnlineWithTermsAccepted() {
		// SubmitScore reaches the service's store only when the terms are accepted and the network
		// is up.
		answerTerms(ScoreloopHelper::ShowTOS, BUTTON_POSITIVE);
		assertEquals(asList("SendCustomEvent 305 Scoreloop_submitscores_finished  0.000000"), engineCalls(() -> ScoreloopHelper.SubmitScore(1, 2, 30, 4, false)));
		// Leaderboard type 1 reads the service's store and type 4 the device's, so the score
		// appears only under type 1.
		assertEquals(1, loaded(1, 1));
		assertEquals(0, loaded(4, 1));
	}

	@Test
	public void scoreIsKeptLocallyWithoutTermsOnRequestOrOffline() {
		// Three ways a score stays on the device: terms not yet accepted (mode 1), a local submit
		// requested (mode 2), and no network (mode 3).
		engineCalls(() -> ScoreloopHelper.SubmitScore(1, 0, 10, 0, false));
		answerTerms(ScoreloopHelper::ShowTOS, BUTTON_POSITIVE);
		engineCalls(() -> ScoreloopHelper.SubmitScore(2, 0, 10, 0, true));
		offline();
		engineCalls(() -> ScoreloopHelper.SubmitScore(3, 0, 10, 0, false));
		for (int mode = 1; mode <= 3; mode++) {
			assertEquals(1, loaded(4, mode));
			assertEquals(0, loaded(1, mode));
		}
	}

	@Test
	public void scoresLoadAtRankAndPageForEachServiceLeaderboard() {
		answerTerms(ScoreloopHelper::ShowTOS, BUTTON_POSITIVE);
		engineCalls(() -> ScoreloopHelper.SetUserName("joe"));
		// Three results from one user, which rank 30, 20, 10 in mode 2.
		engineCalls(() -> {
			for (int result : new int[] { 10, 30, 20 }) ScoreloopHelper.SubmitScore(2, 0, result, 0, false);
		});
		List<String> firstPage = asList("RemoveScores 2", "SetScore 2 1 0 30.000000 0.000000 joe  1 0", "SetScore 2 2 0 20.000000 0.000000 joe  1 0",
				"SendCustomEvent 301 Scoreloop_getscores_finished  2.000000");
		// Types 1, 2, 8, 16 and 32 all give the same first page of two ranks; the number in 301 is
		// the count loaded.
		for (int type : new int[] { 1, 2, 8, 16, 32 }) assertEquals(firstPage, engineCalls(() -> ScoreloopHelper.LoadScoresAtRank(type, 2, 1, 2)));
		assertTrue(ScoreloopHelper.RankHasNextRange());
		assertFalse(ScoreloopHelper.RankHasPreviousRange());
		// The next page starts at rank 1 + 2 = 3 and holds only the 10, so 301 carries 1.
		assertEquals(asList("RemoveScores 2", "SetScore 2 3 0 10.000000 0.000000 joe  1 0", "SendCustomEvent 301 Scoreloop_getscores_finished  1.000000"),
				engineCalls(ScoreloopHelper::RankLoadNextRange));
		assertFalse(ScoreloopHelper.RankHasNextRange());
		assertTrue(ScoreloopHelper.RankHasPreviousRange());
		// Going back from rank 3 starts at max(1, 3 − 2) = 1, giving the first page again.
		assertEquals(firstPage, engineCalls(ScoreloopHelper::RankLoadPreviousRange));
	}

	@Test
	public void localAndUnknownLeaderboardsAndWhoseScoresTheyAre() {
		Score other = new Score(50.0, null);
		User ann = new User();
		ann.setLogin("ann");
		other.setUser(ann);
		other.setMode(3);
		// Ann's score is placed straight into the device's store, so only a device-store
		// leaderboard can show it.
		SearchList.getLocalScoreSearchList().store().add(other);
		engineCalls(() -> ScoreloopHelper.SubmitScore(3, 0, 10, 0, true));
		// With type 4 and mode 3, ann's 50 ranks first and logs 0 0, and the session user's 10,
		// without a login, logs an empty name and 0 1.
		assertEquals(asList("RemoveScores 3", "SetScore 3 1 0 50.000000 0.000000 ann  0 0", "SetScore 3 2 0 10.000000 0.000000   0 1",
				"SendCustomEvent 301 Scoreloop_getscores_finished  2.000000"), engineCalls(() -> ScoreloopHelper.LoadScoresAtRank(4, 3, 1, 10)));
		engineCalls(() -> ScoreloopHelper.SetUserName("joe"));
		// Type 3 also reads the device's store here; once the user is named, the rank-2 score logs
		// joe and 1 0.
		assertEquals("SetScore 3 2 0 10.000000 0.000000 joe  1 0", engineCalls(() -> ScoreloopHelper.LoadScoresAtRank(3, 3, 1, 10)).get(2));
	}

	@Test
	public void loadUserSendsItsPropsThen303() {
		engineCalls(() -> ScoreloopHelper.SetUserName("joe"));
		// LoadUser sends the user's properties before its 303 event.
		assertEquals(asList("SetUserProps joe  0", "SendCustomEvent 303 Scoreloop_getuser_finished  0.000000"), engineCalls(ScoreloopHelper::LoadUser));
	}

	@Test
	public void renameAnswers312OneAtATimeAndBlankIsRefused() {
		assertEquals(asList("SetUserProps joe  0", "SendCustomEvent 312 Scoreloop_setuser_finished  0.000000"), engineCalls(() -> {
			// The name is trimmed, and a second rename made before the first has been answered
			// returns false and sends nothing.
			assertTrue(ScoreloopHelper.SetUserName(" joe "));
			assertFalse(ScoreloopHelper.SetUserName("ann"));
		}));
		assertEquals("joe", ScoreloopHelper.GetUserName());
		// A blank name gives only the 313 failure event, with no user properties.
		assertEquals(asList("SendCustomEvent 313 Scoreloop_setuser_failed  0.000000"), engineCalls(() -> ScoreloopHelper.SetUserName(" ")));
	}

	@Test
	public void userRankingIn307AndWithoutScoreInTheMode308() {
		engineCalls(() -> {
			// Two local scores in mode 5: results 10 and 20, with minor results 0 and 1.
			ScoreloopHelper.SubmitScore(5, 1, 10, 0, true);
			ScoreloopHelper.SubmitScore(5, 2, 20, 1, true);
		});
		// The user's best mode-5 score, 20 with minor result 1, is at rank 1 of 2 local scores.
		assertEquals(asList("SetUserRanking 5 1 2 20.000000 1.000000 2", "SendCustomEvent 307 Scoreloop_userranking_finished  0.000000"),
				engineCalls(() -> assertTrue(ScoreloopHelper.LoadUserRanking(4, 5))));
		// With no score in mode 6, zeros are logged and 308 is sent instead of 307.
		assertEquals(asList("SetUserRanking 6 0 0 0.000000 0.000000 0", "SendCustomEvent 308 Scoreloop_userranking_finished_noranking  0.000000"),
				engineCalls(() -> ScoreloopHelper.LoadUserRanking(4, 6)));
	}

	@Test
	public void termsAcceptedSend310AndDeclined311() {
		assertFalse(ScoreloopHelper.TOSIsAccepted());
		// Accepting sends 310 and makes TOSIsAccepted true; declining afterwards sends 311 and
		// makes it false again.
		assertEquals(asList("SendCustomEvent 310 Scoreloop_tos_accepted  0.000000"), answerTerms(ScoreloopHelper::ShowTOS, BUTTON_POSITIVE));
		assertTrue(ScoreloopHelper.TOSIsAccepted());
		assertEquals(asList("SendCustomEvent 311 Scoreloop_tos_rejected  0.000000"), answerTerms(ScoreloopHelper::ShowTOS, BUTTON_NEGATIVE));
		assertFalse(ScoreloopHelper.TOSIsAccepted());
	}

	@Test
	public void leaderboardOpensWithItsModeOnceTermsAreAccepted() {
		// With the terms still pending, the terms dialog comes first; after acceptance the
		// leaderboard opens with its mode, and true adds leaderboard 3, which is the device's
		// store.
		assertEquals(asList("SendCustomEvent 310 Scoreloop_tos_accepted  0.000000"), answerTerms(() -> ScoreloopHelper.ShowLeaderBoard(7, true), BUTTON_POSITIVE));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(LeaderboardsScreenActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(7, opened.getIntExtra("mode", 0));
		assertEquals(3, opened.getIntExtra("leaderboard", 0));
		// The terms are now accepted, so false opens the leaderboard at once, without a
		// leaderboard extra.
		engineCalls(() -> ScoreloopHelper.ShowLeaderBoard(8, false));
		opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(8, opened.getIntExtra("mode", 0));
		assertFalse(opened.hasExtra("leaderboard"));
	}

	@Test
	public void leaderboardOpensNothingWhenTermsAreDeclinedOrOffline() {
		assertEquals(asList("SendCustomEvent 311 Scoreloop_tos_rejected  0.000000"), answerTerms(() -> ScoreloopHelper.ShowLeaderBoard(7, false), BUTTON_NEGATIVE));
		offline();
		// Offline, no new terms dialog shows and no activity starts.
		engineCalls(() -> ScoreloopHelper.ShowLeaderBoard(7, false));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void localScoresGoToTheServiceOnlyOnline() {
		// A local score in mode 9 moves to the service's store when local scores are submitted
		// while online.
		engineCalls(() -> ScoreloopHelper.SubmitScore(9, 0, 10, 0, true));
		engineCalls(() -> assertTrue(ScoreloopHelper.SubmitLocalScoreToGlobalScore()));
		assertEquals(1, loaded(1, 9));
		assertEquals(0, loaded(4, 9));
		offline();
		// Offline, the move is refused with false.
		assertFalse(ScoreloopHelper.SubmitLocalScoreToGlobalScore());
	}
}
