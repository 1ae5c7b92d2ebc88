import com.talbevel.beans.request.DMSRequestContext;
import com.talbevel.beans.request.Headers;
import com.talbevel.beans.request.Privileges;
import com.talbevel.cache.RegSpaceContext;
import com.talbevel.controller.providers.DMSDataSource;
import com.talbevel.controller.providers.DMSDataSourceConfig;
import com.talbevel.controller.providers.DMSDataSourceInitializer;
import com.talbevel.exceptions.DMSException;
import com.talbevel.log.LogHandler;
import com.talbevel.log.ThreadLogHandler;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Front controller for the application. Each request is resolved to a page under the data source's
 * template directory and forwarded there, after the request attributes that page relies on have
 * been set.
 */
public class DMS extends HttpServlet
{


public void init()
{

   // get a Registry object and write some data to the log
   RegSpaceContext regSpaceContext = new RegSpaceContext();
   LogHandler log       = LogHandler.getInstance();
   log.write(LogHandler.CRITICAL,"DMS init:: DMS 2.01 CR11");

   regSpaceContext.init();
    
}


// implement the flow control of the application. Acts as a flow controller for the application
public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
{

   try
   {

      // buffer to compose the URL to forward the request to
      StringBuffer urlBuf = new StringBuffer();


      // extract the path information from the request
      String requestPathInfo=request.getPathInfo().toLowerCase();

      // find the registration space and the user's privilege for the request
      // The syntax of the URL is /DMS/logicalRegSpace/requestedPage
      String slash = "/";
      // Path info is lowercased first, so both the filter and the page name are always lowercase.
      // Path info normally starts with "/", so firstSlash is 0, and lastIndexOf finds the slash
      // just before the page name.
      int firstSlash=requestPathInfo.indexOf(slash);
      int secondSlash=requestPathInfo.lastIndexOf(slash);

      // Only a path with no slash at all is rejected here. The method returns without writing any
      // response body.
      if (firstSlash == -1)
      {
         LogHandler log = LogHandler.getInstance();
         log.write(LogHandler.CRITICAL,"FLOW CONTROLLER:: Badly formatted path info");
         return;
      }
   
      // Takes everything from the first slash to the last slash, with both slashes included. For
      // "/sales/home.jsp" this gives "/sales/", and for "/a/b/c.jsp" it gives "/a/b/".
      String adminFilter=requestPathInfo.substring(firstSlash,secondSlash+1);
      request.setAttribute("adminFilter",adminFilter);

      // The page name is the text after the last slash, such as "home.jsp". It is empty when the
      // path ends in "/".
      String requestedPage=requestPathInfo.substring(secondSlash+1,requestPathInfo.length());


      // get user information to pass along to the page controller/mediator
      Headers userInfo = new Headers(request);
      request.setAttribute("requestHeaders",userInfo);

      // get the privileges granted to the user

      Privileges privileges = new Privileges(adminFilter);
      request.setAttribute("requestPrivileges",privileges);

      // create the DMS request context
      DMSRequestContext dmsreqCtx = new DMSRequestContext();
      // The same context object is stored before its role and space are set, so the attribute
      // already sees those values.
      request.setAttribute("dmsrequest",dmsreqCtx);


      // save user's role AND logical registry space name in the service context
      dmsreqCtx.setRole(privileges.getPrivilege());
      dmsreqCtx.setRegSpace(privileges.getRegSpace());

      // save log handler in request context
      ThreadLogHandler thrLogHandler = new ThreadLogHandler(userInfo);
      request.setAttribute("threadLogHandler", thrLogHandler);



      // create new instance of data source that's going to be used in
      // this request. The data source should implement DMSDataSource interface
      DMSDataSource ds;

      DMSDataSourceConfig dsc = new DMSDataSourceConfig();
      try
      {
         // DMSException shows its localized message. Any other exception shows getMessage, which
         // may be null.
         ds = DMSDataSourceInitializer.dataSourceInit(userInfo, dmsreqCtx, request, dsc);
      }
      catch (DMSException dmse)
      {
         LogHandler log = LogHandler.getInstance();
         log.write(LogHandler.CRITICAL,dmse.getLocalizedMessage());
         displayException(dmse.getLocalizedMessage(),response);
         return;
      }
      catch (Exception e)
      {
         LogHandler log = LogHandler.getInstance();
         log.write(LogHandler.CRITICAL, e.getMessage());
         displayException(e.getMessage(),response);
         return;
      }       
      // A null data source is treated the same as a thrown failure, and the request stops here.
      if (ds==null)
      {
          LogHandler log = LogHandler.getInstance();
          log.write(LogHandler.CRITICAL,"FLOW CONTROLLER:: Could not initialize Data Source");
          displayException("Could not initialize DMS Data Source",response);
          return;
      }

      // save the data source to the request context
      request.setAttribute("dataSource",ds);
      request.setAttribute("dataSourceConfig",dsc);

      // get the location of the templates to forward the request to
      String templatesPath = ds.getRegObject().getTemplateDir();
      if (templatesPath == null || templatesPath.length() == 0)
      {
         LogHandler log = LogHandler.getInstance();
         log.write(LogHandler.CRITICAL,"FLOW CONTROLLER:: No template directory is specified");
         displayException("No template directory is specified",response);
         return;
      }

      // For a template directory of "/templates" and page "home.jsp", the dispatcher path becomes
      // "/templates/home.jsp".
      urlBuf.append(templatesPath);
      urlBuf.append("/");
      urlBuf.append(requestedPage);
      
      //detemine output locale request context
      String outputLocale = null;
      
  
       try {
          String qs = request.getQueryString();
          LogHandler log = LogHandler.getInstance();
          log.write(LogHandler.DEBUG,"Query: " + qs);
          
          
          
          if (qs != null) {
              // This match is case-sensitive and runs on the raw query string, so the value is not
              // URL-decoded.
              int indx = qs.indexOf("SMLOCALE");
              if (indx > -1) {
                  // Skips the 8 letters of "SMLOCALE" and one more character (normally "="), then
                  // takes 5 characters. "SMLOCALE=fr_FR&x=1" gives "fr_FR". If fewer characters
                  // follow, substring throws and the catch below sets "en_US".
                  outputLocale = qs.substring(indx + 9, indx + 14);
                  log.write(LogHandler.DEBUG,"Locale: " + outputLocale);
                  }
              }
               
              // When the query string has no SMLOCALE, the SM_LOCALE header wins over the request
              // parameter, and "en_US" is used last.
              if (outputLocale == null) {
                  String param = request.getParameter("SMLOCALE");
                  String hdr = userInfo.getHeader("SM_LOCALE");
                  log.write(LogHandler.DEBUG,"Parameter: " + param);
                  log.write(LogHandler.DEBUG,"Header: " + hdr);
                  if (hdr != null) {
                      outputLocale = hdr;
                  } else if (param != null) {
                      outputLocale = param;
                  } else {
                      outputLocale = "en_US";
                  }
               }
             }
             catch(Exception e) {
                  LogHandler log = LogHandler.getInstance();
                  log.write(LogHandler.CRITICAL,"FLOW CONTROLLER::Query exception: " + e.toString());
                  outputLocale = "en_US";
             }
             
             request.setAttribute("SMLOCALE",outputLocale);
             LogHandler log = LogHandler.getInstance();
             log.write(LogHandler.DEBUG,"SMLOCALE: " + outputLocale);

      // Start of servlet forwarding
      getServletContext().getRequestDispatcher(urlBuf.toString()).forward(request,response);


  }
  catch (Exception e)
  {
      // Any exception not caught earlier, including a failed forward, ends in the HTML error page.
      displayException("DMS - exception caught  "+e.getMessage() + "  check url",response);
  }
}

   /**
    * Writes a minimal HTML page containing s. An IOException is only logged, so callers get no
    * signal that nothing was sent.
    */
   void displayException(String s,HttpServletResponse response)
	{

		/* Set content information */
	   ServletOutputStream out;
		out = null;
		try
		{
		   out = response.getOutputStream();

		/* Output the page */
		out.println("<HTML>");
		out.println("<BODY BGCOLOR=#ffefd5>");
		out.println("<FONT FACE=ARIAL SIZE=+2>");
      out.println("<table height=32 border=0 cellpadding=0 cellspacing=0 width=30%>");
      out.println("<tr>");
      out.println("<td align=center color=8b0000 colspan=3>");
      out.println(s);
      out.println("</td>");
      out.println("</tr>");
      out.println("</table>");

		out.println("</BODY>");
		out.println("</HTML>");
		}
		catch(IOException ioe)
		{
         LogHandler log = LogHandler.getInstance();
         log.write(LogHandler.CRITICAL,"FLOW CONTROLLER::Unable to send HTML back to user on an Exception");
		}

	}

}
