/*
 * Receives the field names and visibility values granted to a role for presentation within a
 * request context.
 */
package com.talbevel.beans.access;

import com.talbevel.beans.request.DMSRequestContext;
import com.talbevel.exceptions.DMSException;

import java.util.Vector;

public interface AccessPrivilegesReceptor {
	void addPresentationPrivs(DMSRequestContext reqCtx, String role, Vector fieldNames, Vector visibilityValues) throws DMSException;
}
