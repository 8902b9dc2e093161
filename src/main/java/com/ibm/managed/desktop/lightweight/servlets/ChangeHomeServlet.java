package com.ibm.managed.desktop.lightweight.servlets;

import com.ibm.managed.desktop.common.ALentry;
import com.ibm.managed.desktop.lightweight.LWDPages;
import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.managed.desktop.lightweight.user.PageContent;
import com.ibm.managed.desktop.lightweight.user.Profile;
import com.ibm.managed.desktop.lightweight.util.Set;
import com.ibm.ras.RASITraceEvent;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *   Servlet that makes changes to a home page based
 *   on whether or not a user has selected to save or
 *   cancel the changes.
 *
 *   Also serves as the starting point for navigation other
 *   than the home page.
 *
 *   Invoked either through an HTTP GET or POST
 *
 */

public class ChangeHomeServlet extends SimpleLWDServlet implements RASITraceEvent {

    static final  String copyrightLong = "\n\n(C) Copyright IBM Corp. 1999.\n\n" ;
    /**
     * Values a form field named after an item may carry; a missing field or any other value leaves
     * that item off the page.
     */
    public static final String DISPLAY_AS_LINK = "Linked" ;
    public static final String DISPLAY_AS_ICON = "Icon" ;
    private String action ;
    private HttpServletRequest request ;

    private String allSoftware ;
    private String allLinks ;
    private String allTasks ;

    private String profile ;
    private Profile prof ;
    private boolean goHome = true ;

    /**
     * Resets the per-request fields; doPost calls it after the page is done.
     */
    protected void freeMemory() {
	super.freeMemory() ;
	action = null  ;
	request = null  ;
	allSoftware = null  ;
	allLinks = null  ;
	allTasks = null  ;
	profile = null  ;
	prof = null  ;
    }

    /**
     *   Invoke doPost.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
	throws java.io.IOException {

	doPost(req, res) ;
    }

    /**
     * Get all form objects so that changes can be made if necessary.
     * Redirects to another page if necessary.
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res)
	throws java.io.IOException {
	if (doRedirect(req, res))
	    return ;

        initSession(req) ;
	allSoftware = req.getParameter("allsoftware") ;
	allLinks = req.getParameter("alllinks") ;
	allTasks = req.getParameter("alltasks") ;

	action = req.getParameter("action") ;
	this.request = req ;

	// An empty action matches no button below and ends in the invalid-data page.
	if (action == null)
	    action = "" ;

	profile = req.getParameter("currentprof") ;
	String personalid = req.getParameter("user") ;

	// A non-empty "user" parameter turns later redirects toward the profile editing pages,
	// carrying the login, instead of the home page.
	if ((personalid != null) && !personalid.equals("")) 
	    goHome = false ;
	else
	    goHome = true ;

	displayPage(res) ;

       // The exit trace and freeMemory run only when displayPage returns normally.
       LWDesktop.getTraceLogger().exit (1024L, this, "doPost") ;
	//Done with servlet, clean out memory for next invocation
       freeMemory() ;
    }

    /**
     * Saves the page content, or redirects to the settings page, the
     * profile editing page or the home page, depending on the action
     * the user has chosen.
     */
    protected void displayMain(HttpServletResponse res)
	throws java.io.IOException {
       LWDesktop.getTraceLogger().entry (1024L, this, "displayMain") ;

	String adminSuffix = "" ;

	// A missing or empty "currentprof" falls back to the user's current profile.
	if (profile == null || profile.equals(""))
	    profile = user.getCurrentProfileName() ;

	prof = new Profile(profile, user) ;

	if (user.isAdmin()) {
	    map.addKeyValue("adminUser", "true") ;
	    adminSuffix = "&adminUser=true" ;
	}


	//
	//User requests to save changes to the web page
	//
	if (action.equals("Save Page Content")) {
	    // The id lists are rebuilt before save, so the saved profile holds exactly the choices
	    // from this form.
	    makeChanges() ;
	    prof.save() ;
	    if (goHome)
		res.sendRedirect ("/servlet/home") ;
	    else
		res.sendRedirect(LWDPages.EDIT_PROFILES_PAGE + "?" + 
					LWDesktop.CURRENT_PROF_PARAM + "=" + URLEncoder.encode(profile) + 
					"&" + LWDesktop.USER_PARAM_NAME + "=" + 
					user.getLogin()) ;
		
	}

	//
	//User cancels any changes and returns to look at Home Page
	//
	else
	    if (action.equals("Cancel")) {
		if (goHome)
		    res.sendRedirect ("/servlet/home") ;
		else
		    res.sendRedirect (LWDPages.EDIT_PROFILES_PAGE + "?" + 
					LWDesktop.CURRENT_PROF_PARAM + "=" + URLEncoder.encode(profile) + 
					"&" + LWDesktop.USER_PARAM_NAME + "=" + 
					user.getLogin()) ;
	    }
	    //
	    //User requests to edit the settings associated with the Home Page
	    //
	    else 
		if (action.equals("Edit Settings")) {
		    if (goHome)
			res.sendRedirect (LWDPages.EDIT_SETTINGS_PAGE + "?" + 
						LWDesktop.CURRENT_PROF_PARAM + "=" + URLEncoder.encode(profile)) ;
		    else
			res.sendRedirect (LWDPages.EDIT_SETTINGS_PAGE + "?" + 
						LWDesktop.CURRENT_PROF_PARAM + "=" + URLEncoder.encode(profile) + 
						"&" + LWDesktop.USER_PARAM_NAME + "=" + 
						user.getLogin()) ;
		}
		//
		//User requests a different profile to be displayed
		//
		else
		    if (action.equals("Change Profile")) {
			if (goHome)
			    res.sendRedirect (LWDPages.EDIT_PROFILES_PAGE + "?" + 
						LWDesktop.CURRENT_PROF_PARAM + "=" + URLEncoder.encode(profile)) ;
			else
			    res.sendRedirect (LWDPages.EDIT_PROFILES_PAGE + "?" + 
						LWDesktop.CURRENT_PROF_PARAM + "=" + URLEncoder.encode(profile) + 
						"&" + LWDesktop.USER_PARAM_NAME + "=" + 
						user.getLogin()) ;
		    }
		    else
			sp.writeInvalidDataPage(res) ;

        LWDesktop.getTraceLogger().exit (1024L, this, "displayMain") ;
    }


    /**
     * Make the changes that a user has made to their Web page.  This
     * involves observing which buttons, links, and pages have been selected
     * by the user.
     */
    private void makeChanges() {
        LWDesktop.getTraceLogger().entry (128L, this, "makeChanges") ;

	PageContent cont = new PageContent(prof, user) ;

        //
        //we are resetting all user's profile lists to be adjusted
        //to their new preferences.  We can make this assumption
        //because we know that the user is saving all of the
        //changes at this time.
        //
        prof.removeAllButtonIds() ;
        prof.removeAllIconIds() ;
        prof.removeAllLinkIds() ;
        prof.removeAllPageIds() ;

        // Only link and icon ids are added back below; button and page ids stay empty after the
        // clear above.
        Set software = cont.getSoftware() ;
        Set tasks = cont.getTasks() ;
        Set links = cont.getLinks() ;

        Enumeration e = null ;
        ALentry entry ;
        //
        //  Create a map of titles to ids for
        //  all of the software that the user has access
        //  to.
        //
        Hashtable nameToSoftwareIdMap = new Hashtable() ;
        e = software.elements() ;
        while(e.hasMoreElements() == true) {
            entry = (ALentry) e.nextElement() ;
            // Hashtable keeps one id per title, so with duplicate titles the last entry wins; a
            // null title or id makes put throw.
            nameToSoftwareIdMap.put(entry.title, entry.id) ;
        }

        //
        //  Create a map of titles to ids for
        //  all of the tasks that the user has access
        //  to.
        //
        Hashtable nameToTaskIdMap = new Hashtable() ;
        e = tasks.elements() ;
        while(e.hasMoreElements() == true) {
           entry = (ALentry) e.nextElement() ;
           nameToTaskIdMap.put(entry.title, entry.id) ;
       }

       //
       //  Create a map of titles to ids for
       //  all of the links that the user has access
       //  to.
       //
        Hashtable nameToLinkIdMap = new Hashtable() ;
        e = links.elements() ;
        while(e.hasMoreElements() == true) {
           entry = (ALentry) e.nextElement() ;
           nameToLinkIdMap.put(entry.title, entry.id) ;
        }


      	//
        //  Determine how a user wants all of the software that he
        //  has access to and obtain the names of all of the software
        //  that should be displayed in a list
       //
        String name = null ;
        String displayAs = null ;
        String id = null ;
        StringTokenizer st = null ;
	// Brackets and commas both split, so "[Editor, Mail]" gives "Editor" and " Mail", trimmed to
	// "Mail"; a missing allsoftware parameter makes the constructor throw.
	st = new StringTokenizer(allSoftware, "[]," ) ;

        LWDesktop.getTraceLogger().trace(128L, this, "makeChanges", "allSoftware: " + allSoftware) ;

	while(st.hasMoreTokens() == true) {
	        // Each listed name is also the name of the request parameter that holds its display
	        // choice.
	        name = st.nextToken().trim() ;
                //display as is what is stored in the HTML form.
		displayAs = request.getParameter(name) ;

                LWDesktop.getTraceLogger().trace(128L, this, "makeChanges", "name: " + name + ", display: " + displayAs) ;

                //get the id for the name of the software obtained from the
                //HTML form.
		id = (String) nameToSoftwareIdMap.get(name) ;

                //if the user wants to see this item
		if (displayAs != null ) {

                    //if the item should be displayed as a top level company link
		    if ( displayAs.equals( DISPLAY_AS_LINK ) ) {
			// "Linked" adds the id to the link list, "Icon" to the icon list; a name with no
			// matching title passes a null id.
			prof.addLinkId( id ) ;
		    }
                    //else if the item should be displayed as an icon
		    else if (displayAs.equals(DISPLAY_AS_ICON))  {
			prof.addIconId( id ) ;
		    }
		}
	    }

        //
        //  Handle identical logic for tasks.
        //
	st = new StringTokenizer(allTasks, "[]," ) ;
 	// Same rule as for software, but ids come from the task map.
 	while(st.hasMoreTokens() == true) {
		name = st.nextToken().trim() ;
		displayAs = request.getParameter(name) ;
		id = (String) nameToTaskIdMap.get(name) ;

		if (displayAs != null ) {
		    if ( displayAs.equals( DISPLAY_AS_LINK ) ) {
			prof.addLinkId( id ) ;
		    }
		    else if (displayAs.equals(DISPLAY_AS_ICON))  {
			prof.addIconId( id ) ;
		    }
		}
	    }

        //
        //  Handle identical logic for Links.
        //
	st = new StringTokenizer(allLinks, "[]," ) ;
 	// Same rule again, with ids from the link map.
 	while(st.hasMoreTokens() == true) {
		name = st.nextToken().trim() ;
		displayAs = request.getParameter(name) ;
		id = (String) nameToLinkIdMap.get(name) ;
		if (displayAs != null ) {
		    if ( displayAs.equals( DISPLAY_AS_LINK ) ) {
			prof.addLinkId( id ) ;
		    }
		    else if (displayAs.equals(DISPLAY_AS_ICON))  {
			prof.addIconId( id ) ;
		    }
            }
        }

        LWDesktop.getTraceLogger().exit(128L, this, "makeChanges") ;
    }

    protected String getPage() {
	return "/servlet/home" ;
    }
}
