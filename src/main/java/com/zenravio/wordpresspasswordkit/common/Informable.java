/*
 * Callback interface whose single method receives a new message string.
 */
package com.zenravio.wordpresspasswordkit.common;

public interface Informable {
	void messageChanged(String message);
}
