package com.ibm.managed.desktop.lightweight.servlets;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.ForwardedRequestCustomizer;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.rules.ExternalResource;

/**
 * Test helper: the web application of src/main/webapp, as its web.xml joins the servlets, in a
 * Jetty on a free port (a JUnit class rule). A request marked "X-Forwarded-Proto: https" arrives as https.
 */
public class WebDesktop extends ExternalResource
{
	/**
	 * Redirects are never followed, so tests can assert on 302 and Location.
	 */
	private static final HttpClient CLIENT = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build();

	private final Server server = new Server();
	private int port;

	/** Starts the server; as a class rule, before the tests of the class. */
	public void before() throws Exception
	{
		HttpConfiguration config = new HttpConfiguration();
		// Makes "X-Forwarded-Proto: https" mark a request as secure, so no TLS is needed. Expected
		// https URLs name port 8443, HttpConfiguration's secure port, not this connector's port.
		config.addCustomizer(new ForwardedRequestCustomizer());
		// No port is set, so the connector takes a free one, read back after start.
		ServerConnector connector = new ServerConnector(server, new HttpConnectionFactory(config));
		server.addConnector(connector);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		// Web app classes come from the test classpath, so the webapp shares static state, such as
		// LWDesktop's home, with the tests.
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		port = connector.getLocalPort();
	}

	public void after()
	{
		try {
			server.stop();
		} catch (Exception e) {
			// Wrapped because after cannot throw a checked exception.
			throw new IllegalStateException(e);
		}
	}

	/** A browser over https that keeps its cookies. */
	public Browser browser()
	{
		return new Browser(true);
	}

	/** A browser over plain http that keeps its cookies. */
	public Browser httpBrowser()
	{
		return new Browser(false);
	}

	/** A browser signed in over https with the form. */
	public Browser signedIn(String login, String password) throws Exception
	{
		Browser b = browser();
		// goto makes a good sign-in answer 302.
		Page p = b.post("/servlet/verify", "login", login, "passwd", password, "profile", "", "goto", "/servlet/home");
		if (p.status != 302 || !b.cookies.containsKey("LWDSSO"))
			throw new AssertionError("sign-in of " + login + " failed: " + p.body);
		return b;
	}

	public class Browser
	{
		private final boolean https;
		/**
		 * Insertion order fixes the order in the Cookie header. A Browser is for one thread at a
		 * time.
		 */
		public final Map<String, String> cookies = new LinkedHashMap<>();

		Browser(boolean https)
		{
			this.https = https;
		}

		public Page get(String pathAndQuery) throws Exception
		{
			return send(request(pathAndQuery).GET());
		}

		/** Posts name, value, name, value... as a form. */
		public Page post(String path, String... form) throws Exception
		{
			StringBuilder body = new StringBuilder();
			// Takes name, value pairs, so an odd count throws. URLEncoder turns spaces into "+".
			for (int i = 0; i < form.length; i += 2)
				body.append(i == 0 ? "" : "&").append(URLEncoder.encode(form[i], StandardCharsets.UTF_8))
						.append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
			return send(request(path).header("Content-Type", "application/x-www-form-urlencoded")
					.POST(HttpRequest.BodyPublishers.ofString(body.toString())));
		}

		/**
		 * Submits the page's form as a browser would: its hidden fields, the given name, value
		 * pairs (each name must be a field of the form) and the button with that label.
		 */
		public Page submit(Page page, String button, String... fields) throws Exception
		{
			// The action may be absolute. Its host is dropped so the post goes to this server.
			Matcher form = Pattern.compile("<FORM METHOD=\"POST\" ACTION=\"(?:https?://[^/]*)?([^\"]*)\">").matcher(page.body);
			if (!form.find())
				throw new AssertionError("no form in " + page);
			List<String> values = new ArrayList<>();
			// Hidden inputs must match this exact attribute order and case, or they are not sent.
			Matcher hidden = Pattern.compile("<INPUT TYPE=\"HIDDEN\" NAME=\"([^\"]*)\" VALUE=\"([^\"]*)\">").matcher(page.body);
			while (hidden.find())
				values.addAll(List.of(hidden.group(1), hidden.group(2)));
			for (int i = 0; i < fields.length; i += 2) {
				// A loose check: the name may appear anywhere in the page.
				if (!page.body.contains("NAME=\"" + fields[i] + "\""))
					throw new AssertionError("no field " + fields[i] + " in " + page);
				values.addAll(List.of(fields[i], fields[i + 1]));
			}
			// A button with NAME="action" sends its label as action, and a button without a name
			// sends nothing.
			Matcher submit = Pattern.compile("<INPUT TYPE=\"SUBMIT\"( NAME=\"action\")? VALUE=\"" + Pattern.quote(button) + "\">").matcher(page.body);
			if (!submit.find())
				throw new AssertionError("no button " + button + " in " + page);
			if (submit.group(1) != null)
				values.addAll(List.of("action", button));
			return post(form.group(1), values.toArray(new String[0]));
		}

		private HttpRequest.Builder request(String pathAndQuery)
		{
			// Always plain http to localhost. https is only the header.
			HttpRequest.Builder r = HttpRequest.newBuilder(URI.create("http://localhost:" + port + pathAndQuery));
			if (https)
				r.header("X-Forwarded-Proto", "https");
			if (!cookies.isEmpty()) {
				StringBuilder c = new StringBuilder();
				cookies.forEach((k, v) -> c.append(c.length() == 0 ? "" : "; ").append(k).append('=').append(v));
				r.header("Cookie", c.toString());
			}
			return r;
		}

		private Page send(HttpRequest.Builder r) throws Exception
		{
			HttpResponse<String> res = CLIENT.send(r.build(), HttpResponse.BodyHandlers.ofString());
			for (String set : res.headers().allValues("Set-Cookie")) {
				// Keeps only the name=value pair before the first ";" and drops the attributes.
				String pair = set.split(";")[0];
				String name = pair.substring(0, pair.indexOf('='));
				if (set.contains("Max-Age=0"))
					cookies.remove(name);
				else
					cookies.put(name, pair.substring(pair.indexOf('=') + 1));
			}
			return new Page(res.statusCode(), res.body(), res.headers().firstValue("Location").orElse(null));
		}
	}

	public static class Page
	{
		public final int status;
		public final String body;
		public final String location;

		Page(int status, String body, String location)
		{
			this.status = status;
			this.body = body;
			this.location = location;
		}

		/** The text of the page's first H1, or "" without one. */
		public String heading()
		{
			int start = body.indexOf("<H1>");
			// An H1 without "</H1>" makes substring throw.
			return start < 0 ? "" : body.substring(start + 4, body.indexOf("</H1>", start));
		}

		public String toString()
		{
			return status + " " + location + "\n" + body;
		}
	}
}
