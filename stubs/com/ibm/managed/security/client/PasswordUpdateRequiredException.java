package com.ibm.managed.security.client;

/**
 * Stand-in for the managed platform's notice that a password must be changed. The stand-in's
 * directory never asks for that, so nothing throws it.
 */
public class PasswordUpdateRequiredException extends RuntimeException
{
}
