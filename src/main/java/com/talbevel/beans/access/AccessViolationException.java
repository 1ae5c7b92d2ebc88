/*
 * Signals a denied access check, carrying only a message through to DmsProviderException.
 */
package com.talbevel.beans.access;

import com.talbevel.controller.providers.DmsProviderException;

public class AccessViolationException extends DmsProviderException {

	/**
	 * Constructor for AccessViolationException.
	 * @param msg
	 */
	public AccessViolationException(String msg) {
		super(msg);
	}

}
