/*
 * Checked exception whose message begins with its class name and a tab.
 */
package com.talbevel.controller.providers;

public class DmsProviderException extends Exception {
	public DmsProviderException(String message) {
		super("DmsProviderException" + "\t" + message);
	}
}
