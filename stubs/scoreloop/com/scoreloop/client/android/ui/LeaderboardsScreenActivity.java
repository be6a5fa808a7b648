/* Stand-in for the Scoreloop client SDK: the service's data is kept in memory on the device. */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;

/** Lists the scores of the "mode" extra: from the device's store when "leaderboard" is 3, else the service's. */
public class LeaderboardsScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SearchList list = getIntent().getIntExtra("leaderboard", 0) == 3 ? SearchList.getLocalScoreSearchList() : SearchList.getGlobalScoreSearchList();
		StringBuilder lines = new StringBuilder();
		for (Score score : list.ranked(getIntent().getIntExtra("mode", 0)))
			lines.append(score.getRank()).append(' ').append(score.getUser().getLogin()).append(' ').append(score.getResult()).append('\n');
		TextView view = new TextView(this);
		view.setText(lines);
		setContentView(view);
	}
}
