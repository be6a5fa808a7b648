/* Stand-in for the Scoreloop client SDK: the service's data is kept in memory on the device. */
package com.scoreloop.client.android.core.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;
import com.scoreloop.client.android.core.model.TermsOfService.Status;

/** Asks for the session's terms in a dialog: Accept answers TRUE, Decline FALSE, cancelling null. */
public class TermsOfServiceController {

	private final TermsOfServiceControllerObserver observer;

	public TermsOfServiceController(TermsOfServiceControllerObserver observer) {
		this.observer = observer;
	}

	public void query(Activity activity) {
		TermsOfService terms = Session.getCurrentSession().getUsersTermsOfService();
		new Handler(Looper.getMainLooper()).post(() -> new AlertDialog.Builder(activity)
				.setMessage("Accept the Scoreloop terms of service?")
				.setPositiveButton("Accept", (dialog, which) -> finish(terms, Status.ACCEPTED, true))
				.setNegativeButton("Decline", (dialog, which) -> finish(terms, Status.REJECTED, false))
				.setOnCancelListener(dialog -> observer.termsOfServiceControllerDidFinish(this, null))
				.show());
	}

	private void finish(TermsOfService terms, Status status, Boolean accepted) {
		terms.setStatus(status);
		observer.termsOfServiceControllerDidFinish(this, accepted);
	}
}
