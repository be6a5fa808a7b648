/* Stand-in for the Scoreloop client SDK: the service's data is kept in memory on the device. */
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The local list reads the device's store; the others read the service's. */
public class SearchList {

	private final boolean local;

	private SearchList(boolean local) {
		this.local = local;
	}

	public static SearchList getGlobalScoreSearchList() { return new SearchList(false); }
	public static SearchList getTwentyFourHourScoreSearchList() { return new SearchList(false); }
	public static SearchList getLocalScoreSearchList() { return new SearchList(true); }
	public static SearchList getBuddiesScoreSearchList() { return new SearchList(false); }
	public static SearchList getUserCountryLocationScoreSearchList() { return new SearchList(false); }
	public static SearchList getUserNationalityScoreSearchList() { return new SearchList(false); }

	public List<Score> store() {
		Session session = Session.getCurrentSession();
		return local ? session.localScores : session.serverScores;
	}

	/** The mode's scores, best result first (the minor result breaks ties), each given its rank. */
	public List<Score> ranked(int mode) {
		List<Score> ranked = new ArrayList<>();
		for (Score score : store()) if (score.getMode() == mode) ranked.add(score);
		ranked.sort(Comparator.comparingDouble(Score::getResult).thenComparingDouble(Score::getMinorResult).reversed());
		for (int i = 0; i < ranked.size(); i++) ranked.get(i).setRank(i + 1);
		return ranked;
	}
}
