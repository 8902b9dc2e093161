package com.ibm.managed.security.client;

import com.ibm.managed.resource.DomainFactory;
import com.ibm.managed.resource.ResourceException;
import com.ibm.managed.resource.User;
import com.ibm.managed.security.OAT;

import java.util.Hashtable;

/**
 * Stand-in for the managed platform's client login context: one context for each user name, which
 * signs in against the Password attribute of the stand-in's user directory
 * (com.ibm.managed.resource.DomainFactory) and changes it. The authentication server is only
 * recorded: the directory is in this process.
 */
public class LoginContext
{
	private static Hashtable contexts = new Hashtable();
	private static LoginContext defaultContext = new LoginContext(null);

	private String userName;
	private String password;
	private String newPassword;
	private String authServer;
	private OAT oat;

	private LoginContext(String userName)
	{
		this.userName = userName;
	}

	/**
	 * The context of that user; a null name throws NullPointerException.
	 */
	public static synchronized LoginContext getLoginContext(String userName)
	{
		LoginContext lc = (LoginContext) contexts.get(userName);
		if (lc == null) {
			lc = new LoginContext(userName);
			contexts.put(userName, lc);
		}
		return lc;
	}

	public static LoginContext getDefaultLoginContext()
	{
		return defaultContext;
	}

	/**
	 * The stand-in has one kind of default context, so the mode changes nothing.
	 */
	public static void setDefaultLoginContextMode(int mode)
	{
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public void setNewPassword(String newPassword)
	{
		this.newPassword = newPassword;
	}

	public void setAuthServer(String authServer)
	{
		this.authServer = authServer;
	}

	public String getAuthServer()
	{
		return authServer;
	}

	public boolean isUserLoggedIn()
	{
		return oat != null;
	}

	public OAT getOAT() throws FailedAuthenticationException
	{
		if (oat == null)
			throw new FailedAuthenticationException(userName + " is not signed in");
		return oat;
	}

	public void login() throws FailedAuthenticationException, AlreadyLoggedInException
	{
		login(true);
	}

	/**
	 * Checks the password even when the context is signed in already, and only then reports that.
	 * The stand-in never prompts, so the flag changes nothing.
	 */
	public synchronized void login(boolean prompt) throws FailedAuthenticationException, AlreadyLoggedInException
	{
		User user = getUser();
		if (password == null || !password.equals(user.getResourceAttributes().get("Password").get()))
			throw new FailedAuthenticationException("Wrong password for " + userName);
		if (oat != null)
			throw new AlreadyLoggedInException(userName + " is signed in already");
		oat = new OAT(userName);
	}

	public synchronized void logout()
	{
		oat = null;
	}

	/**
	 * Sets the directory password of the signed-in user to the new password.
	 */
	public synchronized void changePassword() throws FailedUpdateException
	{
		getOAT();
		getUser().getResourceAttributes().put("Password", newPassword);
		password = newPassword;
	}

	private User getUser() throws FailedAuthenticationException
	{
		try {
			return DomainFactory.getDomain(this).getUser(userName);
		} catch (ResourceException e) {
			throw new FailedAuthenticationException(e.getMessage());
		}
	}
}
