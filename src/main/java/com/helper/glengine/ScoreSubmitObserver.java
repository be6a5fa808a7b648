/*
 * Receives the result of a score submission made through ScoreloopHelper.myScoreController and
 * reports it to the native engine as custom event 305 on success or 306 on failure, holding the
 * renderer lock while doing so.
 */
package com.helper.glengine;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;

class ScoreSubmitObserver implements RequestControllerObserver {

	@Override
	public void requestControllerDidFail(RequestController requestcontroller, Exception exception) {
		synchronized (GLRenderer.m_lockObjectUpdate)
		{
			ScoreloopHelper.s_context.m_renderer.SendCustomEvent(306, "Scoreloop_submitscores_failed", "", 0);
		}
	} 
	
	@Override
	public void requestControllerDidReceiveResponse(RequestController requestcontroller) {
		synchronized (GLRenderer.m_lockObjectUpdate)
		{
			ScoreloopHelper.s_context.m_renderer.SendCustomEvent(305, "Scoreloop_submitscores_finished", "", 0);
		}
	}
	
};
