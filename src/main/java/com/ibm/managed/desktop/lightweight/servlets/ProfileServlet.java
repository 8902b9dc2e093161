package com.ibm.managed.desktop.lightweight.servlets;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Placeholder servlet: any request that doRedirect does not answer gets the not-yet-implemented
 * page.
 */
public class ProfileServlet extends SimpleLWDServlet {

	/** Present the copyright statement. */
	static final String copyrightLong =
			    "\n\n(C) Copyright IBM Corp. 1999.\n\n" +
		"";

	/**
	 * This method will process both get and post requests for the ProfileServlet.
	 *
	 * @param req the servlet request
	 * @param res the servlet response
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res)
	           throws IOException {

		// GET and POST are handled identically.
		doPost(req, res);
	}


	/**
	 * This method will process both get and post requests for the ProfileServlet.
	 *
	 * @param req the servlet request
	 * @param res the servlet response
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res)
	           throws IOException {

		if (!doRedirect(req, res)) {

			initSession(req);
			displayPage(res);
		}//end if
	}//end doPost


	/**
	 * This method is figured as not yet implemented.
	 * @param res the servlet response
	 */
	protected  void displayMain(HttpServletResponse res)
	         throws IOException {

		sp.writeNotYetImplPage(res);
	}//end displayMain


	/** Return this page on error. */
	protected String getPage() {

		// The page to go to on an error.
		return "/servlet/home";

	}//end getPage
}
