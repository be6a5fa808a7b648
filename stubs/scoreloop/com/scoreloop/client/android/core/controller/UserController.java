/* Stand-in for the Scoreloop client SDK: the service's data is kept in memory on the device. */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Session;

/** Works on the session's user. */
public class UserController extends RequestController {

	public UserController(RequestControllerObserver observer) {
		super(observer);
	}

	public void loadUser() {
		answer(null);
	}

	/** The service refuses a blank login. */
	public void submitUser() {
		String login = Session.getCurrentSession().getUser().getLogin();
		answer(login == null || login.isBlank() ? new IllegalArgumentException("login is blank") : null);
	}
}
