package com.ibm.managed.desktop.lightweight.util;

import java.util.Collections;
import java.util.Vector;

/**
 * Sorting helpers.
 */
public class QuickSort
{
	/**
	 * Sorts a Vector of Strings in place, ascending.
	 */
	public static void sortStrings(Vector strings)
	{
		// Elements must be mutually Comparable, and a null element throws.
		Collections.sort(strings);
	}
}
