/*
 * Reports the end of user load and user submit requests to native code, picking the event pair
 * from userUpdate: 303 and 304 for a load, 312 and 313 for a submit.
 */
package com.helper.glengine;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.model.Session;

class myUserControllerObserver implements RequestControllerObserver {

	/**
	 * Set by ScoreloopHelper.SetUserName before a submit and cleared by LoadUser. Each response
	 * clears it so the next request counts as a load; while it is true, SetUserName refuses new
	 * names.
	 */
	static boolean userUpdate = false;
	
	@Override
	public void requestControllerDidFail(RequestController requestcontroller, Exception exception) {
		
		synchronized (GLRenderer.m_lockObjectUpdate)
		{
			if (userUpdate) ScoreloopHelper.s_context.m_renderer.SendCustomEvent(313, "Scoreloop_setuser_failed", "", 0);
			else ScoreloopHelper.s_context.m_renderer.SendCustomEvent(304, "Scoreloop_getuser_failed", "", 0);
			userUpdate = false;
		}
	} 
	
	@Override
	public void requestControllerDidReceiveResponse(RequestController requestcontroller) {
		
		synchronized (GLRenderer.m_lockObjectUpdate)
		{
			
			// On success of either request, user properties are read from the current session
			// user, so after a submit native code gets the login as it now stands.
			if (Session.getCurrentSession().getUser() != null) {
				
				 String userName = Session.getCurrentSession().getUser().getLogin();
				 String userEmail = Session.getCurrentSession().getUser().getEmailAddress();
				 
				 if (userName == null) userName = "";
				 if (userEmail == null) userEmail = "";
				 
				 ScoreloopHelper.s_context.m_renderer.SetUserProps(userName, userEmail, Session.getCurrentSession().getUser().isAnonymous());
				 
			}
			if (userUpdate) ScoreloopHelper.s_context.m_renderer.SendCustomEvent(312, "Scoreloop_setuser_finished", "", 0);
			else ScoreloopHelper.s_context.m_renderer.SendCustomEvent(303, "Scoreloop_getuser_finished", "", 0);
			
			userUpdate = false;
		}
	}
 };
