// Stand-in for the licensing library's callback interface, with the names that this app's
// activities implement: a() when access is allowed, b() when it is refused, a(int) on an error.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback
{
	void a();

	void a(int reason);

	void b();
}
