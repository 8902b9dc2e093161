package com.ibm.managed.desktop.lightweight.util;

import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.ras.RASITraceEvent;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes a template of the template directory with the values of a map put in:
 * "${key}" gives the key's value, or nothing for an empty key;
 * "<!--REPEAT key-->...<!--END-->" repeats its body once for each element of the Vector under key,
 * and inside it "${k}" of a Vector key gives that Vector's element at the same index.
 * The template is read when write is called, so the map may be filled after construction.
 */
public class HTMLWriter implements RASITraceEvent
{
	/**
	 * Non-greedy, so two repeats in one template stay apart, and DOTALL lets a body span lines.
	 * Repeats do not nest, because the first END closes the block.
	 */
	private static final Pattern REPEAT = Pattern.compile("<!--REPEAT (\\w+)-->(.*?)<!--END-->", Pattern.DOTALL);
	private static final Pattern KEY = Pattern.compile("\\$\\{(\\w+)\\}");

	private String templateName;
	private HTTPMap map;

	public HTMLWriter(String templateName, HTTPMap map)
	{
		this.templateName = templateName;
		this.map = map;
	}

	public void write(PrintWriter out) throws IOException
	{
		LWDesktop.getTraceLogger().entry(256L, this, "write");

		// Read on every call. ISO-8859-1 maps each byte to one char, so no byte of the file is
		// rejected.
		String page = new String(Files.readAllBytes(Paths.get(LWDesktop.getTemplateDir() + templateName)), StandardCharsets.ISO_8859_1);
		Matcher repeat = REPEAT.matcher(page);
		int pos = 0;
		while (repeat.find()) {
			out.print(fill(page.substring(pos, repeat.start()), -1));
			Object list = map.get(repeat.group(1));
			// A key that holds no Vector, or an empty one, drops the body entirely.
			for (int i = 0; list instanceof Vector && i < ((Vector) list).size(); i++)
				out.print(fill(repeat.group(2), i));
			pos = repeat.end();
		}
		out.print(fill(page.substring(pos), -1));
		out.flush();

		LWDesktop.getTraceLogger().exit(256L, this, "write");
	}

	/**
	 * Puts the map's values in text; inside a repeat, index is the element's, else -1.
	 */
	private String fill(String text, int index)
	{
		Matcher key = KEY.matcher(text);
		StringBuffer out = new StringBuffer();
		while (key.find()) {
			Object value = map.get(key.group(1));
			// Inside a repeat, a Vector shorter than index gives empty text. Outside a repeat, a
			// Vector prints its toString.
			if (index >= 0 && value instanceof Vector)
				value = (index < ((Vector) value).size()) ? ((Vector) value).elementAt(index) : null;
			// quoteReplacement keeps "$" and "\" in values literal; appendReplacement would
			// otherwise read them as group references.
			key.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : value.toString()));
		}
		key.appendTail(out);
		return out.toString();
	}
}
