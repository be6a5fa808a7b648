/* Stand-in for the Scoreloop client SDK: the service's data is kept in memory on the device. */
package com.scoreloop.client.android.ui;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;

import java.util.List;

public class ScoreloopManagerSingleton {

	private static final ScoreloopManagerSingleton instance = new ScoreloopManagerSingleton();
	private OnScoreSubmitObserver observer;

	public static ScoreloopManagerSingleton get() {
		return instance;
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		this.observer = observer;
	}

	/** Moves the locally kept scores to the service's store. */
	public void submitLocalScores(Runnable continuation) {
		List<Score> local = SearchList.getLocalScoreSearchList().store();
		SearchList.getGlobalScoreSearchList().store().addAll(local);
		local.clear();
		if (observer != null) observer.onScoreSubmit(0, null);
		if (continuation != null) continuation.run();
	}
}
