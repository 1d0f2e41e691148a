/*
 * Token callback that asks the push client to connect, but only while a user is logged in; the
 * token value is ignored.
 */
package app.push;

import app.ads.TokenManager;

import com.android.dazhihui.UserManager;

public class LoginSuccessHandler implements TokenManager.TokenCallback
{
	public final PushClient callback;

	public LoginSuccessHandler(PushClient callback)
	{
		this.callback = callback;
	}

	@Override
	public void onResult(String token)
	{
		if(UserManager.getInstance().isLogin())
		{
			callback.connect();
		}

	}

}
