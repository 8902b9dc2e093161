package com.ibm.managed.desktop.lightweight.servlets;

import com.ibm.managed.desktop.lightweight.LWDesktop;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  Servlet that serves as a receptor for changing the profiles associated with
 *  a person.  A person can delete and create a profile.  This servlet 
 *  modifies the profiles and then redirects to the profile editing page.
 *
 *  Invoked through either a HTTP GET or POST request.
 *
 */

public class ChangeProfilesServlet extends SimpleLWDServlet{
    static final String copyrightLong = "\n\n(C) Copyright IBM Corp. 1999.\n\n" ;
    //
    // instance data
    private boolean goHome ;
    private String action ;
    private String profile ;
    private String name ;

    /**
     * Resets the per-request fields; doPost calls it after the page is done.
     */
    protected void freeMemory() {
	super.freeMemory() ;
	goHome = false  ;
	action = null  ;
	profile = null  ;
	name = null  ;
    }

    /**
     * Passes a http GET request to doPost.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
	throws java.io.IOException {

	doPost(req, res) ;
    }

    /**
     * Receives a request and sets member variables so that
     * changes to a profile can be made.  Redirects if necessary.
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res)
	throws java.io.IOException {

	if (doRedirect(req, res))
	    return ;
	
	initSession(req) ;
	String personalid = req.getParameter("user") ;
	profile = req.getParameter("currentprof") ;
	action = req.getParameter("action") ;

	// An empty action matches no button and ends in the invalid-data page.
	if (action == null)
	    action = "" ;

	name = req.getParameter("profname");


	if ((personalid != null) && !personalid.equals("")) 
	    goHome = false ;
	else
	    goHome = true ;

	displayPage(res) ;

	//Done with servlet, clean out memory for next invocation
        freeMemory() ; 
    }

    /**
     * Creates or deletes a profile and redirects to the profile editing
     * page, depending on which button the user has activated
     * (Create Profile, Delete Profile, or Cancel).
     */
    protected void displayMain(HttpServletResponse res)
	throws java.io.IOException {

	// A missing or empty "currentprof" falls back to the user's current profile.
	if (profile == null || profile.equals(""))
	    profile = user.getCurrentProfileName() ;

	String adminSuffix = "" ;
	String adminQuery = "";

	if (user.isAdmin()) {
	    adminSuffix = "&adminUser=true" ;
	    // Only adminQuery is appended to the redirects below.
	    adminQuery = "?adminUser=true" ;
	    map.addKeyValue("adminUser", "true") ;
	}

	//
	//User requests to make a new profile
	//
	if (action.equals("Create Profile")) {
       	    // there should be a profile to create
	    if ((name == null) || name.equals("")) {
		sp.writeInvalidDataPage(res) ;
		return ;
	    }
	    else {
		// A name already in the user's profile list is refused and no profile is added.
		if (user.getProfileNames().contains(name)) {
		    sp.writeErrorPage("Invalid Profile Name", "A profile with this name already " +
								"exists.  To create a new profile, choose another name.", res) ;
		    return ;
		}
		else {
		    try {
			// Any failure here is logged with the login and name, then answered with an error page
			// instead of the redirect.
			user.addProfile(name) ;
		    }
		    catch (Exception e) {
			LWDesktop.getMessageLogger().message(4L,
			this, "displayMain",
			"PROFILE_ERROR", user.getLogin(), name) ;
			LWDesktop.getTraceLogger().exception(1024L, this, "displayMain", e) ;
			sp.writeErrorPage("Profile Error", "The profile could not be created.  " +
						"Please try again, or contact an administrator.", res) ;
			return ;
		    }
		    res.sendRedirect("/servlet/editprofiles" + adminQuery) ;
		    return ;
		}
	    }
	}

	//
	//User requests to erase a profile
	//
	else
	    if (action.equals("Delete Profile")) {
	       // "Default" is refused in any letter case, before the existence check.
	       if (profile.equalsIgnoreCase("Default")) {
		   sp.writeErrorPage("Invalid Choice", "You cannot delete the default profile.", res) ;
		   return ;
	       }
	       if (profile == null) {
		   sp.writeInvalidDataPage(res) ;
		   return ;
	       }
	       // Only a profile in the user's list is removed; otherwise an error page is written.
	       if (!user.getProfileNames().contains(profile)) {
		   sp.writeErrorPage("Invalid Choice", "You cannot delete a profile that does not exist.", res) ;
		   return ;
	       }
	       else {
		   user.removeProfile(profile) ;
		   res.sendRedirect("/servlet/editprofiles" + adminQuery) ;
		   return ;
	       }
	    }

	    //
	    //User cancels any changes and returns to the profile editing page
	    //
	    else if (action.equals("Cancel")) {
		res.sendRedirect("/servlet/editprofiles" + adminQuery) ;
		return ;
	    }

	    //else something has happened, write a generic error page
	    sp.writeInvalidDataPage(res) ;
    }

    protected String getPage() {
	return "/servlet/home" ;
    }
}
