/* Stand-in for the Scoreloop client SDK: the service's data is kept in memory on the device. */
package com.scoreloop.client.android.core.model;

public class User {

	private String login, emailAddress;

	public String getLogin() { return login; }
	public void setLogin(String login) { this.login = login; }
	public String getEmailAddress() { return emailAddress; }
	public boolean isAnonymous() { return login == null; }
}
