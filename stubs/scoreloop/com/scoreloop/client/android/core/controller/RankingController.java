/* Stand-in for the Scoreloop client SDK: the service's data is kept in memory on the device. */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Ranking;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.User;

public class RankingController extends RequestController {

	private SearchList searchList = SearchList.getGlobalScoreSearchList();
	private Ranking ranking;

	public RankingController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setSearchList(SearchList searchList) {
		this.searchList = searchList;
	}

	public void loadRankingForUserInGameMode(User user, int mode) {
		ranking = new Ranking(searchList.ranked(mode), user);
		answer(null);
	}

	public Ranking getRanking() {
		return ranking;
	}
}
