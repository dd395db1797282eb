/*
 * Called by StatePlaceholderManager when its error, empty or no-network view is clicked.
 */
package com.ixriza.sdk.component.placeholder;

public interface RetryListener {
	void onRetry();
}
