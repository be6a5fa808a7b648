/*
 * Handles answers to the score-list requests from ScoreloopHelper. On success, each score that has
 * a user goes to native SetScore, flagged when its login matches the session user, and event 301
 * follows with the list size. On failure, event 302 is sent. Null names and emails become empty
 * strings before they reach native code.
 */
package com.helper.glengine;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.List;

class myScoresControllerObserver implements RequestControllerObserver {

	 @Override
     public void requestControllerDidFail(RequestController requestcontroller, Exception exception) 
	 	{
		synchronized (GLRenderer.m_lockObjectUpdate)
		 	{
			 ScoreloopHelper.s_context.m_renderer.SendCustomEvent(302, "Scoreloop_getscores_failed", "", 0);
		 	}
	 	} 
	 
    @Override
    public void requestControllerDidReceiveResponse(RequestController requestcontroller) 
    {
    	List<Score> myScores =  ScoreloopHelper.myScoresController.getScores();
    	
    	// A null list counts as empty and still ends with event 301 and a count of zero.
    	if (myScores != null)
        	{
    		synchronized (GLRenderer.m_lockObjectUpdate)
    	 	{
		    	for (int i=0; i<myScores.size(); i++) {
		    				 
				 	Score score = myScores.get(i);
				 	
				 	if (score != null) {
				 		
				 		User user = score.getUser();
						// get info of current user to set a flag
						
						if (user != null) {
							boolean ourself = false;
							// Matching is by login text, so a null login on either side counts as
							// another player.
							if ((Session.getCurrentSession().getUser() != null) && (user.getLogin() != null) && (user.getLogin().equals(Session.getCurrentSession().getUser().getLogin())))
								ourself = true;
							
							String userName = user.getLogin();
							String userEmail = user.getEmailAddress();
							
							if (userName == null) userName = "";
							if (userEmail == null) userEmail = "";
							 ScoreloopHelper.s_context.m_renderer.SetScore(score.getMode(), score.getRank(), score.getLevel(), score.getResult(), score.getMinorResult(), userName, userEmail, ourself, user.isAnonymous());
						}
				 	}
		    	}
		    	 // The count is the full list size, including entries skipped for a null score or
		    	 // user, so it can be larger than the number of SetScore calls.
		    	 ScoreloopHelper.s_context.m_renderer.SendCustomEvent(301, "Scoreloop_getscores_finished", "", myScores.size());
    	 	}
        } else {
        	
        	// no scores
        	synchronized (GLRenderer.m_lockObjectUpdate)
    	 	{
             
                ScoreloopHelper.s_context.m_renderer.SendCustomEvent(301, "Scoreloop_getscores_finished", "", 0);
            	}
        }
    	
    }
};
