package toolkit.samples.utilities;

import com.ibm.managed.security.OAT;
import com.ibm.managed.security.client.AlreadyLoggedInException;
import com.ibm.managed.security.client.FailedAuthenticationException;
import com.ibm.managed.security.client.LoginContext;

/**
 * Stand-in for the toolkit sample's sign-in helper.
 */
public class UtilityMethods
{
	/**
	 * Signs the context in with the password; its token, or null when the password is wrong. The
	 * parent a password prompt would belong to is not used: the stand-in never prompts.
	 */
	public static OAT initUserLogin(LoginContext lc, Object parent, String password, String authServer)
	{
		lc.setPassword(password);
		lc.setAuthServer(authServer);
		try {
			try {
				lc.login();
			} catch (AlreadyLoggedInException e) {
				// the password was right and the context was signed in before
			}
			return lc.getOAT();
		} catch (FailedAuthenticationException e) {
			return null;
		}
	}
}
