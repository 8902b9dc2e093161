/*
 * Base servlet that decides, for each request, whether the browser carries a valid single sign-on
 * cookie, and then renders either a login page or the subclass's main page. initSession sets up
 * the desktop home through initLWD, reads the "java" flag, resolves the user through
 * getAuthenticatedUser and builds the HTTPMap and SimplePage. displayPage then turns off caching
 * and picks the login page or displayMain. Per-request state lives in instance fields that
 * freeMemory clears, and getAuthenticatedUser may set deleteCookie, which displayPage uses to drop
 * a cookie whose login failed. doRedirect moves plain-HTTP requests to HTTPS when the desktop is
 * secure-only.
 */
package com.ibm.managed.desktop.lightweight.servlets;

import com.ibm.managed.desktop.common.ALentry;
import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.managed.desktop.lightweight.component.AppletDescriptor;
import com.ibm.managed.desktop.lightweight.component.LinkDescriptor;
import com.ibm.managed.desktop.lightweight.user.LWDUser;
import com.ibm.managed.desktop.lightweight.user.PageContent;
import com.ibm.managed.desktop.lightweight.util.HTTPMap;
import com.ibm.managed.desktop.lightweight.util.SimplePage;
import com.ibm.managed.resource.DomainFactory;
import com.ibm.managed.resource.ResourceException;
import com.ibm.managed.resource.User;
import com.ibm.managed.security.OAT;
import com.ibm.managed.security.client.FailedAuthenticationException;
import com.ibm.managed.security.client.LoginContext;
import com.ibm.managed.security.server.SSOCookieFactory;
import com.ibm.ras.RASIMessageEvent;
import com.ibm.ras.RASITraceEvent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import toolkit.samples.utilities.UtilityMethods;

/** The state of a request is kept in instance fields, so each instance serves one request at a time. */
public abstract class SimpleLWDServlet extends HttpServlet implements RASIMessageEvent, RASITraceEvent, SingleThreadModel {

    static final String copyrightLong = "\n\n(C) Copyright IBM Corp. 1999.\n\n";

    /**
     * Set by initSession and cleared by freeMemory.
     */
    protected HttpSession session;

    /** the currently logged in user */
    protected LWDUser user;

    /**
     * Page writer bound to the current request in initSession; displayPage needs it.
     */
    protected SimplePage sp;

    /**
     * Built from the request in initSession; initMap adds server names and the login name to it.
     */
    protected HTTPMap map;

    /** If java is turned on */
    protected String javaOn;
    
    /**
     * Set true by getAuthenticatedUser when the cookie's credentials fail authentication;
     * displayPage then deletes the SSO cookie before writing the login page, and freeMemory resets
     * it.
     */
    private boolean deleteCookie;

    /** default is System.currentTimeMillis() */
    protected long getLastModified(HttpServletRequest req) {
        // The current time is always later than any If-Modified-Since value a browser sends, so
        // every page is regenerated rather than answered as unchanged.
        return System.currentTimeMillis();
    }

    protected void initSession(HttpServletRequest req) {
        // Runs first because getAuthenticatedUser needs the auth server and the loggers that
        // initLWD configures.
        initLWD();
        session = req.getSession(true);
        // The session value wins; the request parameter is only read when the session holds null
        // or an empty string.
        javaOn = (String)session.getValue("java");
        if (javaOn == null || javaOn.equals(""))
            javaOn = req.getParameter("java");

        // Besides returning null for no valid login, this may set deleteCookie as a side effect.
        user = getAuthenticatedUser(req);
        map = new HTTPMap(req);
        sp = new SimplePage();
        sp.setRequest(req);
        LWDesktop.getTraceLogger().exit( 1024L, this, "initSession");        
    }
    
    /**
     * Clearing every per-request field keeps one request's user, session and cookie flag from
     * reaching the next request this instance serves.
     */
    protected void freeMemory() {
        session = null;
        javaOn = null;
        user = null;
        map = null;
        sp = null;
        deleteCookie = false;
    }

    protected void initLWD() {
        // Setup happens only while no home is set and the LWD_HOME init parameter exists; if the
        // parameter is missing, home stays null and each later call tries again.
        if (LWDesktop.getHome() == null) {
            String home = getInitParameter("LWD_HOME");
            if (home != null) {
                LWDesktop.setHome(home);
                LWDesktop.initLogin();
                LWDesktop.initLoggers();
            }
        }
        LWDesktop.getTraceLogger().exit( 1024L, this, "initLWD");                
    }
    
    protected void displayPage(HttpServletResponse resp) throws IOException {
        LWDesktop.getTraceLogger().entry( 1024L, this, "displayPage");                

        // Headers are set before any page output so they still reach the browser.
        doCache(resp);
        if (user == null) {
        	if (deleteCookie) {
	        	SSOCookieFactory.getInstance().deleteCookie(resp);
	        }
	        // getPage supplies the path the login page should lead to once the user signs in.
	        sp.writeLoginPage("", getPage(), resp);
        }
        else
            displayMain(resp);
            
        LWDesktop.getTraceLogger().exit( 1024L, this, "displayPage");                
    }
    
    protected void doCache(HttpServletResponse resp) {
        LWDesktop.getTraceLogger().entry( 256L, this, "doCache");                       
        // prevent caching
        resp.setDateHeader("Expires", System.currentTimeMillis());
        resp.setHeader("Cache-Control", "no-cache");
        resp.setHeader("Pragma", "no-cache");
    }
    
    /**
     * Returns true only when a redirect was actually sent, telling the caller to stop; false means
     * not secure-only, already HTTPS, or the redirect failed.
     */
    protected boolean doRedirect(HttpServletRequest req, HttpServletResponse resp) {
        initLWD();
        
        System.out.println("Servlet Server is: " + LWDesktop.getServletServer());
        // Redirect to HTTPS, if required
        if (LWDesktop.isSecureOnly()) {
            //already https?
            if (req.getScheme().equals("https"))
                return false; 
            
            String where = LWDesktop.getSecure(req.getServletPath());
            if (!where.startsWith("https://")) {
                where = LWDesktop.getSecure(LWDesktop.getServletServer());
                where = where.substring(0, where.length()-1);
                where += req.getServletPath();
            }
            String query;
            // The query string is carried over so request parameters survive the switch to HTTPS.
            if ((query = req.getQueryString()) != null && !query.equals(""))
                where += "?" + query;
            
			LWDesktop.getTraceLogger().trace( 1024L, this, "doRedirect", "Redirecting to: " + where );
			
            try {
                resp.sendRedirect(where);
                return true;
            }
            catch (IOException ioe) {
                // After logging, control falls through to return false, so the caller goes on
                // serving the request unchanged.
                LWDesktop.getMessageLogger().message( 4L, this, "doRedirect", "BAD_REDIRECT");
                LWDesktop.getTraceLogger().trace(1024L,this,"doRedirect", "Could not redirect request to a secure location.");
                LWDesktop.getTraceLogger().exception( 1024L, this, "doRedirect", ioe );
            }
        }
        
        return false; 
    }

    /**
     * Path handed to the login page as the destination after a successful login.
     */
    protected abstract String getPage();
    
    /**
     * The output for the main page sent to a logged in user.
     */
    protected abstract void displayMain(HttpServletResponse resp) throws IOException;

	/**
	 * initialize constants for html.
	 */
	protected void initMap() {
	    // Needs map from initSession; when logged in, "user" and "login" both get the login name,
	    // otherwise only "user" is set, to an empty string.
	    LWDesktop.getTraceLogger().entry( 256L, this, "initMap");
	       
	    map.addKeyValue("servletserver", LWDesktop.getServletServer());
	    map.addKeyValue("appletserver", LWDesktop.getAppletServer());
	    map.addKeyValue("imageserver", LWDesktop.getImageServer());
	    map.addKeyValue("iconserver", LWDesktop.getIconServer());
	    map.addKeyValue("authserver", LWDesktop.getAuthServer());
	    if (user != null) {
	        map.addKeyValue("user", user.getLogin());
	        map.addKeyValue("login", user.getLogin());
	    }
	    else
	        map.addKeyValue("user", "");
	
	    LWDesktop.getTraceLogger().exit( 256L, this, "initMap");	    
	}

	
	/**
	 * Returns a list as long as v with "SELECTED" where the element equals s and "" elsewhere; s
	 * "b" with v ["a","b"] gives ["","SELECTED"]. Elements must be non-null Strings.
	 */
	public Vector getSelection(String s, Vector v) {
	    Vector selection = new Vector();
	    for (Enumeration e = v.elements(); e.hasMoreElements();) {
	        if (((String)e.nextElement()).equals(s))
	            selection.addElement("SELECTED");
	        else
	            selection.addElement("");
	    }
	    return selection;
	}

	/**
	 * Same matching as getSelection but marks matches with "CHECKED", for checkboxes or radio
	 * buttons.
	 */
	private Vector getChecked(String s, Vector v) {
	    Vector selection = new Vector();
	    for (Enumeration e = v.elements(); e.hasMoreElements();) {
	        if (((String)e.nextElement()).equals(s))
	            selection.addElement("CHECKED");
	        else
	            selection.addElement("");
	    }
	    return selection;    
	}


	/**
	 * Builds a new list and leaves v as it is; with c '_', "My Links" becomes "My_Links".
	 */
	public Vector replaceSpacesWith(char c, Vector v) {
	    Vector newVector = new Vector();
	    for (Enumeration e = v.elements(); e.hasMoreElements();) {
	        newVector.addElement(((String) e.nextElement()).replace(' ', c));
	    }
	    return newVector;    
	}

	/**
	 * This is called whenever a servlet begins to figure out if
	 * they have already logged on through this person's browser or not.
	 *
	 * @param req  request
	 * @return  the current validated user, null if not valid
	 */
	public LWDUser getAuthenticatedUser(HttpServletRequest req)
	{
	    LWDesktop.getTraceLogger().entry( 1024L, this, "getAuthenticatedUser");
	       
	    OAT oat = null;
	    String[] credentials = null;
	    LoginContext lc = null;
	    
	    try {
	        // Any error reading the cookie is logged and treated like having no cookie; as used
	        // below, index 0 is the login, 1 the password and 2 the timestamp.
	        credentials = SSOCookieFactory.getInstance().getCredentials(req);
	    }
	    catch (Exception e) {
	    	LWDesktop.getMessageLogger().message( 4L, this, "getAuthenticatedUser", "COOKIE_ERROR");
        	LWDesktop.getTraceLogger().exception( 1024L, this, "getAuthenticatedUser", e );
	    }
        
	    // The timestamp is checked before any login attempt, so a stale cookie never reaches the
	    // auth server.
	    if (credentials != null && validateTimestamp(credentials[2])) {
	    	try {
		    	lc = LoginContext.getLoginContext(credentials[0]);
		    	lc.setAuthServer(LWDesktop.getAuthServer());
		    	// An existing login context is reused; only when it is not logged in is the
		    	// cookie's password used to log in again.
		    	if (!lc.isUserLoggedIn())
		    		UtilityMethods.initUserLogin(lc, null, credentials[1], lc.getAuthServer());
	            oat = lc.getOAT();
	    	}
	    	catch (FailedAuthenticationException fe) {
	    		deleteCookie = true;
	    		oat = null;
	    	}
	    }
        
	    // A null OAT covers no cookie, a stale or unreadable timestamp and a failed login, and all
	    // of these return null.
	    if (oat != null) {
	        try {
	            // A failed user lookup is logged and also ends in null, so the caller shows the
	            // login page.
	            User u = DomainFactory.getDomain(lc).getUser(oat.getAccountName());
	            LWDesktop.getTraceLogger().exit( 1024L, this, "getAuthenticatedUser - logged in");	    
	            return(new LWDUser(u));
	        }
	        catch (ResourceException re) {
	            LWDesktop.getMessageLogger().message( 4L, this, "getAuthenticatedUser", "BAD_USER");
	            LWDesktop.getTraceLogger().exception( 1024L, this, "getAuthenticatedUser", re );
	        }
	    }
	    LWDesktop.getTraceLogger().exit( 1024L, this, "getAuthenticatedUser - not logged in");	    
	    return null;
	}


	
	/**
	 * Finds the current user's personal link with the given name, or null.
	 */
	public LinkDescriptor getBookmark(String name) {
	    // Needs a logged-in user; returns the first personal link whose name matches exactly.
	    Enumeration e = user.getPersonalLinks().elements();
	    LinkDescriptor bm;
	    while (e.hasMoreElements()) {
	        if ((bm = (LinkDescriptor) e.nextElement()).getName().equals(name))
	            return bm;
	    }
	    return null;
	    
	}

	/**
	 * Each ALentry is turned into a LinkDescriptor; entries with a malformed URL are logged and
	 * skipped, and the first name match is returned.
	 */
	public LinkDescriptor getLink(String name, PageContent page) {
	    Enumeration e = page.getLinks().elements();
	    ALentry linkDesc;
	    LinkDescriptor link;
	    while (e.hasMoreElements()) {
	        linkDesc = (ALentry) e.nextElement();
	        try {
	            link = new LinkDescriptor(linkDesc);
	            if (link.getName().equals(name))
	                return link;
	        }
            catch (MalformedURLException e1) {
                LWDesktop.getMessageLogger().message( 4L, this, "getLink", "BAD_URL", linkDesc.url);
            }
	    }
	    return null;
	}

	/**
	 * Static because it reads only the given page; returns the first matching applet, or null.
	 */
	public static AppletDescriptor getApplet(String name, PageContent page) {
	    Enumeration e = page.getSoftware().elements();
	    AppletDescriptor app;
	    while (e.hasMoreElements()) {
	        if ((app = new AppletDescriptor((ALentry) e.nextElement())).getName().equals(name))
	            return app;
	    }
	    return null;
	}

   /**
   * Checks to see that the login cookie timestamp is less than
   * LWDesktop.getSSOLifetime() old.
   * @param timestamp timestamp to be validated
   */
   
  public static boolean validateTimestamp(String timestamp)
  {
    long now = (new java.util.Date()).getTime();
    Long lastUsed;

    try
    {
        // A null or non-numeric value throws NumberFormatException here, which is logged and
        // rejected.
        lastUsed = new Long(timestamp);
    }
    catch(NumberFormatException nfe)
    {
        LWDesktop.getMessageLogger().message( 4L, "SimpleLWDServlet", "validateTimestamp", "BAD_TIMESTAMP", timestamp);
        return false;
    }

    // reject timestamps older than the SSO lifetime
    if ((now - lastUsed.longValue()) > LWDesktop.getSSOLifetime()){
      return false;
    }
    return true;
  }
}
