/* Stand-in for the Scoreloop client SDK: the service's data is kept in memory on the device. */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;

public class ScoreController extends RequestController {

	private boolean local;

	public ScoreController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setShouldSubmitScoreLocally(boolean local) {
		this.local = local;
	}

	/** Stores the score as the session user's, on the device or in the service's store. */
	public void submitScore(Score score) {
		score.setUser(Session.getCurrentSession().getUser());
		(local ? SearchList.getLocalScoreSearchList() : SearchList.getGlobalScoreSearchList()).store().add(score);
		answer(null);
	}
}
