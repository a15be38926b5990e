/*
 * A callback interface. Implementers receive a ColokanResponse in onColokan.
 */
package app.client;

import app.message.ColokanResponse;

public interface ColokanListener {
	void onColokan(ColokanResponse response);
}
