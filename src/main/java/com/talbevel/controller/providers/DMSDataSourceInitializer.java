/*
 * Builds the DMSDataSource for one request by collecting session values into a Hashtable,
 * constructing the data source from it, and then attaching the provider factory and a topography
 * bean. The header branch stores SERVERSESSIONSPEC, USERDN and REALMOID. The selfreg branch stores
 * only REALMOID. Both branches then add DMSDataSourceConfig, DMSRole and threadLogHandler. Every
 * failure leaves as a DMSException carrying a CRITICAL DMSResult with its own code, so callers can
 * tell where construction stopped.
 */
package com.talbevel.controller.providers;

import com.talbevel.beans.navigation.TopographyBean;
import com.talbevel.beans.request.DMSRequestContext;
import com.talbevel.beans.request.Headers;
import com.talbevel.cache.RegSpaceContext;
import com.talbevel.exceptions.DMSException;
import com.talbevel.exceptions.DMSResult;
import com.talbevel.log.LogHandler;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class DMSDataSourceInitializer {


	/**
	 * Steps run in a fixed order: the role-specific values are checked first, so a rejected
	 * request never reaches aDataSourceConfig.init or creates a data source.
	 */
	public static DMSDataSource dataSourceInit(Headers aHeader, DMSRequestContext context,
                                               HttpServletRequest aServletRequest,
                                               DMSDataSourceConfig aDataSourceConfig) throws DMSException  {

	   Hashtable aDataSourceProperties = new Hashtable();
	   String serverSessionSpec = null, userDN = null, realmOid = null;
	   // Any role other than selfreg takes its session data from the SM headers.
	   if (!context.getRole().equals( "selfreg" ) ) {

	    //Please use SM.REALMOID get realmOid
        realmOid = aHeader.getHeader("SM-REALMOID");
        // A missing realm header gives NOACCESSRIGHTS, while a missing session spec gives
        // REFRESHSCREEN, so the two header failures stay distinguishable.
        if(realmOid == null) {
          DMSResult aDMSResult = new DMSResult("NOACCESSRIGHTS", DMSResult.CRITICAL,
														"DMS");
          LogHandler.getInstance().write(LogHandler.CRITICAL, "DMSDataSourceInitializer::SM-REALMOID is not present");

          throw new DMSException(aDMSResult);
        }
        // SERVERSESSIONSPEC
        serverSessionSpec = aHeader.getHeader("SM-SERVERSESSIONSPEC");

            if (serverSessionSpec == null)
            {
				LogHandler.getInstance().write(LogHandler.CRITICAL, "DMSDataSourceInitializer::SM-SERVERSESSIONSPEC is not present");
				DMSResult aDMSResult = new DMSResult("REFRESHSCREEN", DMSResult.CRITICAL,
														"DMS");
                throw new DMSException(aDMSResult);
            }

        try
        {
            aDataSourceProperties.put("SERVERSESSIONSPEC", serverSessionSpec);
        }
        catch(Exception e)
        {
            DMSResult aDMSResult = new DMSResult("UNABLEINITSESSIONSPEC", DMSResult.CRITICAL,"DMS");
            throw new DMSException(aDMSResult);
        }

        // SM-USERDN is not checked for null, and Hashtable.put rejects null values, so a missing
        // header raises NullPointerException here and surfaces as UNABLEINITUSERDN.
        try
        {
            // USERDN
            userDN = aHeader.getHeader( "SM-USERDN" );
            aDataSourceProperties.put("USERDN", userDN);
        }
        catch(Exception e)
        {
            DMSResult aDMSResult = new DMSResult("UNABLEINITUSERDN", DMSResult.CRITICAL,
														"DMS");
            throw new DMSException(aDMSResult);
        }

        // realmOid was already checked non-null above, so it is stored last with the value read at
        // the start of this branch.
        try
         {
        // REALMOID
        aDataSourceProperties.put("REALMOID", realmOid);
        }
        catch(Exception e)
        {
            DMSResult aDMSResult = new DMSResult("UNABLEINITREALMOID", DMSResult.CRITICAL,
  	                                                             "DMS");
            throw new DMSException(aDMSResult);
        }

        }
        else {
                    // getParameter reads the query string or posted form data, and no session spec
                    // or user DN is stored on this path, so only REALMOID is in the map at this
                    // point.
                    realmOid = aServletRequest.getParameter("REALMOID");
                     // realm is needed for selfreg
                     if (realmOid == null) {
                       LogHandler.getInstance().write(LogHandler.CRITICAL, "DMSDataSourceInitializer::REALMOID is not present");
                       DMSResult aDMSResult = new DMSResult("NOACCESSRIGHTS", DMSResult.CRITICAL,
                                                               "DMS");
                       throw new DMSException(aDMSResult);
                     }
                    try {

                      aDataSourceProperties.put("REALMOID", realmOid);
                    }
                    catch (Exception e){
                        // The code UNABLEINITREALMOID2 marks a failure on the selfreg path, apart
                        // from UNABLEINITREALMOID on the header path.
                        DMSResult aDMSResult = new DMSResult("UNABLEINITREALMOID2", DMSResult.CRITICAL,
	                                                             "DMS");
                       throw new DMSException(aDMSResult);
                    }
           }

        // Both branches meet here, and the config is initialized for the request's registration
        // space before it is stored, so the data source gets it already initialized.
        aDataSourceConfig.init(context.getRegSpace());
        aDataSourceProperties.put("DMSDataSourceConfig", aDataSourceConfig);

        aDataSourceProperties.put("DMSRole",context.getRole());

        // Save the handler of the log thread in the Datasource obj. being created.
        aDataSourceProperties.put( "threadLogHandler",
       aServletRequest.getAttribute( "threadLogHandler" ) );

	    // The data source is created from the filled map, and the provider and topography are set
	    // on the object afterwards.
	    DMSDataSource aDMSDataSource = new DMSDataSource(aDataSourceProperties);
	  try
	  {
	  // All data sources receive the same static factory held by RegSpaceContext.
	  aDMSDataSource.setProvider(RegSpaceContext.factory);
	  }
	  catch(DMSException dms)
	  {
	  	// A DMSException from setProvider is rethrown unchanged to keep its own result code, while
	  	// any other exception is wrapped as CANTSETPROVIDERINIT with its message as the parameter.
	  	throw dms;
	  }
	  catch(Exception e)
	  {
		  DMSResult aDMSResult = new DMSResult("CANTSETPROVIDERINIT",DMSResult.CRITICAL,"DMS");
		  aDMSResult.setParameter(e.getMessage());
		  throw new DMSException(aDMSResult);
      }
      try
       {
        // Runs only after setProvider succeeded, copying the base DN and challenge-response
        // setting from the reg object's user directory into a new bean.
        TopographyBean topBean = new TopographyBean();
        topBean.setBaseDn(aDMSDataSource.getRegObject().getUserDirectory().getBaseDn());

topBean.setChallengeResponse(aDMSDataSource.getRegObject().getUserDirectory().getChallengeResponse());
        aDMSDataSource.setTopography(topBean);
      }
      catch(Exception e)
      {
        // Any exception while reading that directory chain, including a null link, is reported as
        // CANNOTSETTOPBEAN with the original message.
        DMSResult aDMSResult = new DMSResult("CANNOTSETTOPBEAN",DMSResult.CRITICAL,"DMS");
        aDMSResult.setParameter(e.getMessage());
        throw new DMSException(aDMSResult);
      }
     return aDMSDataSource;
	}
}
