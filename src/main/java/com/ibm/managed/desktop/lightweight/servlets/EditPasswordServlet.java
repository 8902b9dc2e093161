/*
 * Serves the password-change page. GET and POST both go through doPost, which after the redirect
 * check and session setup renders the template through displayPage and displayMain. displayMain
 * records whether the user is an admin before calling initMap, which adds the adminUser flag only
 * in that case, along with the login and a note about logging in again.
 */
package com.ibm.managed.desktop.lightweight.servlets;

import com.ibm.managed.desktop.lightweight.util.BufferWriter;
import com.ibm.managed.desktop.lightweight.util.HTMLWriter;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPasswordServlet extends LWDServlet {
	
	static final String copyrightLong =
		"\n\n" +
		"(C) Copyright IBM Corp. 1999." +
		"\n\n";
	
	private static final String templateName = "EditPasswordTemplate.html";
	
	private boolean adminUser;
	
	public void doGet(HttpServletRequest req, HttpServletResponse res)
		throws IOException {
		doPost(req, res);
	}
	
	public void doPost(HttpServletRequest req, HttpServletResponse res)
		throws IOException {
		
		if (!super.doRedirect(req, res)) {
			super.initSession(req);
			super.displayPage(res);
		}
	}
	
	protected void initMap() {
		super.initMap();
		if (adminUser) {
			map.addKeyValue("adminUser", "true");
		}
		map.addKeyValue("user", user.getLogin());
		map.addKeyValue("message",
		 "NOTE: after you change your password," +
			" you will need to log in again using your new password.");
	}
	
	protected void displayMain(HttpServletResponse res)
		throws IOException {
		
		// The flag is reset on every request because the field outlives a single call. initMap
		// reads it, so it must be set before initMap runs.
		adminUser = false;
		if (user.isAdmin()) {
			adminUser = true;
		}
		
		initMap();
		BufferWriter out = new BufferWriter();
		HTMLWriter outWriter =
			new HTMLWriter(templateName, map);
		outWriter.write(new PrintWriter(out));
		
		res.setContentType("text/html");
		res.setContentLength(out.size());
		
		out.send(res.getWriter());
	}
	
	protected String getPage() {
		return "/servlet/editpassword";
	}
	
}
