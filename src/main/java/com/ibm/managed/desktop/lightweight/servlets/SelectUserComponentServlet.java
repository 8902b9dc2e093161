package com.ibm.managed.desktop.lightweight.servlets;

import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.managed.desktop.lightweight.component.Component;
import com.ibm.managed.desktop.lightweight.component.LinkDescriptor;
import com.ibm.managed.desktop.lightweight.util.BufferWriter;
import com.ibm.managed.desktop.lightweight.util.HTMLWriter;
import com.ibm.managed.desktop.lightweight.util.QuickSort;
import com.ibm.ras.RASITraceEvent;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *   This class is the servlet which handles all the requests for selecting a user component.
 */
public class SelectUserComponentServlet extends LWDServlet implements RASITraceEvent {

	/** Present the copyright statement. */
	static final String copyrightLong =
			    "\n\n(C) Copyright IBM Corp. 1999.\n\n" +
		"";

	/** The only template file for viewing info. */
	private static final String templateFile = "SelectComponentTemplate.html";


	/**
	 * This method will process get requests for the SelectUserComponentServlet.
	 *
	 * @param req the servlet request
	 * @param res the servlet response
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res)
	           throws IOException {

		if (!doRedirect(req, res)) {

			initSession(req);
			displayPage(res);
		}//end if

		// Logged whether or not a redirect happened.
		LWDesktop.getTraceLogger().exit(256L, this, "doGet");

	}//end doGet


	/**
	 * This method displays all the webpage relating to this servlet.
	 * The selected component is submitted to editusercomponent.
	 *
	 * @param res the servlet response
	 */
	protected void displayMain(HttpServletResponse res) throws IOException {

		LWDesktop.getTraceLogger().entry(256L, this, "displayMain");

		// The selection form submits to editusercomponent, which reads the action and name
		// parameters.
		String gotoUrl = "/servlet/editusercomponent";

		BufferWriter bw = new BufferWriter();
		HTMLWriter writer = new HTMLWriter(templateFile, map);

		//add stuff to the map
		initMap();
		// Set after initMap so nothing in initMap replaces it.
		map.overrideKeyValue("goto", gotoUrl);

		writer.write(new PrintWriter(bw));
		res.setContentType("text/html");
		res.setContentLength(bw.size());

		bw.send(res.getWriter());

		LWDesktop.getTraceLogger().exit(256L, this, "displayMain");

	}//end displayMain

	/**
	 *  This method initializes all the variable that the template file uses.
	 * This adds the list of links in alphabetical order.
	 */
	protected void initMap() {

		LWDesktop.getTraceLogger().entry(256L, this, "initMap");

		super.initMap();

		Vector linkVec = user.getPersonalLinks();
		Vector linkNames = new Vector();

		Enumeration linkEnum = linkVec.elements();

		while (linkEnum.hasMoreElements()) {
			LinkDescriptor link = (LinkDescriptor)linkEnum.nextElement();

			// Names are escaped before the sort below, so the order follows the escaped text:
			// "A&B" is sorted as "A&amp;B".
			linkNames.addElement(Component.escapeHtml(link.getName()));
		}//end while

		//sort all the links alphabetically to be nice
		QuickSort.sortStrings(linkNames);

		this.map.overrideKeyValue("links", linkNames);

		LWDesktop.getTraceLogger().exit(256L, this, "initMap");

	}//end initMap


	/**
	 * This is returned as the default page to direct to if there is an error.
	 */
	protected String getPage() {

		// Trace entry with no matching exit.
		LWDesktop.getTraceLogger().entry(256L, this, "getPage");

		return "/servlet/selectusercomponent";
	}
}
