/*
 * Renders HTML responses for a servlet from named templates. Each write method builds an HTTPMap
 * from the request stored by setRequest, adds server addresses and page-specific keys, and has
 * HTMLWriter fill the template into a BufferWriter. Buffering the whole page first lets the
 * response carry a Content-Length and no-cache headers before buffer.send copies it to the
 * response writer. setRequest must be called before any write method, since all of them read
 * myReq.
 */
package com.ibm.managed.desktop.lightweight.util;

import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.ras.RASIMessageEvent;
import com.ibm.ras.RASITraceEvent;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Link between the Servlet and writing the output page.
 */
public class SimplePage implements RASIMessageEvent, RASITraceEvent
{
	static final String copyrightLong = "\n\n(C) Copyright IBM Corp. 1999.\n\n";
     /**
     * sets up stuff for this object.
     */
    public SimplePage()
    {
    	LWDesktop.getTraceLogger().entry(32L, this, "SimplePage()");

		// No request is bound yet, so a write before setRequest would work against a null request.
		myReq = null;

		LWDesktop.getTraceLogger().exit(32L, this, "SimplePage()");
    }

    /**
     * sets up stuff for this request.
     */
    public void setRequest(HttpServletRequest req)
    {
    	LWDesktop.getTraceLogger().entry(256L, this, "setRequest");

		// Later write calls build their replacement data from this request until another one is
		// set.
		myReq = req;
    }

    /* write an error page. */
    public void writeErrorPage(String errorTitle, String errorStr, HttpServletResponse res) throws IOException
    {
		LWDesktop.getTraceLogger().entry(1024L, this, "writeErrorPage");

		HTTPMap replacementData = new HTTPMap(myReq);
		mapServers(replacementData);
		replacementData.overrideKeyValue("title", errorTitle);
		replacementData.overrideKeyValue("message", errorStr);
		
		PrintWriter out;
		// Output goes to an in-memory buffer first so its size is known when Content-Length is set
		// below.
		BufferWriter buffer = new BufferWriter();

		HTMLWriter htOut = new HTMLWriter(errorTemplate,replacementData);

		out = new PrintWriter(buffer);
		htOut.write(out);

		// An Expires date of now together with the no-cache headers keeps browsers and proxies
		// from reusing the page.
		res.setDateHeader("Expires", System.currentTimeMillis());
		res.setHeader("Cache-Control", "no-cache");
		res.setHeader("Pragma","no-cache");

		res.setContentType("text/html");
		res.setContentLength(buffer.size());
		buffer.send(res.getWriter());
	
		LWDesktop.getTraceLogger().exit(1024L, this, "writeErrorPage");
    }

	/* write a login page; redirects to a secure location first if the request is not https. */
    public void writeLoginPage(String errorStr, String gotoURL, HttpServletResponse res) throws IOException
    {
		LWDesktop.getTraceLogger().entry(1024L, this, "writeLoginPage");

		HTTPMap replacementData = new HTTPMap(myReq);
		replacementData.overrideKeyValue("goto", gotoURL);
		replacementData.overrideKeyValue("message" , errorStr);

		// A request not already on https is redirected; only when the redirect throws does the
		// method go on to render the login page over the current connection.
		if(!(myReq.getScheme().equals("https")))
		{
			String url = LWDesktop.getSecure(myReq.getServletPath());

			if(!(url.startsWith("https://")))
			{
				String surl = LWDesktop.getSecure(LWDesktop.getServletServer());
				url = surl.substring(0, surl.length() - 1) + myReq.getServletPath();
			}

			String qString = myReq.getQueryString();

			// The original query string is carried over so the redirected request keeps its
			// parameters; an empty one adds no bare question mark.
			if (qString != null && !qString.equals(""))
			{
				url = url + "?" + qString;
			}

			LWDesktop.getTraceLogger().trace(1024L, this, "writeLoginPage", "Redirecting to: " + url);
		
			try
			{
				res.sendRedirect(url);
				// A successful redirect ends the response, so no page body is written.
				return;
			} catch(IOException e)
			{
				LWDesktop.getMessageLogger().message(4L, this, "writeLoginPage", "BAD_REDIRECT");
				LWDesktop.getTraceLogger().trace(1024L, this, "writeLoginPage", "Could not redirect request to a secure location.");
				LWDesktop.getTraceLogger().exception(1024L, this, "writeLoginPage", e);
			}
		}

		// Unlike mapServers, the servlet, image and icon servers are passed through getSecure
		// here, while the applet and auth servers are used as given.
		replacementData.overrideKeyValue("servletserver", LWDesktop.getSecure(LWDesktop.getServletServer()));
		replacementData.overrideKeyValue("imageserver", LWDesktop.getSecure(LWDesktop.getImageServer()));
		replacementData.overrideKeyValue("appletserver", LWDesktop.getAppletServer());
		replacementData.overrideKeyValue("iconserver", LWDesktop.getSecure(LWDesktop.getIconServer()));
		replacementData.overrideKeyValue("authserver", LWDesktop.getAuthServer());

		PrintWriter out;
		BufferWriter buffer = new BufferWriter();

		
		HTMLWriter htOut = null;

		// Only the exact string "yes" selects the Java login template; any other value selects the
		// simple one.
		if(LWDesktop.getJavaLogin().equals("yes"))
		{
			htOut = new HTMLWriter(loginTemplate, replacementData);
		}
		else
		{
			htOut = new HTMLWriter(simpleLoginTemplate, replacementData);
		}

		out = new PrintWriter(buffer);
		htOut.write(out);

		res.setDateHeader("Expires", System.currentTimeMillis());
		res.setHeader("Cache-Control", "no-cache");
		res.setHeader("Pragma","no-cache");

		res.setContentType("text/html");
		res.setContentLength(buffer.size());
		buffer.send(res.getWriter());
	
		LWDesktop.getTraceLogger().exit(1024L, this, "writeLoginPage");
    }

    /* warning page. */
    public void writeWarningPage(String wTitle, String wStr, String gotoStr, String gotoFile, Vector params, Vector values, HttpServletResponse res) throws IOException
    {
		LWDesktop.getTraceLogger().entry(1024L, this, "writeWarningPage");

		HTTPMap replacementData = new HTTPMap(myReq);
		mapServers(replacementData);
		replacementData.overrideKeyValue("title", wTitle);
		replacementData.overrideKeyValue("message", wStr);
		replacementData.overrideKeyValue("goto", gotoStr);
		replacementData.overrideKeyValue("okAction", gotoFile);
		// The parameter names and values are handed to the map as whole vectors rather than single
		// strings.
		replacementData.overrideKeyValue("okParamName", params);
		replacementData.overrideKeyValue("okParamValue", values);
		
		PrintWriter out;
		BufferWriter buffer = new BufferWriter();
		HTMLWriter htOut = new HTMLWriter(warningTemplate, replacementData);

		out = new PrintWriter(buffer);
		htOut.write(out);

		res.setDateHeader("Expires", System.currentTimeMillis());
		res.setHeader("Cache-Control", "no-cache");
		res.setHeader("Pragma","no-cache");

		res.setContentType("text/html");
		res.setContentLength(buffer.size());
		buffer.send(res.getWriter());
	
		LWDesktop.getTraceLogger().exit(1024L, this, "writeWarningPage");
    }

    /**
	 * Write an "invalid data" page. This is the result of incorrect data
	 * being posted to the server.
     */
    public void writeInvalidDataPage(HttpServletResponse res) throws IOException
    {
		LWDesktop.getTraceLogger().entry(1024L, this, "writeInvalidDataPage");

   		// The fixed title and message go through writeErrorPage, which does the buffering and sets
   		// the headers.
   		writeErrorPage("Invalid Data", "You have not supplied the server with enough information" +
				" to process your request.  This is probably because you reached this page from an" +
				" invalid location.  Contact an administrator for more information.", res);

		LWDesktop.getTraceLogger().exit(1024L, this, "writeInvalidDataPage");
	}

    /* Write a "not yet implemented" page.   This  is the result of hitting
	 * an unimplemented feature of the server.
     */
    public void writeNotYetImplPage(HttpServletResponse res) throws IOException
    {
	   	LWDesktop.getTraceLogger().entry(1024L, this, "writeNotYetImplPage");

   		writeErrorPage("Not Yet Implemented", "This feature has not yet been implemented!", res);

		LWDesktop.getTraceLogger().exit(1024L, this, "writeNotYetImplPage");
	}

	/**
	 * Fills the non-secure server addresses used by the error and warning pages; writeLoginPage
	 * sets its own secure variants instead.
	 */
	private void mapServers(HTTPMap replMap)
	{
	  	LWDesktop.getTraceLogger().entry(128L, this, "mapServers");

		replMap.overrideKeyValue("appletserver", LWDesktop.getAppletServer());
		replMap.overrideKeyValue("servletserver", LWDesktop.getServletServer());
		replMap.overrideKeyValue("imageserver", LWDesktop.getImageServer());
		replMap.overrideKeyValue("iconserver", LWDesktop.getIconServer());
		replMap.overrideKeyValue("authserver", LWDesktop.getAuthServer());

		LWDesktop.getTraceLogger().exit(128L, this, "mapServers");
	}

	/**
	 * Request state lives on the instance, so a SimplePage holds one request at a time between
	 * setRequest calls.
	 */
	private HttpServletRequest myReq;

	/**
	 * Template names handed to HTMLWriter; writeLoginPage chooses between the two login templates.
	 */
	private static final String errorTemplate = "ErrorTemplate.html";
	private static final String loginTemplate = "LoginTemplate.html";
	private static final String simpleLoginTemplate = "SimpleLoginTemplate.html";
	private static final String warningTemplate = "WarningTemplate.html";
}
