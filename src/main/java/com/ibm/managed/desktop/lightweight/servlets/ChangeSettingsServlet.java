package com.ibm.managed.desktop.lightweight.servlets;

import com.ibm.managed.desktop.lightweight.LWDPages;
import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.managed.desktop.lightweight.user.Profile;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *   Servlet that registers changes made to the Settings dialog
 *   with the profile.  Redirects to the appropriate page depending
 *   on the choice made.
 *
 *   Invoked through a HTTP GET or POST.
 *
 */
public class ChangeSettingsServlet extends SimpleLWDServlet{
    static final String copyrightLong = "\n\n(C) Copyright IBM Corp. 1999.\n\n" ;

    //Private data (mutable)
    private  String action ;
    private  String profile ;
    private  String bgcolor ;
    private  String text ;
    private  String link ;
    private  String vlink ;
    private  String alink ;
    private boolean goHome ;

    /**
     * Resets the per-request fields; doPost calls it after the page is done.
     */
    protected void freeMemory() {
	super.freeMemory() ;
	action = null  ;
	profile = null  ;
	bgcolor = null  ;
	text = null  ;
	link = null  ;
	vlink = null  ;
	alink = null  ;
	goHome = false  ;
    }

    /**
     * Passes a HTTP GET request to doPost to allow changes to settings
     * or to redirect the user to another part of the application.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
	throws java.io.IOException {

	doPost(req, res) ;
    }

    /**
     * Allows changes to settings or redirects the user to another part
     * of the application.  This is based on the various button choices.
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res)
	throws java.io.IOException {
	if (doRedirect(req, res))
	    return ;

	initSession(req) ;
	String personalid = req.getParameter("user") ;

	this.action = req.getParameter("action") ;

	// An empty action matches no button and ends in the invalid-data page.
	if (action == null)
	    action = "" ;

	this.profile = req.getParameter("currentprof") ;

	this.bgcolor = req.getParameter("bgcolor") ;

	this.text = req.getParameter("text") ;

	this.link = req.getParameter("link") ;

	this.vlink = req.getParameter("vlink") ;

	this.alink = req.getParameter("alink") ;

	// A non-empty "user" parameter sends redirects to the profile editing pages with the login and
	// admin suffix instead of home.
	if ((personalid != null) && !personalid.equals("")) 
	    goHome = false ;
	else
	    goHome = true ;

	displayPage(res) ;
	//Done with servlet, clean out memory for next invocation
	freeMemory() ;
    }

    /**
     * Redirects a HTTP request to the correct page based on which button
     * the user has selected.
     */
    protected void displayMain(HttpServletResponse res)
	throws java.io.IOException {

	// A missing or empty "currentprof" falls back to the user's current profile.
	if (profile == null || profile.equals(""))
	    profile = user.getCurrentProfileName() ;

	String adminSuffix = "" ;
	if (user.isAdmin()) {
	    // The suffix is appended only to redirects that also carry the login.
	    adminSuffix = "&adminUser=true" ;
	}

	//
	//User requests to save the changes made to the page settings
	//
	if (action.equals("Save Settings")) {
	    // Settings are saved before the redirect, so the target page sees the new colors.
	    updateSettings() ;

	    if (goHome)
		res.sendRedirect("/servlet/home") ;
	    else
		res.sendRedirect(LWDPages.EDIT_PROFILES_PAGE + "?" + 
						LWDesktop.CURRENT_PROF_PARAM + "=" + URLEncoder.encode(profile) + 
						"&" + LWDesktop.USER_PARAM_NAME + "=" + 
						user.getLogin() + 
						adminSuffix) ;
	    return ;
	}

	//
	//User requests to edit the web page
	//
	else if (action.equals("Edit Page Content")) {
	    // Goes to the page-content editor for the same profile without saving settings.
	    if (goHome)
		res.sendRedirect(LWDPages.EDIT_HOME_PAGE + "?" + 
						LWDesktop.CURRENT_PROF_PARAM +
						"=" + URLEncoder.encode(profile)) ;
	    else
		res.sendRedirect(LWDPages.EDIT_HOME_PAGE + "?" + 
						LWDesktop.CURRENT_PROF_PARAM +
						"=" + URLEncoder.encode(profile) + "&" + 
						LWDesktop.USER_PARAM_NAME + "=" + 
						user.getLogin() + adminSuffix) ;
	    return ;
    	    }

	    //
	    //User requests to a different profile to appear
	    //
	else if (action.equals("Change Profile")) {
	    // Goes to the profile editing page without saving settings.
	    if (goHome)
		res.sendRedirect(LWDPages.EDIT_PROFILES_PAGE + "?" + 
						LWDesktop.CURRENT_PROF_PARAM +
						"=" + URLEncoder.encode(profile)) ;
	    else
		res.sendRedirect(LWDPages.EDIT_PROFILES_PAGE + "?" + 
						LWDesktop.CURRENT_PROF_PARAM +
						"=" + URLEncoder.encode(profile) + "&" + 
						LWDesktop.USER_PARAM_NAME + "=" + 
						user.getLogin() + adminSuffix) ;
	    return ;
    	   }

           //
           //User cancels any changes and returns to the Home Page
           //
           else if (action.equals("Cancel")) {
	       // Cancel writes nothing to the profile; any other action falls through to the
	       // invalid-data page.
	       if (goHome)
               res.sendRedirect("/servlet/home") ;
	       else
               res.sendRedirect(LWDPages.EDIT_PROFILES_PAGE + "?" + 
						LWDesktop.CURRENT_PROF_PARAM +
						"=" + URLEncoder.encode(profile) + "&" + 
						LWDesktop.USER_PARAM_NAME + "=" + 
						user.getLogin() + adminSuffix) ;
               return ;
    	   }

           //
           //Something has gone wrong with the Servlet's request to
           //display this area
           //
           sp.writeInvalidDataPage(res) ;
    }

    /**
     * Updates the profile's settings based on the user's input.  The user
     * has made a change and want to have it enacted.
     */
    private void updateSettings() {
	// All five colors are overwritten, each with its parameter as received, which includes null
	// when a field was absent.
	Profile prof = new Profile(profile, user) ;
	prof.setText(this.text) ;
	prof.setBgcolor(this.bgcolor) ;
	prof.setLink(this.link) ;
	prof.setVlink(this.vlink) ;
	prof.setAlink(this.alink) ;
	// Saved once, after every setter has run.
	prof.save() ;
    }


    protected String getPage() {
	return "/servlet/home" ;
    }
}
