/* Stand-in for the Scoreloop client SDK: the service's data is kept in memory on the device. */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;

import java.util.List;

/** Loads one page of a mode's ranked scores; ranks count from 1. */
public class ScoresController extends RequestController {

	private SearchList searchList = SearchList.getGlobalScoreSearchList();
	private int mode, rangeLength = 25, start = 1, total;
	private List<Score> scores;

	public ScoresController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setSearchList(SearchList searchList) {
		this.searchList = searchList;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void setRangeLength(int rangeLength) {
		this.rangeLength = rangeLength;
	}

	public void loadRangeAtRank(int rank) {
		List<Score> ranked = searchList.ranked(mode);
		start = rank;
		total = ranked.size();
		scores = ranked.subList(Math.min(rank - 1, total), Math.min(rank - 1 + rangeLength, total));
		answer(null);
	}

	public void loadNextRange() {
		loadRangeAtRank(start + rangeLength);
	}

	public void loadPreviousRange() {
		loadRangeAtRank(Math.max(1, start - rangeLength));
	}

	public boolean hasNextRange() {
		return start - 1 + rangeLength < total;
	}

	public boolean hasPreviousRange() {
		return start > 1;
	}

	public List<Score> getScores() {
		return scores;
	}
}
