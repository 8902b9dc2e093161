package com.ibm.managed.desktop.lightweight.servlets;

import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.managed.desktop.lightweight.component.AppletDescriptor;
import com.ibm.managed.desktop.lightweight.component.LinkDescriptor;
import com.ibm.managed.desktop.lightweight.util.BufferWriter;
import com.ibm.managed.desktop.lightweight.util.HTMLWriter;
import com.ibm.ras.RASIMessageEvent;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *   This class will handle all the requests to show a user's component (link or applet).  A link
 *  will be redirected and an applet will get it's tag returned in an HTML page.
 */

public class ShowComponentServlet extends LWDServlet	implements RASIMessageEvent {

	/** Present the copyright statement. */
	static final String copyrightLong =
			    "\n\n(C) Copyright IBM Corp. 1999.\n\n" +
		"";

	/** This is for creating normal applets. */
	private static final String templateName = "ShowComponentTemplate.html";

	/** The name of the component as listed for the user. */
	String compName;

	/** The type of the component (Link or Applet). */
	String compType;


	/**
	 *   This method handles all the requests for the ShowComponentServlet.  It reads the
	 * component's name and type from the request and then displays the page.
	 *
	 * @param req, the client's HTTP request
	 * @param res, the servlet response
	 *
	 * @exception IOException thrown if communications is lost
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res)
	           throws IOException {

		if (!doRedirect(req, res)) {

			initSession(req);

			// A missing parameter becomes "Unknown" so the equals calls in displayMain cannot
			// throw; a missing type ends at the invalid data page.
			compName = req.getParameter("componentName");
			if (compName == null)
				compName = "Unknown";

			compType = req.getParameter("componentType");
			if (compType == null)
				compType = "Unknown";

			displayPage(res);
		}//end if
	}//end doGet


	/**
	 *   This method shows the requested component.  There are two possible
	 * types for the compType variable: Link and Applet.  A link is redirected to and an applet
	 * creates an html page with the applet code given in the component file.  Any other type
	 * gets the invalid data page.
	 *
	 * @param res, the servlet response
	 *
	 * @exception IOException thrown if communications is lost
	 */
	protected void displayMain(HttpServletResponse res) throws IOException {

		// initMap runs first because it sets currentProfile, which getLink and getApplet pass to
		// PageContent.
		initMap();

		if (compType.equals("Link")) {

			try {

				// Any failure in the lookup or the redirect is logged and answered with the
				// invalid data page.
				LinkDescriptor link = getLink(compName);

				// A link is not rendered in a page; the browser is sent straight to its URL.
				res.sendRedirect(link.getUrl().toString());
			}
			catch(Exception e) {
				LWDesktop.getMessageLogger().exception(
								   4L,
								   this, "displayMain", e);

				sp.writeInvalidDataPage(res);
			}//end catch
		}//end if
		else if	(compType.equals("Applet")) {

			try {

				AppletDescriptor applet = getApplet(compName);

				// Rendered into a buffer so Content-Length can be set before the body is sent.
				BufferWriter bw = new BufferWriter();
				HTMLWriter writer = new HTMLWriter(templateName, map);

				// The applet's toString output is the tag placed into the page.
				map.addKeyValue("component", applet.toString());
				map.addKeyValue("componentName", compName);

				writer.write(new PrintWriter(bw));
				res.setContentType("text/html");
				res.setContentLength(bw.size());

				bw.send(res.getWriter());
			}//end try
			catch (Exception e) {

				LWDesktop.getMessageLogger().exception(
								   4L,
								   this, "displayMain", e);
				sp.writeInvalidDataPage(res);

			}//end catch
		}//end else if
		else {

			// Any type other than Link or Applet, including "Unknown", ends here.
			sp.writeInvalidDataPage(res);
		}//end else

	}//end displayMain


	/**
	 * getPage
	 *
	 * from LWDServlet
	 * Returns the default page to send to if there is an error.
	 *
	 * @returns /servlet/home
	 */
	protected String getPage() {

		return "/servlet/home";
	}
}
