// Stand-in for the licensing library's checker. No licence server can be reached here, so, as a
// licence-server stand-in, every check is refused: nothing can make it allow access.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker
{
	/**
	 * The key is ignored here; the library's constructor decodes it and throws on an invalid key.
	 */
	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey)
	{
	}

	/** Answers through the callback's refusal, b(). */
	public void checkAccess(LicenseCheckerCallback callback)
	{
		callback.b();
	}

	public void onDestroy()
	{
	}
}
