package com.talbevel.sdk.dmsapi;

import com.talbevel.sdk.apiutil.SmApiException;
import com.talbevel.sdk.policyapi.SmRealm;

/**
 * Stand-in for the SiteMinder SDK (stubs/): the DMS API.
 */
public interface SmDmsApi
{
	void getDmsContext(SmRealm realm, SmDmsConfig config, SmDmsContext context) throws SmApiException;
}
