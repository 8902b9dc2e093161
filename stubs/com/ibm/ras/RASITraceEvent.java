package com.ibm.ras;

/**
 * Stand-in for the RAS toolkit's trace event type: a marker that the classes which trace carry.
 */
public interface RASITraceEvent
{
}
