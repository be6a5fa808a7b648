/* Stand-in for the Scoreloop client SDK: the service's data is kept in memory on the device. */
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {

	private double result, minorResult;
	private int mode, level, rank;
	private User user;

	/**
	 * The context map is ignored in this stub, unlike Scoreloop's Score, which keeps it as the
	 * score's context.
	 */
	public Score(Double result, Map<String, Object> context) {
		this.result = result;
	}

	public double getResult() { return result; }
	public void setResult(double result) { this.result = result; }
	public double getMinorResult() { return minorResult; }
	public void setMinorResult(double minorResult) { this.minorResult = minorResult; }
	public int getMode() { return mode; }
	public void setMode(int mode) { this.mode = mode; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public int getRank() { return rank; }
	void setRank(int rank) { this.rank = rank; }
	public User getUser() { return user; }
	public void setUser(User user) { this.user = user; }
}
