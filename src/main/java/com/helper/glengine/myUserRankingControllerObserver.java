/*
 * Turns the answer to a user ranking request into native SetUserRanking plus an event: 307 when
 * the ranking holds the user's score, 308 when it has none, and 309 on failure or a null ranking.
 */
package com.helper.glengine;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.model.Ranking;
import com.scoreloop.client.android.core.model.Score;

class myUserRankingControllerObserver implements RequestControllerObserver {
	
	/**
	 * Mode of the last request, set by ScoreloopHelper.LoadUserRanking; it is used only when the
	 * ranking has no score to read the mode from.
	 */
	static int mode = 0;
	
	 @Override
     public void requestControllerDidFail(RequestController requestcontroller, Exception exception) 
	 	{
		synchronized (GLRenderer.m_lockObjectUpdate)
		{
			ScoreloopHelper.s_context.m_renderer.SendCustomEvent(309, "Scoreloop_userranking_failed", "", 0);
		}
	 	} 
	 
    @Override
    public void requestControllerDidReceiveResponse(RequestController requestcontroller) {
    	
    	synchronized (GLRenderer.m_lockObjectUpdate)
    	{
    		Ranking ranking = ScoreloopHelper.myUserRankingController.getRanking();
			// The ranking is available once the request finished without error.
			if (ranking != null) {
				
					Score userScore = ranking.getScore();
					if (userScore != null)
					{
						ScoreloopHelper.s_context.m_renderer.SetUserRanking(userScore.getMode(), userScore.getRank(), userScore.getLevel(), userScore.getResult(), userScore.getMinorResult(),
								ranking.getTotal());
						ScoreloopHelper.s_context.m_renderer.SendCustomEvent(307, "Scoreloop_userranking_finished", "", 0);
					}
					else {
						// With no score, level, result and minor result are sent as zero, while
						// rank and total still come from the ranking.
						ScoreloopHelper.s_context.m_renderer.SetUserRanking(mode, ranking.getRank(), 0, 0, 0, ranking.getTotal());
						ScoreloopHelper.s_context.m_renderer.SendCustomEvent(308, "Scoreloop_userranking_finished_noranking", "", 0);
					}
				
			}
			else {
				ScoreloopHelper.s_context.m_renderer.SendCustomEvent(309, "Scoreloop_userranking_failed", "", 0);
			}
    	}
    }
};
