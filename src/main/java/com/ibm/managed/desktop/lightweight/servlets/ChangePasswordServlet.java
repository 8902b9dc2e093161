package com.ibm.managed.desktop.lightweight.servlets;

import com.ibm.managed.desktop.lightweight.LWDPages;
import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.managed.security.client.FailedUpdateException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  Servlet that serves as a receptor for changing the password.
 *
 *  Invoked through either HTTP POST or GET.
 *
 */
public class ChangePasswordServlet extends SimpleLWDServlet {
    static final String copyrightLong =
	"\n\n(C) Copyright IBM Corp. 1999.\n\n" ;
    
    // instance data
    private String oldpassword ;
    private String passwd1 ;
    private String passwd2 ;
    private String action ;
    private boolean adminUser ;

    /**
     * handles a request from a user to change the password.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
	throws java.io.IOException {

	doPost(req, res) ;
    }

    /**
     * handles a request from a user to change the password.
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res)
	throws java.io.IOException {

	if (doRedirect(req, res))
	    return ;
	
	initSession(req) ;
	action = req.getParameter("action");
	oldpassword = req.getParameter("passwd");
	passwd1 = req.getParameter("passwd1");
	passwd2 = req.getParameter("passwd2");

	displayPage(res) ;
    }

    /**
     * allows the user to change the password or sends the user back to
     * the home page.
     */
    protected void displayMain(HttpServletResponse res)
	throws java.io.IOException {

	// Without an action no password is compared or changed.
	if (action == null) {
	    sp.writeInvalidDataPage(res) ;
	    return ;
	}

	// Cancel leaves the password as it is.
	if (action.equals("Cancel")) {
	    res.sendRedirect("/servlet/home") ;
	    return ;
	}
	
	adminUser = false ;
	if (user.isAdmin()) {
	    adminUser = true ;
	}

	// The new password is applied only when both entries match; a mismatch writes an error page
	// and nothing is changed.
	if (passwd1.equals(passwd2)) {
	    try {
		// On success this falls through to a redirect to the logoff page with the login as a
		// parameter.
		user.setPassword(oldpassword, passwd1) ;
	    }
	    catch (FailedUpdateException fue) {
		// A failed update is logged with the login, traced in full and answered with an error
		// page, with no redirect.
		LWDesktop.getMessageLogger().message(4L,
			this, "displayMain",
			"PASSWORD_ERROR", user.getLogin()) ;
		LWDesktop.getTraceLogger().exception(1024L, this, "displayMain", fue) ;
		sp.writeErrorPage("Password Error", 
					"Your password could not be changed.  " +
					"Please try again, or contact an administrator.", res);
		
		return;
	    }

	    //redirect to Logoff Servlet
	    res.sendRedirect(LWDPages.LOGOFF_PAGE + "?" + LWDesktop.LOGIN_PARAM_NAME + "=" + user.getLogin()) ;
	}
	else {
	    sp.writeErrorPage("Invalid Data", "The two passwords did not match.  Please try again.", res);
	}
    }

    protected String getPage() {
	return "/servlet/home" ;
    }
}
