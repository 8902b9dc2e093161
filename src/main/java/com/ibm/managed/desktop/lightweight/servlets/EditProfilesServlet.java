/*
 * Handles the profile management page, dispatching on the label of the submitted action button.
 * doGet stores the action, the profile name and whether a user parameter was sent, then
 * displayPage reaches displayMain. displayMain renders the profile list or the new-profile
 * template, redirects to home or to the settings and page-content editors, shows a delete warning,
 * or reports invalid data. Only the two template branches reach initMap, which fills the map with
 * the profile names, the active profile's selection and escaped names. freeMemory clears the
 * request fields after each page.
 */
package com.ibm.managed.desktop.lightweight.servlets;

import com.ibm.managed.desktop.lightweight.LWDPages;
import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.managed.desktop.lightweight.component.Component;
import com.ibm.managed.desktop.lightweight.util.BufferWriter;
import com.ibm.managed.desktop.lightweight.util.HTMLWriter;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditProfilesServlet extends LWDServlet {

	static final String copyrightLong =
		"\n\n" +
		"(C) Copyright IBM Corp. 1999." +
		"\n\n";

	private static final String selectTemplate = "EditProfilesTemplate.html";
	private static final String newTemplate = "NewProfileTemplate.html";

	//member variables
	private boolean goHome;
	private String paramProfile;
	private String currProfile;
	private String action;
	private boolean userWasNull;

	protected void freeMemory() {
		goHome = false;
		paramProfile = null;
		currProfile = null;
		action = null;
		System.out.println("EditProfilesServlet freeMemory called.");
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res)
		throws IOException {

		doGet(req, res);
	}

	public void doGet(HttpServletRequest req, HttpServletResponse res)
		throws IOException {

		if (!super.doRedirect(req, res)) {
			super.initSession(req);

			String user =req.getParameter("user");
			action = req.getParameter("action");
			// A missing action becomes empty, which displayMain treats as a plain request for the
			// profile list.
			if (action == null) {
				action = "";
			}
			paramProfile =req.getParameter("currentprof");
			if ( user != null && !user.equals("") ) {
				goHome = false;
			}
			else {
				goHome = true;
			}
			super.displayPage(res);
			freeMemory();
		}
	}

	protected void displayMain(HttpServletResponse res)
		throws IOException {

		if (paramProfile==null || paramProfile.equals("")) {
			paramProfile = user.getCurrentProfileName();
		}

		super.initMap();
		String template;

		String adminSuffix = "";
		if (user.isAdmin()) {
			adminSuffix = "&adminUser=true";
		}
		// currProfile starts as the base class's current profile name and is replaced only when
		// this request switches profiles.
		currProfile = super.currentProfile.getName();

		if (action.equals("")) {
			template = selectTemplate;

		} else if (action.equals("Set As My Profile")) {
			// The user's current profile becomes the requested one, and super.initMap is run a
			// second time after the change.
			user.setCurrentProfileName(paramProfile);
			currProfile = paramProfile;
			template = selectTemplate;
			super.initMap();

		} else if (action.equals("Return Home")) {
			res.sendRedirect("/servlet/home");
			return;

		} else if (action.equals("New Profile")) {
			template = newTemplate;

		} else if (action.equals("Delete Profile")) {
			sendWarningPage(res);
			return;

		} else if (action.equals("Cancel")) {
			res.sendRedirect("/servlet/home");
			return;

		} else if (action.equals("Edit Settings")) {
			// Both parameters are URL-encoded, so a profile named My Work is sent as My+Work, and
			// admins also get the adminUser=true suffix.
			res.sendRedirect(LWDPages.EDIT_SETTINGS_PAGE+"?"+LWDesktop.CURRENT_PROF_PARAM+"="
			    +URLEncoder.encode(paramProfile)+"&"+LWDesktop.USER_PARAM_NAME+"="
			    +URLEncoder.encode(user.getLogin())+adminSuffix);
			return;

		} else if (action.equals("Edit Page Content")) {
			res.sendRedirect(LWDPages.EDIT_HOME_PAGE+"?"+LWDesktop.CURRENT_PROF_PARAM+"="
			    +URLEncoder.encode(paramProfile)+"&"+LWDesktop.USER_PARAM_NAME+"="
			    +URLEncoder.encode(user.getLogin())+adminSuffix);
			return;

		} else {
			sp.writeInvalidDataPage(res);
			return;
		}

		// The writer receives map before initMap adds this page's entries, and those entries must
		// be present before write.
		BufferWriter out = new BufferWriter();

		HTMLWriter outWriter=
			new HTMLWriter(template, map);

		initMap();

		outWriter.write(new PrintWriter(out));

		res.setContentType("text/html");
		res.setContentLength(out.size());

		out.send(res.getWriter());
	}

	private void sendWarningPage(HttpServletResponse res)
		throws IOException {

		// The default profile is refused ignoring case, so default or DEFAULT also gets the error
		// page instead of a warning.
		if (paramProfile.equalsIgnoreCase("Default")) {
			sp.writeErrorPage(
				"Invalid Choice",
				"You cannot delete the default profile.", res);
			return;
		}

		// keys and values are parallel vectors: index 0 pairs currentprof with the profile to
		// delete, which travels with the Delete Profile action to /servlet/changeprofiles.
		Vector keys = new Vector();
		keys.addElement("currentprof");

		Vector values = new Vector();
		values.addElement(paramProfile);


		sp.writeWarningPage(
			"Warning:",
			"Warning: This action cannot be undone!  " +
			"Once a profile is deleted, it cannot be restored!",
			"/servlet/changeprofiles",
			"Delete Profile",
			keys,
			values,
			res);

	}

	protected void initMap() {
		if (user.isAdmin()) {
			map.addKeyValue("adminUser","true");
		}
		Vector profiles = user.getProfileNames();

		// The selection list is built against currProfile, so the active profile is the one
		// marked, while currentprof carries the profile named in the request.
		Vector selected = super.getSelection(
			currProfile, profiles);

		if ( !goHome ) {
			map.addKeyValue("user", user.getLogin());
		}
		else {
			map.addKeyValue("user", "");
		}
		map.addKeyValue("login", user.getLogin());

		map.addKeyValue("currentprof", Component.escapeHtml(paramProfile));
		map.addKeyValue("activeprof", Component.escapeHtml(currProfile));

		map.addKeyValue("profiles", profiles);

		System.out.println("Profiles vector is: " + profiles.toString());

		map.addKeyValue("selectedprofs", selected);
	}

	protected String getPage() {
		return "/servlet/editprofiles";
	}
}
