package com.talbevel.scarves;

import HTTPClient.Cookie;
import HTTPClient.CookieModule;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.Log;

import com.talbevel.cache.RealmObjectStore;
import com.talbevel.log.LogHandler;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Logon
{

    /**
     * Posts the credentials to url and returns the cookies the response set.
     */
    public static Cookie[] postCredentials(String postData, URL url) throws Exception
    {
	
	HTTPResponse rsp = null;
	try  {
	    HTTPConnection con = new HTTPConnection(url);
	    // this login's own cookies, apart from every other user's
	    con.setContext(new Object());
	    // url.getFile() keeps the query string along with the path.
	    rsp = con.Post(url.getFile(), postData);
	    
	    // Enable all logging facilities.
	    Log.setLogging(-1, true);
	    // Accept all cookies.
	    CookieModule.setCookiePolicyHandler(null);
	    
	    // Reading a header makes the response headers be read before the cookies are listed below.
	    rsp.getHeader("Set-Cookie");
		
		Cookie[] cookies = CookieModule.listAllCookies (con.getContext());
		// Discarded after listing so this login's cookies are not kept in the cookie module.
		CookieModule.discardAllCookies (con.getContext());
		return cookies;
	}
	catch (Exception e)	{
		// Logged, then rethrown as a plain Exception carrying the same message.
		LogHandler.getInstance().write(LogHandler.CRITICAL,
			"Logon.postCredentials(): " + e.getMessage());

		throw new Exception("Logon.postCredentials(): " + e.getMessage());
	}
    }

	/**
	 * Sends headers to browser in order to set multiple cookies
	 * @param cookies All the cookies returned from back-end authenticators
	 * @param response
	 * @return void
	 */
	public static void setMultiCookie(Cookie[] cookies, HttpServletResponse response)
	{
		// Nothing is added for null or empty input.
		if (cookies == null || cookies.length == 0) return;
		javax.servlet.http.Cookie		servletCookie = null;
		for (int i = 0; i < cookies.length; i++)
		{
			servletCookie = new javax.servlet.http.Cookie(cookies[i].getName(), cookies[i].getValue());

			
			
			// Path and domain are copied only when the back-end cookie set them.
			if (cookies[i].getPath() != null) servletCookie.setPath(cookies[i].getPath());

			if (cookies[i].getDomain() != null) servletCookie.setDomain(cookies[i].getDomain());

			if (cookies[i].expires() != null) {

				// Create calendar object in GMT time zone
				Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
				// Get the machine's current time
				long currentTime = calendar.getTimeInMillis();
				// We need to know when this cookie expires
				long cookieExpiresTime = cookies[i].expires().getTime();
				// We only want to know
				// The time from sending the cookie to the time it expires
				long timeFunction =(cookieExpiresTime - currentTime)/1000;

				// If the time evaluate negative , then we have a session cookie
				/*If the time is negative it needs to set the maxAge to -1
				,because this way the cookie will live only during the session*/
				if (timeFunction < 0 ) timeFunction = -1;
				
				// An expiry more than 2147483647 seconds ahead wraps when cast to int.
				servletCookie.setMaxAge((int)timeFunction);

			}

			response.addCookie(servletCookie);
			System.out.println("HAWAII:: servletCookie.getDomain() is "+servletCookie.getDomain());
			System.out.println("HAWAII:: servletCookie.getPath() is "+servletCookie.getPath());
			System.out.println("HAWAII:: cookies[i]expires() "+cookies[i].expires());
			System.out.println("HAWAII:: servletCookie.getMaxAge() is "+servletCookie.getMaxAge());

		}
	}



    /**
     * A form value, URL-encoded in the given character set (ISO-8859-1 when none is given)
     */
    private static String encode(Object value, String charSet)
    {
	try {
	    // String.valueOf turns a null value into "null", so a missing attribute is posted as that
	    // text.
	    return URLEncoder.encode(String.valueOf(value), charSet == null ? "ISO-8859-1" : charSet);
	}
	catch(UnsupportedEncodingException e) {
	    // The retry uses ISO-8859-1, which every Java platform supports, so it recurses only once.
	    return encode(value, null);
	}
    }

    public static void postCredentials(HttpServletResponse response,
				       HttpServletRequest request)
    {
	postCredentials(response, request, "ISO-8859-1");
    }

    public static void postCredentials(HttpServletResponse response,
				       HttpServletRequest request,
				       String defaultCharSet)
    {
    	String fccURL = null;
	URL url = null;
	String postData = null;
    	Cookie[] cookie = null;

	String target = request.getParameter("TARGET");
	// Username and password come from request attributes, not parameters, so the caller must set
	// them first.
	postData = "TARGET=" + encode(target, defaultCharSet) + "&USERNAME=" + encode(request.getAttribute("username"), defaultCharSet)+
	    "&PASSWORD=" + encode(request.getAttribute("password"), defaultCharSet);
	
	String query = request.getParameter("SMQUERYDATA");
	// SMQUERYDATA is posted only when present.
	if (query != null)
	    postData += "&SMQUERYDATA=" + encode(query, defaultCharSet);

	
	try {
	    if (defaultCharSet == null)
		defaultCharSet = "ISO-8859-1";

		// ISO-8859-1 maps each byte to one char, so the string keeps the bytes of the chosen
		// charset.
		if (!defaultCharSet.equalsIgnoreCase("ISO-8859-1"))
		postData=new String(postData.getBytes(defaultCharSet), "ISO-8859-1");
		
	}
	catch(UnsupportedEncodingException e) {
		LogHandler.getInstance().write(LogHandler.DEBUG,
			"Could not convert parameter value "+e.getMessage());
	}

	String realmOid = request.getParameter("REALMOID");

	// The post above keeps the request's TARGET; the realm's welcome URL replaces only the
	// redirect target.
	String welcomeUrl = RealmObjectStore.getInstance().getRealmObject(realmOid).getRegObject().getWelcomeUrl();	
	
	if(welcomeUrl !=null && !welcomeUrl.equals("")) {
	    target = welcomeUrl;
	}

	fccURL = request.getParameter("FCC");

		if(fccURL != null && fccURL.length()> 0) {
			try {

				// Only the host is compared, ignoring case; on a mismatch nothing is posted, the
				// error is logged and no cookies are set.
				url = new URL(fccURL);
				// the credentials go only to the web agent's login on the server that the user reached
				if (!url.getHost().equalsIgnoreCase(request.getServerName()))
					throw new MalformedURLException("the FCC " + fccURL + " is not on " + request.getServerName());

				cookie = postCredentials(postData,url);


				LogHandler.getInstance().write("!!!fccURL is " + fccURL);
			
					
			} catch (MalformedURLException e) {
				LogHandler.getInstance().write(LogHandler.CRITICAL,
					"Logon.postCredentials(): " + e.getMessage());
			} catch (Exception e) {
				LogHandler.getInstance().write(LogHandler.CRITICAL,
					"Logon.postCredentials(): " + e.getMessage());
			}
		
		} else 
			LogHandler.getInstance().write("fccURL is " + fccURL);


	// Redirects with 302 when there is a target; back-end cookies are copied into the response
	// either way.
	if (target != null && target.length() > 0) {
	    	response.setHeader("Location", target);
			LogHandler.getInstance().write("!!!target is " + target);
	    	response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
			setMultiCookie(cookie, response);
	}
	else
	setMultiCookie(cookie, response);

    }


}
