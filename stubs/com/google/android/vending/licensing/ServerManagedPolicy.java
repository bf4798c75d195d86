// Stand-in for the licensing library's policy, with the constructor that this app calls. The
// checker stand-in refuses every check, so it keeps nothing.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy
{
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator)
	{
	}
}
