package com.ibm.managed.desktop.lightweight.servlets;

import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.managed.desktop.lightweight.component.Component;
import com.ibm.managed.desktop.lightweight.component.LinkDescriptor;
import com.ibm.managed.desktop.lightweight.util.BufferWriter;
import com.ibm.managed.desktop.lightweight.util.HTMLWriter;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  This class handles all the requests to edit a user component.
 */

public class EditUserComponentServlet extends LWDServlet {

	/** Present the copyright statement. */
	static final String copyrightLong =
	    "\n\n(C) Copyright IBM Corp. 1999.\n\n" +
		"";

	/** The template for displaying editLink.  */
	private static final String editLinkTemplate = "EditLinkTemplate.html";

	/** The template for displaying newLink. */
	private static final String newLinkTemplate = "AddLinkTemplate.html";

	/** The action requested by the user (specifies whether addlink or editlink). */
	private String action;

	/** The name of the link to edit if the user wants to edit a link. */
	private String name;

	/**
	 * This servlet will just pass any Get request to doPost.
	 * @param req the client request.
	 * @param res the servlet response.
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res)
	           throws IOException {

		doPost(req, res);
	}


	/**
	 *   This is the method that handles all requests (posts) for the
	 * 	editusercomponent servlet.  It checks for any redirection necessary,
	 *  reads the action and name parameters, then it displays the page.
	 *
	 *  @param req the client's HTTP request.
	 *  @param res the servlet response.
	 *
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res)
	           throws IOException {

		// When doRedirect returns true the request is not processed any further here.
		if (!doRedirect(req, res)) {

			initSession(req);

			// Both parameters are kept in fields because initMap, getTemplateFileName and
			// displayMain read them from there rather than taking arguments.
			action = req.getParameter("action");
			name = req.getParameter("name");

			//checks for action -- makes users use the form properly
			if (action == null)
				action = "";

			// From here on action is never null, so the equals calls in displayMain, initMap and
			// getTemplateFileName cannot throw; name may still be null.
			displayPage(res);
		}//end if

	}//end doPost()


	/**
	 * Adds some default variables to the map, then adds the bookmark's name
	 * and url if the user asked to edit a bookmark.<br><br>
	 *
	 * 	General Structure: <br>
	 * 	call super.initMap() <br>
	 * 	"submitUrl" is the url to submit data to <br>
	 */
	protected void initMap() {

		super.initMap();

		// The form posts to changeusercomponent whether a bookmark is being added or edited.
		map.addKeyValue("submitUrl", "/servlet/changeusercomponent");

		// Only an edit prefills the form; a new bookmark leaves name and linkUrl unset.
		if (action.equals("Edit Bookmark")) {

			try {

				// name is non-null here because displayMain returns before initMap when an edit
				// has no name.
				LinkDescriptor link = getBookmark(name);

				// Both values are escaped because they are placed into the HTML of the edit form.
				map.addKeyValue("name", Component.escapeHtml(link.getName()));
				map.addKeyValue("linkUrl", Component.escapeHtml(link.getUrl().toString()));
			}
			catch (Exception e) {
				// A failed lookup is logged and the form is still shown, just without name or
				// linkUrl.
				LWDesktop.getMessageLogger().exception(
				    			4L,
				    			this, "initMap()", e);

			}//end catch
		}//end if edit


	}//end initMap()


	/**
	 * This method will figure out the proper template to use for the specified action.
	 *
	 * @return java.lang.String the template name to use based on the specified action, null if invalid
	 */
	private String getTemplateFileName() {

		/**
		 * This ends up being a long else-if clause to check what the action parameter
		 * is. This cases against all the actions that can be performed and returns the
		 * appropriate template to display.
		 */
		if (action.equals("New Bookmark")) {

			return newLinkTemplate;
		}
		else if (action.equals("Edit Bookmark")) {

			return editLinkTemplate;
			}
		else {

			// "Delete Bookmark" and "Return Home" are answered in displayMain before this is
			// called, so null means an action this servlet does not know.
			return null;
		}
	}//End getTemplateFileName


	/**
	 * This method displays all the webpages relating to this servlet.
	 * It figures out what action it is and code appropriately.
	 * @param response the client's HTTP servlet response
	 */
	protected void displayMain(HttpServletResponse response) throws IOException {

		if (action.equals("Delete Bookmark")) {
			// Deleting needs a selected link; name is null when the user submitted without
			// choosing one.
			if (name == null) {

				sp.writeErrorPage("Invalid Choice",
								"You must first select a link to delete!",
								response);
				return;
			}//end if

			// names and values are parallel: the entry at index i of names is the field name for
			// index i of values, here a single pair.
			Vector names = new Vector();
			Vector values = new Vector();

			names.addElement("name");
			values.addElement(Component.escapeHtml(name));

			// Nothing is deleted yet; the warning page posts the escaped name with action "Delete
			// Bookmark" to changeusercomponent, so deletion only happens once the user confirms.
			sp.writeWarningPage("Warning:", "Warning: This action cannot be undone!\tOnce a link is deleted, it cannot be restored!",
            					"/servlet/changeusercomponent", "Delete Bookmark",
            					names, values, response);

			return;
		}//end if
		else if (action.equals("Edit Bookmark")) {
			if (name == null) {
				sp.writeErrorPage("Invalid Choice",
								"You must first select a link to edit!",
								response);
				return;
			}//end if
		}//end if
		else if (action.equals("Return Home")) {
			response.sendRedirect("/servlet/home");
			return;
		}

		String templateFile = getTemplateFileName();

		if (templateFile == null) {

			// Reached for any action other than New Bookmark or Edit Bookmark, including the empty
			// action set in doPost.
			sp.writeInvalidDataPage(response);
			return;

		}//end if

		// The page is rendered into a buffer first so its exact size can be sent as the
		// Content-Length before any body is written.
		BufferWriter bw = new BufferWriter();
		HTMLWriter writer = new HTMLWriter(templateFile, map);
		// initMap must run before writer.write, which renders the template from map.
		initMap();

		writer.write(new PrintWriter(bw));
		response.setContentType("text/html");
		response.setContentLength(bw.size());

		bw.send(response.getWriter());

	}//end displayMain


	/**
	 * This method is used for the getPage method for this servlet since there is only 1 option,
	 * it is quite small.
	 *
	 * @return java.lang.String this is always "/servlet/editusercomponent" (for use by super).
	 */
	protected String getPage() {

		return "/servlet/editusercomponent";

	}//End getPage

}
