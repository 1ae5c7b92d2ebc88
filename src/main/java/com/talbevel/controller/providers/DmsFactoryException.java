/*
 * Checked exception whose message begins with its class name and a tab.
 */
package com.talbevel.controller.providers;

public class DmsFactoryException extends Exception {
	public DmsFactoryException(String message) {
		super("DmsFactoryException" + "\t" + message);
	}
}
