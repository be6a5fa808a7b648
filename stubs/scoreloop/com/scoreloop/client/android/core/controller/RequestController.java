/* Stand-in for the Scoreloop client SDK: the service's data is kept in memory on the device. */
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

/** The controllers' base: answers the observer on the main looper, as the service's answers came. */
public abstract class RequestController {

	private final RequestControllerObserver observer;

	RequestController(RequestControllerObserver observer) {
		this.observer = observer;
	}

	void answer(Exception error) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (error == null) observer.requestControllerDidReceiveResponse(this);
			else observer.requestControllerDidFail(this, error);
		});
	}
}
