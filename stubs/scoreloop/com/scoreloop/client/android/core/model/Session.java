/* Stand-in for the Scoreloop client SDK: the service's data is kept in memory on the device. */
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.List;

/** The device's session: its user, the user's terms, and the scores of the device's and the service's stores. */
public class Session {

	private static Session current;
	private final User user = new User();
	private final TermsOfService terms = new TermsOfService();
	final List<Score> localScores = new ArrayList<>(), serverScores = new ArrayList<>();

	public static Session getCurrentSession() {
		if (current == null) current = new Session();
		return current;
	}

	public User getUser() { return user; }
	public TermsOfService getUsersTermsOfService() { return terms; }
}
