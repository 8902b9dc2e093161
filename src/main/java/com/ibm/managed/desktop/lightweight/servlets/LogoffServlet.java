package com.ibm.managed.desktop.lightweight.servlets;

import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.managed.security.client.LoginContext;
import com.ibm.managed.security.server.SSOCookieFactory;
import com.ibm.ras.RASIMessageEvent;
import com.ibm.ras.RASITraceEvent;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *   LogoffServlet
 *   This class handles all of the requests to logoff of the Lightweight desktop,
 *   and cleans up incase the user's logoff cookie has messed up.
 */

public class LogoffServlet extends SimpleLWDServlet 
	implements RASIMessageEvent, RASITraceEvent {

	/** Present the copyright statement. */
	static final String copyrightLong =
			    "\n\n(C) Copyright IBM Corp. 1999.\n\n" +
		"";

		/**
		 * doGet
		 *
		 * from HttpServlet
		 * Services requests for the server.
		 *
		 * @param "req", the client's HTTP request
		 * @param "res", the servlet response
		 *
		 * @exception IOException thrown if communications is lost
		 */
		public void doGet(HttpServletRequest req, HttpServletResponse res)
			throws IOException {

				// Unlike the other servlets, doRedirect is not called; this servlet always handles
				// the request itself.
				initSession(req);

				String login = req.getParameter("login");
				// Stored even when login is null or empty.
				map.addKeyValue("login", login);

				// A null or empty login is rejected with the error page below.
				if ((login != null) && (!(login.equals("")))) {

					//get the cookie if one exists
					SSOCookieFactory factory = null;
					String[] credentials = null;
					// The context is only used for logout when the cookie belongs to this same
					// login.
					LoginContext context = LoginContext.getLoginContext(login);
					context.setAuthServer(LWDesktop.getAuthServer());

					// Failing to get the factory or the credentials is logged and handled like a
					// missing cookie.
					try {

						factory = SSOCookieFactory.getInstance();

						credentials = factory.getCredentials(req);
					}
					catch(Exception e) {
						LWDesktop.getMessageLogger().message(
									4L,
							  		this, "doGet",
							  		"COOKIE_ERROR");

						LWDesktop.getTraceLogger().exception(
									1024L,
									this, "doGet", e);
					}


					//if cookie exists
					if (credentials != null) {

						//make sure that the cookie has the same user as who we want to logoff
						if (login.equals(credentials[0])) {

							//logoff + remove cookie
							context.logout();
							// The cookie is removed before the login page is written, so its
							// header goes out with that response.
							factory.deleteCookie(res);
							sp.writeLoginPage("", getPage(), res);
						}//end if
						else {

							//if the cookie isn't for the same login, illegal request
							LWDesktop.getMessageLogger().message(
										2L,
								  		this, "doGet",
									  	"WRONG_LOGOFF",
									  	credentials[0],
									  	login);

							// On a mismatch nobody is logged out and the cookie stays.
							sp.writeErrorPage("Illegal Request",
											"You may not log off another user!",
											res);
						}//end else
					}//end if
					else {

						//finish up if the cookie was found to be messed up
						if (factory != null) {

							// factory is non-null here only when getCredentials returned null or
							// threw, so an unreadable cookie is removed anyway.
							factory.deleteCookie(res);
							sp.writeLoginPage("", getPage(), res);
						}//end if
						else {

							// getInstance failed, so there is no factory to delete a cookie with.
							sp.writeLoginPage("", getPage(), res);

						}//end else
					}//end else
				}//end if
				else { //no user to logoff

					LWDesktop.getMessageLogger().message(
								4L,
						  		this, "doGet",
						  		"BAD_LOGOFF");

					sp.writeErrorPage("Invalid Data",
								"Invalid Data!  The link to the logoff servlet was bad, " +
       									"could not log off!",
								res);
				}//end else

				LWDesktop.getTraceLogger().exit(1024L,
						   this, "doGet");
		}//end doGet


	/**
	 * This method does nothing.
	 */
	protected void displayMain(HttpServletResponse res) throws IOException {

		//do nothing!
	}


	/**
	 * getPage
	 *
	 * from SimpleLWDServlet
	 * Returns the page to redirect this servlet to if there is an error.
	 *
	 * @returns /servlet/home (for use by super)
	 */
	protected String getPage() {

		// Trace entry with no matching exit.
		LWDesktop.getTraceLogger().entry(256L, this,
					  "getPage");

		return "/servlet/home";
	}
}
