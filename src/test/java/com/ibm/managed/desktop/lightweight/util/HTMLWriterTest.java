/*
 * Checks how HTMLWriter fills a template from HTTPMap: each test builds a map over a fake request,
 * writes a template into the temporary templates folder set up first, and compares the page sent.
 */
package com.ibm.managed.desktop.lightweight.util;

import static org.junit.Assert.assertEquals;

import com.ibm.managed.desktop.lightweight.LWDesktop;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of the templates that every page rests on: HTTPMap's values as HTMLWriter puts them in.
 */
public class HTMLWriterTest
{
	private static File templates;

	@BeforeClass
	public static void home() throws Exception
	{
		File home = Files.createTempDirectory("lwd").toFile();
		templates = new File(home, "templates");
		templates.mkdir();
		LWDesktop.setHome(home.getPath());
		LWDesktop.initLoggers();
	}

	/**
	 * Each call overwrites the one T.html; the assertion holds BufferWriter's size to the UTF-8
	 * bytes it sends, so "Café" counts 5.
	 */
	private static String write(String template, HTTPMap map) throws Exception
	{
		Files.write(new File(templates, "T.html").toPath(), template.getBytes("ISO-8859-1"));
		BufferWriter out = new BufferWriter();
		new HTMLWriter("T.html", map).write(new PrintWriter(out));
		StringWriter sent = new StringWriter();
		out.send(new PrintWriter(sent));
		assertEquals(sent.toString().getBytes(StandardCharsets.UTF_8).length, out.size());
		return sent.toString();
	}

	private static HTTPMap map(Map<String, String> params)
	{
		// Every request method but getParameterNames is answered as getParameter, looking up its
		// first argument in params.
		return new HTTPMap((HttpServletRequest) Proxy.newProxyInstance(HTMLWriterTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) ->
				method.getName().equals("getParameterNames") ? Collections.enumeration(params.keySet()) : params.get(args[0])));
	}

	@Test
	public void repeatRunsOverParallelListsByIndex() throws Exception
	{
		HTTPMap map = map(Collections.emptyMap());
		map.addKeyValue("links", new Vector<>(List.of("A", "B")));
		map.addKeyValue("asLink", new Vector<>(List.of("SELECTED", "")));
		map.addKeyValue("profile", "Caf\u00e9");
		// Index 0 gives "A SELECTED Café"; index 1 pairs B with the empty string, hence two
		// spaces; the single value profile repeats unchanged.
		assertEquals("<ul><li>A SELECTED Caf\u00e9</li><li>B  Caf\u00e9</li></ul>",
				write("<ul><!--REPEAT links--><li>${links} ${asLink} ${profile}</li><!--END--></ul>", map));
		// A key with no values writes the body zero times.
		assertEquals("[]", write("[<!--REPEAT nothing-->x<!--END-->]", map));
	}

	@Test
	public void laterValuesReplaceEarlierOnesAndNullOrAbsentGiveNothing() throws Exception
	{
		HTTPMap map = map(Map.of("login", "bob", "goto", "/servlet/home"));
		map.overrideKeyValue("goto", "/servlet/settings?p=$0");
		// The null replaces the request's "bob" and writes as nothing, like the absent key; the
		// override's "$0" comes out literally.
		map.addKeyValue("login", null);
		assertEquals("login=, goto=/servlet/settings?p=$0, absent=",
				write("login=${login}, goto=${goto}, absent=${absent}", map));
	}
}
