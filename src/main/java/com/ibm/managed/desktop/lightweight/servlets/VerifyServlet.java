/*
 * Handles the login form: it accepts the credentials only over HTTPS, tries the login, and on
 * success sets the SSO cookie that SimpleLWDServlet later reads, then redirects. doPost does its
 * own setup in place of initSession, since no logged-in user exists yet. It stores the target path
 * and redirect flag in fields before calling displayMain, which reads them to build the redirect.
 * A failed login yields an error page, and any NullPointerException in the login step yields the
 * invalid-data page.
 */
package com.ibm.managed.desktop.lightweight.servlets;

import com.ibm.managed.desktop.lightweight.LWDPages;
import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.managed.desktop.lightweight.user.LWDUser;
import com.ibm.managed.desktop.lightweight.util.SimplePage;
import com.ibm.managed.resource.Domain;
import com.ibm.managed.resource.DomainFactory;
import com.ibm.managed.resource.ResourceException;
import com.ibm.managed.security.OAT;
import com.ibm.managed.security.client.LoginContext;
import com.ibm.managed.security.server.SSOCookieFactory;
import com.ibm.ras.RASIMessageEvent;
import com.ibm.ras.RASITraceEvent;

import java.io.IOException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import toolkit.samples.utilities.UtilityMethods;

/** Note: Only performs the login verification if the request is secure, rejects it otherwise
  */
public class VerifyServlet extends SimpleLWDServlet implements RASIMessageEvent, RASITraceEvent {

    static final String copyrightLong = "\n\n(C) Copyright IBM Corp. 1999.\n\n";

    /**
     * Target path set by doPost and read by displayMain.
     */
    private String loc;    
    /**
     * Either the request's "redirect" value or NO_REDIRECT; displayMain compares it with
     * DO_REDIRECT.
     */
    private String redirect;

    /**
     * GET is served exactly as POST.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        doPost(req, resp);
        LWDesktop.getTraceLogger().exit( 256L, this, "doGet");
    }

    public void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        initLWD();
        session = req.getSession(true);
        sp = new SimplePage();
        sp.setRequest(req);

		// The check comes before any parameter is read, so a password is never processed over
		// plain HTTP.
		if (!req.getScheme().equals("https")) {
			LWDesktop.getMessageLogger().message( 4L, this, "doPost", "BAD_DATA");
			LWDesktop.getTraceLogger().trace( 256L, this, "doPost", "The verification request was not secure.");
			sp.writeInvalidDataPage(resp);
			return;
		}

        String login = req.getParameter("login");        
        String passwd = req.getParameter("passwd");        
        String profile = req.getParameter("profile");
        String java = req.getParameter("java");
        loc = req.getParameter("goto");
        // only paths on this server are accepted as targets
        if (loc == null || loc.equals("") || !loc.startsWith("/"))
            loc = "/servlet/home";

        redirect = req.getParameter("redirect");
        if (redirect == null || redirect.equals(""))
            redirect = LWDesktop.NO_REDIRECT;
            
        try {
            LoginContext lc = LoginContext.getLoginContext(login);
            lc.setAuthServer(LWDesktop.getAuthServer());
            OAT oat = UtilityMethods.initUserLogin(lc, null, passwd, lc.getAuthServer());
            
            // Stored so that later requests' initSession finds the flag in the session before
            // looking at request parameters.
            session.putValue("java", java);
    
            Date now = new Date();
            if (oat != null) {
                // The cookie is built from the login and password, which getAuthenticatedUser
                // later uses to log in again.
                SSOCookieFactory.getInstance().setCookie(login, passwd, req, resp);
			    String msgArgs[] = new String[3];
				msgArgs[0] = login;
				msgArgs[1] = now.toString();
				msgArgs[2] = req.getRemoteHost();
				LWDesktop.getMessageLogger().message( 1L, this, "doPost", "LOGIN", msgArgs);  
				// The profile is switched only if it is one of the user's profile names; any
				// failure here is logged or printed and the login still completes.
				if (profile != null && !profile.equals("")) {
					try {					
						Domain domain = DomainFactory.getDomain(lc);
						LWDUser user = new LWDUser(domain.getUser(oat.getAccountName()));
						if (user.getProfileNames().contains(profile))
							user.setCurrentProfileName(profile);					
					}
					catch (ResourceException e) {
					    LWDesktop.getMessageLogger().message( 4L, this, "doPost", "BAD_USER");
            		    LWDesktop.getTraceLogger().exception( 1024L, this, "doPost", e );
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				displayMain(resp);
            }
    
            // On success displayMain has already sent the redirect, so only a null OAT reaches the
            // error page.
            if (oat == null) {
			    String msgArgs[] = new String[3];
				msgArgs[0] = login;
				msgArgs[1] = now.toString();
				msgArgs[2] = req.getRemoteHost();
			    LWDesktop.getMessageLogger().message( 2L, this, "doPost", "BAD_LOGIN", msgArgs);
                sp.writeErrorPage("Invalid Login", "Login failed.  Try again.", resp);
            }
        }
        catch (NullPointerException npe) {
			LWDesktop.getMessageLogger().message( 4L, this, "doPost", "BAD_DATA");
			LWDesktop.getTraceLogger().exception( 256L, this, "doPost", npe);
            sp.writeInvalidDataPage(resp);
        }
        LWDesktop.getTraceLogger().exit( 256L, this, "doPost");
    }

    /**
     * Redirects the user to the requested page, or to the prerequisites page.
     */
    protected void displayMain(HttpServletResponse resp) throws IOException {
        LWDesktop.getTraceLogger().entry( 256L, this, "displayMain");
        String where = LWDesktop.getServletServer();
        where = where.substring(0,where.length()-1);
        where += loc;

        if (!redirect.equals(LWDesktop.DO_REDIRECT))
            resp.sendRedirect(where);
        else
            resp.sendRedirect(LWDPages.PREREQ_PAGE);
    }


    /**
     * Fixed return path; this class goes to loc rather than the login page, so the value is unused
     * here.
     */
    protected String getPage() {
        LWDesktop.getTraceLogger().entry( 256L, this, "getPage");
        return "/servlet/home";
    }


}
