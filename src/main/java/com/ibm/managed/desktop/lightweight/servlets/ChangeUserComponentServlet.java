package com.ibm.managed.desktop.lightweight.servlets;

import com.ibm.managed.desktop.lightweight.component.LinkDescriptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  Servlet that serves as a receptor for creating, saving and deleting
 *  a user's personal bookmarks.  Afterwards the user is redirected back
 *  to the user component selection page.
 *
 *  Invoked by HTTP POST or GET.
 *
 */
public class ChangeUserComponentServlet extends SimpleLWDServlet {
    static final String copyrightLong = "\n\n(C) Copyright IBM Corp. 1999.\n\n" ;

    //
    // Instance data
    private String action ;
    private String name ;
    private String description ;
    private String filename ;
    private String text ;
    private String object ;
    private String archive ;
    private String codebase ;
    private String alt ;
    private String align ;
    private String vspace ;
    private String hspace ;
    private String url ;
    private String code ;
    private String width ;
    private String height ;

    /**
     * handles a request from a user to change the personal bookmarks.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
	throws java.io.IOException {

	doPost(req, res) ;
    }

    /**
     * handles a request from a user to change the personal bookmarks.
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res)
	throws java.io.IOException {

	if (doRedirect(req, res))
	    return ;

	initSession(req) ;

	action = req.getParameter("action") ;

	// An empty action skips the bookmark fields and ends in the invalid-data page.
	if (action == null)
	    action = "" ;

	// Name and URL are read only for the three bookmark actions.
	if ((action.equals("Save Bookmark")) ||
	    (action.equals("Create Bookmark")) ||
	    (action.equals("Delete Bookmark")))
	   {
	    name = req.getParameter("name") ;
	    url = req.getParameter("linkUrl") ;
	   }

	displayPage(res) ;
    }

    /**
     * Allows for creating bookmarks, deleting them, and saving
     * information about them, then redirects to the user component
     * selection page.
     */
    protected void displayMain(HttpServletResponse res)
	throws java.io.IOException {

	if (action.equals("Delete Bookmark")) {
	    // Removal is by name with no existence check, and the redirect follows either way.
	    user.removePersonalLink(name) ;
	    res.sendRedirect("/servlet/selectusercomponent") ;
	    return ;
	}

	if (action.equals("Create Bookmark")) {
	    // A name already used by a bookmark is refused, so names stay unique.
	    if (getBookmark(name) != null) {
		sp.writeErrorPage("Invalid Name", "A link with this name already exists!" +
							"  The new link has not been created.", res) ;
		return ;
	    }
	    // The name serves as both the first and second argument.
	    LinkDescriptor ld = new LinkDescriptor(name, name, url) ;
	    user.addPersonalLink(ld) ;
	    res.sendRedirect("/servlet/selectusercomponent") ;
	    return ;
	}

	if (action.equals("Save Bookmark")) {
	    LinkDescriptor ld = getBookmark(name) ;
	    if (ld == null) {
		sp.writeInvalidDataPage(res) ;
		return ;
	    }
	    // The URL is changed on the fetched descriptor, then the stored entry is removed by name
	    // and the descriptor added again.
	    ld.setUrl(url) ;
	    user.removePersonalLink(name) ;
	    user.addPersonalLink(ld) ;
	    res.sendRedirect("/servlet/selectusercomponent") ;
	    return ;
	}

	if (action.equals("Cancel")) {
	    res.sendRedirect("/servlet/selectusercomponent") ;
	    return ;
    	   }

           // Reached only by an action that matched no button.
           sp.writeInvalidDataPage(res) ;
    }

    protected String getPage() {
	return "/servlet/home" ;
    }
}
