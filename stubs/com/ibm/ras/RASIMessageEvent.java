package com.ibm.ras;

/**
 * Stand-in for the RAS toolkit's message event type: a marker that the classes which log carry.
 */
public interface RASIMessageEvent
{
}
