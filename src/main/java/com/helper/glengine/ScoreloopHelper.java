/*
 * Static bridge between the native engine and the Scoreloop client. Init must run first: it stores
 * the activity and creates one controller per request type, each with an observer that reports
 * results back to native code as custom events. Leaderboard screens, user loading and score
 * submission are posted to the main looper, while ranking and range queries run on the calling
 * thread. Terms-of-service acceptance gates the online leaderboards and online score submission;
 * without it scores are stored locally. The controllers and the activity live in static fields
 * that the observer classes share.
 */
package com.helper.glengine;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fatbat.earthwormjoe.EarthwormJoeActivity;
import com.scoreloop.client.android.core.controller.RankingController;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.controller.TermsOfServiceController;
import com.scoreloop.client.android.core.controller.TermsOfServiceControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class ScoreloopHelper {

	public static EarthwormJoeActivity s_context = null;
	public static ScoreController myScoreController = null;
	public static ScoresController myScoresController = null;
	public static UserController myUserController = null;
	public static RankingController myUserRankingController = null;
	/**
	 * Values for leaderboardType. The loaders test for equality, so a combined value such as 0x03
	 * matches none of them and leaves the previous search list in place.
	 */
	static int leaderboardAllTime = 0x01;
	static int leaderboard24 = 0x02;
	static int leaderboardLocal = 0x04;
	static int leaderboardFriends = 0x08;
	static int leaderboardUserCountry = 0x10;
	static int leaderboardUserNationality = 0x20;
	
	/**
	 * Must run before the other methods that use s_context or the controllers, since they
	 * dereference these fields without null checks.
	 */
	public static void Init(EarthwormJoeActivity context) {
		
		s_context = context;
		
		// score controller init
		myScoreController = new ScoreController(new ScoreSubmitObserver());
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(new OnScoreSubmitObserver() {
		
			@Override
			public void onScoreSubmit(int status, Exception error) {
			
			}
		});
		
		// score controller to let us show correct referenced grid values
		myScoresController = new ScoresController(new myScoresControllerObserver());
		
		// user controller to let us send correct referenced grid values to show in-app
		myUserController = new UserController(new myUserControllerObserver());
		
		// user ranking controller to load current user ranking
		myUserRankingController = new RankingController(new myUserRankingControllerObserver());

	}

	
	/**
	 * Opens the leaderboard activity on the main thread; a local request adds the extra
	 * leaderboard=3. Exceptions are only logged.
	 */
	private static void ShowLeaderBoardPrivate(final int mode, final boolean isLocal)
	{
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			  public void run() {
				try {
					Intent leaderboardsActivity = new Intent(s_context.getApplicationContext(), LeaderboardsScreenActivity.class);
					if (isLocal) leaderboardsActivity.putExtra("leaderboard", 3);
					leaderboardsActivity.putExtra("mode", mode);
					s_context.startActivity(leaderboardsActivity);  
				}
				catch (Exception e)
				{
					Log.d("engine2D Scoreloop", e.getMessage());
				}
			  }
		   });
	}
	
	/**
	 * Clears userUpdate before loading, so the user observer reports a load with 303 or 304
	 * instead of a submit with 312 or 313.
	 */
	public static void LoadUser()
	{
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			  public void run() {
			    try {
			    	myUserControllerObserver.userUpdate = false;
					myUserController.loadUser();
				}
				catch (Exception e)
				{
					Log.d("engine2D Scoreloop", e.getMessage());
				}
			  }
			});
	}
	
	/**
	 * Does nothing without an internet connection. With accepted terms the screen opens at once.
	 * Otherwise the terms dialog is queried and the screen opens only after acceptance, sending
	 * 310 on acceptance and 311 on rejection. A null answer sends nothing and opens nothing.
	 */
	public static void ShowLeaderBoard(final int mode, final boolean isLocal)
	{
		if (COpenGLHelper.checkInternetConnection())
		{
			final TermsOfService tos = Session.getCurrentSession().getUsersTermsOfService();	
			 if (tos.getStatus() == TermsOfService.Status.ACCEPTED) {
				 ShowLeaderBoardPrivate(mode, isLocal);	
			 }
			 else {
			 	 TermsOfServiceController tosController = new TermsOfServiceController(new TermsOfServiceControllerObserver() {
					
					@Override
					public void termsOfServiceControllerDidFinish(TermsOfServiceController tosController, final Boolean accepted) {
						if (accepted != null) {
							if (accepted) {
								
								synchronized (GLRenderer.m_lockObjectUpdate)
								{
									ScoreloopHelper.s_context.m_renderer.SendCustomEvent(310, "Scoreloop_tos_accepted", "", 0);
								}
								ShowLeaderBoardPrivate(mode, isLocal);	
							}
							else {
								synchronized (GLRenderer.m_lockObjectUpdate)
								{
									ScoreloopHelper.s_context.m_renderer.SendCustomEvent(311, "Scoreloop_tos_rejected", "", 0);
								}
							}
						}
					}
				});
				tosController.query(s_context);
			 }
		}
	}
	
	/**
	 * Same terms flow as ShowLeaderBoard, but it only reports the outcome and does not check the
	 * connection first.
	 */
	public static void ShowTOS()
	{
		TermsOfServiceController tosController = new TermsOfServiceController(new TermsOfServiceControllerObserver() {
			
			@Override
			public void termsOfServiceControllerDidFinish(TermsOfServiceController tosController, final Boolean accepted) {
				if (accepted != null) {
					if (accepted) {
						
						synchronized (GLRenderer.m_lockObjectUpdate)
						{
							ScoreloopHelper.s_context.m_renderer.SendCustomEvent(310, "Scoreloop_tos_accepted", "", 0);
						}
					}
					else {
						synchronized (GLRenderer.m_lockObjectUpdate)
						{
							ScoreloopHelper.s_context.m_renderer.SendCustomEvent(311, "Scoreloop_tos_rejected", "", 0);
						}
					}
				}
			}
		});
		tosController.query(s_context);
	}
	
	public static boolean TOSIsAccepted()
	{
		final TermsOfService tos = Session.getCurrentSession().getUsersTermsOfService();	
		if (tos.getStatus() == TermsOfService.Status.ACCEPTED) {
			return true;
		}
		else {
			return false;
		}
		
	}
	
	/**
	 * Picks the search list for leaderboardType, clears the native score list for mode, then
	 * requests range scores starting at startRank. Results arrive later in
	 * myScoresControllerObserver. For example, type 0x02, startRank 1 and range 10 ask the 24-hour
	 * list for 10 scores from rank 1.
	 */
	public static void LoadScoresAtRank(int leaderboardType, int mode, int startRank, int range)
	{
		// get scores from Scoreloop
		if (leaderboardType == leaderboardAllTime) myScoresController.setSearchList(SearchList.getGlobalScoreSearchList());
		else
			if (leaderboardType == leaderboard24) myScoresController.setSearchList(SearchList.getTwentyFourHourScoreSearchList());
			else
				if (leaderboardType == leaderboardLocal) myScoresController.setSearchList(SearchList.getLocalScoreSearchList());
				else
					if (leaderboardType == leaderboardFriends) myScoresController.setSearchList(SearchList.getBuddiesScoreSearchList());
					else
						if (leaderboardType == leaderboardUserCountry) myScoresController.setSearchList(SearchList.getUserCountryLocationScoreSearchList());
						else
							if (leaderboardType == leaderboardUserNationality) myScoresController.setSearchList(SearchList.getUserNationalityScoreSearchList());
		
		// Clearing before the request stops rows from an earlier page or list from mixing with the
		// new results.
		s_context.m_renderer.RemoveScores(mode);
		
		myScoresController.setMode(mode);
		
		// specifies how many scores do we need
		myScoresController.setRangeLength(range);
		myScoresController.loadRangeAtRank(startRank);
	}
	
	public static boolean RankHasNextRange()
	{
		return myScoresController.hasNextRange();
	}
	
	public static boolean RankHasPreviousRange()
	{
		return myScoresController.hasPreviousRange();
	}
	
	/**
	 * Reuses the mode that LoadScoresAtRank stored on the controller, so that method must have run
	 * first; the previous-range method below works the same way.
	 */
	public static void RankLoadNextRange()
	{
		s_context.m_renderer.RemoveScores(myScoresController.getMode());
		myScoresController.loadNextRange();
	}
	
	public static void RankLoadPreviousRange()
	{
		s_context.m_renderer.RemoveScores(myScoresController.getMode());
		myScoresController.loadPreviousRange();
	}
	
	/**
	 * Refused while a submit is still pending (userUpdate true) or when there is no session user.
	 * Setting userUpdate before submitUser makes the observer report 312 or 313 rather than load
	 * events; the observer clears the flag when the request ends.
	 */
	public static boolean SetUserName(String newName)
	{
		if ((myUserControllerObserver.userUpdate == false) && (Session.getCurrentSession().getUser() != null))
		{
		   Session.getCurrentSession().getUser().setLogin(newName.trim());
		   myUserControllerObserver.userUpdate = true;
		   myUserController.submitUser();
		   return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Returns an empty string when the session has no user.
	 */
	public static String GetUserName()
	{
		if (Session.getCurrentSession().getUser() != null)
			  return Session.getCurrentSession().getUser().getLogin();
		  else
			  return "";
	}
	
	/**
	 * Uses the same type-to-list mapping as LoadScoresAtRank. mode is stored on the observer so a
	 * response with no user score can still report it. Returns false when there is no session
	 * user; then no request is made and no event follows.
	 */
	public static boolean LoadUserRanking(int leaderboardType, int mode)
	{
		if (leaderboardType == leaderboardAllTime) myUserRankingController.setSearchList(SearchList.getGlobalScoreSearchList());
		else
			if (leaderboardType == leaderboard24) myUserRankingController.setSearchList(SearchList.getTwentyFourHourScoreSearchList());
			else
				if (leaderboardType == leaderboardLocal) myUserRankingController.setSearchList(SearchList.getLocalScoreSearchList());
				else
					if (leaderboardType == leaderboardFriends) myUserRankingController.setSearchList(SearchList.getBuddiesScoreSearchList());
					else
						if (leaderboardType == leaderboardUserCountry) myUserRankingController.setSearchList(SearchList.getUserCountryLocationScoreSearchList());
						else
							if (leaderboardType == leaderboardUserNationality) myUserRankingController.setSearchList(SearchList.getUserNationalityScoreSearchList());
		
		if (Session.getCurrentSession().getUser() != null) {
			myUserRankingControllerObserver.mode = mode;
			myUserRankingController.loadRankingForUserInGameMode(Session.getCurrentSession().getUser(), mode);
			return true;
		}
		else {
			return false;
		}
	   
	}
	
	/**
	 * Runs on the main thread. The score is stored locally when there is no connection, when
	 * isLocal is set, or when the terms are not accepted; otherwise it is sent online.
	 * ScoreSubmitObserver reports the outcome.
	 */
	public static void SubmitScore(final int mode, final int level, final double score, final double minorScore, final boolean isLocal)
	{
			Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.post(new Runnable() {
				  public void run() {
					// send score to Scoreloop. Score object uses double
					Score newScore = new Score(Double.valueOf(score), null);
					newScore.setMode(mode);
					newScore.setLevel(level);
					newScore.setResult(score);
					newScore.setMinorResult(minorScore);			
					final TermsOfService tos = Session.getCurrentSession().getUsersTermsOfService();	
					if ((COpenGLHelper.checkInternetConnection() == false) || (isLocal) || (tos.getStatus() != TermsOfService.Status.ACCEPTED)) {
						myScoreController.setShouldSubmitScoreLocally(true);	
					}
					else 
						myScoreController.setShouldSubmitScoreLocally(false);	
					myScoreController.submitScore(newScore);
				 }
			});
	}
	
	/**
	 * Returns whether the upload was posted, not whether it worked. The connection check runs on
	 * the calling thread, and the upload starts later on the main thread.
	 */
	public static boolean SubmitLocalScoreToGlobalScore()
	{
		boolean posted = false;
		if (COpenGLHelper.checkInternetConnection()) { // check if we have an internet connection
			Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.post(new Runnable() {
				  public void run() {
					ScoreloopManagerSingleton.get().submitLocalScores(null);
				  }
				});
			posted = true;
		}
		return posted;
	}
}
