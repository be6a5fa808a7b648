/* Stand-in for the Scoreloop client SDK: the service's data is kept in memory on the device. */
package com.scoreloop.client.android.core.model;

import java.util.List;

/** A user's best score among ranked scores, with its rank; without a score, rank 0. */
public class Ranking {

	private Score score;
	private int rank;
	private final int total;

	public Ranking(List<Score> ranked, User user) {
		total = ranked.size();
		for (Score s : ranked) {
			if (s.getUser() == user) {
				score = s;
				rank = s.getRank();
				return;
			}
		}
	}

	public Score getScore() { return score; }
	public int getRank() { return rank; }
	public int getTotal() { return total; }
}
