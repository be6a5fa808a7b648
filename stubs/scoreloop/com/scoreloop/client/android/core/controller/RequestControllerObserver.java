/* Stand-in for the Scoreloop client SDK: the service's data is kept in memory on the device. */
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver {
	void requestControllerDidFail(RequestController controller, Exception error);
	void requestControllerDidReceiveResponse(RequestController controller);
}
