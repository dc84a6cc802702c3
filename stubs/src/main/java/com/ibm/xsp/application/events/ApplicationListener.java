// Stand-in for com.ibm.xsp.application.events.ApplicationListener (XPages runtime, not served): told when an
// XPages application is created and destroyed.
package com.ibm.xsp.application.events;

import com.ibm.xsp.application.ApplicationEx;

public interface ApplicationListener {
	void applicationCreated(ApplicationEx app);

	void applicationDestroyed(ApplicationEx app);
}
