/*
 * Keeps an insertion-ordered collection of distinct objects in a private Vector, with distinctness
 * decided by equals through Vector.contains. Every insertion path, each constructor included, goes
 * through addElement, so duplicates are dropped. The AndStore methods change this set in place,
 * while union, intersect and subtract return a new Set and leave both operands unchanged.
 */
package com.ibm.managed.desktop.lightweight.util;

import com.ibm.ras.RASITraceEvent;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This is a simple wrapper for the Vector type. The wrapper
 * allows some set operations. It also doesn't allow 'duplicate'
 * items to insert into the set. 
 */
public class Set implements RASITraceEvent
{
	static final String copyrightLong = "\n\n(C) Copyright IBM Corp. 1999.\n\n";
	private Vector data = new Vector();

	/**
	 * Creates an empty <code>Set</code>.
	 */
    public Set() {}
	
	/**
	 * Creates a <code>Set</code> from the contents of <code>v</code>.
	 */
    public Set(Vector v)
    {
  		// A null source yields an empty set rather than an error, as in the other constructors.
  		if (v != null) 
  		{
		      int count = v.size();
		      for (int i=0; i<count; i++) 
		      {
		          addElement(v.elementAt(i));
		      }
        }
    }
	
	/**
	 * Creates a <code>Set</code> from the elements of <code>a</code>.
	 */
    public Set(Object[] a)
    {
  		if (a != null) 
  		{
		      for (int i=0; i<a.length; i++) 
		      {
		          addElement(a[i]);
		      }
        }
    }
	
	/**
	 * Creates a <code>Set</code> from the elements of <code>Enumeration</code>.
	 */
    public Set(Enumeration e)
    {
  		if (e != null) 
  		{
	    	while(e.hasMoreElements()) 
	    	{
	    		addElement(e.nextElement());
	    	}
        }
    }

	/**
	 * Creates a <code>Set</code> from the contents of <code>s</code>.
	 */
    public Set(Set s)
    {
  		if (s != null) 
  		{
	    	Enumeration e = s.elements();
	    	while(e.hasMoreElements()) {
	    		addElement(e.nextElement());
	    	}
        }
    }

    public boolean contains(Object o)
    {
    	return(data.contains(o));
    }
    
    public void addElement(Object o)
    {
    	// Skipping objects already present keeps the no-duplicate rule; adding a, b, a leaves [a,
    	// b].
    	if ( !contains(o) )
    		data.addElement(o);
    }
    
    public void removeElement(Object o)
    {
    	// At most one equal element exists, so removing the first match clears it; an absent
    	// object is ignored.
    	data.removeElement(o);
    }
    
    public void removeAllElements()
    {
    	data.removeAllElements();
    }
    
    public void unionAndStore(Set s)
    {
    	// Unlike the constructors, s must not be null here, since s.elements() is called directly.
    	Enumeration e = s.elements();
    	while(e.hasMoreElements()) {
    		addElement(e.nextElement());
    	}
    }

    public void unionAndStore(Vector v)
    {
    	Enumeration e = v.elements();
    	while(e.hasMoreElements()) {
    		addElement(e.nextElement());
    	}
    }
	
    public Set union(Set s)
    {
    	Set s1 = new Set();
    	
    	Enumeration e = this.elements();
    	while(e.hasMoreElements()) {
    		s1.addElement(e.nextElement());
    	}
    	
    	// Elements of s already taken from this set are skipped, so {a, b} union {b, c} gives [a,
    	// b, c].
    	e = s.elements();
    	while(e.hasMoreElements()) {
    		s1.addElement(e.nextElement());
    	}
    	return(s1);
    }
    
    public void intersectAndStore(Set s)
    {
    	Vector v = new Vector();
    	
    	Enumeration e = this.elements();
    	while(e.hasMoreElements()) {
    		Object o;
    		if(s.contains(o = e.nextElement())) {
    			v.addElement(o);
    		}
    	}
    	// The filtered vector replaces the backing store and keeps this set's order; enumerations
    	// obtained earlier still read the old vector.
    	data = v;
    }
    
    public Set intersect(Set s)
    {
    	Set s1 = new Set();
    	
    	Enumeration e = this.elements();
    	while(e.hasMoreElements()) {
    		Object o;
    		if(s.contains(o = e.nextElement())) {
    			s1.addElement(o);
    		}
    	}
    	return(s1);
    }
    
    public void subtractAndStore(Set s)
    {
    	// {a, b, c} minus {b, d} leaves [a, c], since removing the absent d does nothing.
    	Enumeration e = s.elements();
    	while(e.hasMoreElements()) {
    		removeElement(e.nextElement());
    	}
    }
    
    public Set subtract(Set s)
    {
    	Set s1 = new Set();
    	
    	Enumeration e = this.elements();
    	while(e.hasMoreElements()) {
    		Object o;
    		if(!s.contains(o = e.nextElement())) {
    			s1.addElement(o);
    		}
    	}
    	return(s1);
    }
	
	public Enumeration elements()
	{
		// The enumeration reads the live backing vector, so changing the set while enumerating it
		// can skip elements.
		return(data.elements());
	}

	public int size() 
	{
		return(data.size());
	}

	public Vector asVector()
	{
		// Returns a shallow copy: the caller may change the vector without altering the set, but
		// the elements are shared.
		return((Vector) data.clone());
	}

	public Vector toVector()
	{
		return((Vector) data.clone());
	}

    public String toString()
    {
    	return data.toString();
    }

}
