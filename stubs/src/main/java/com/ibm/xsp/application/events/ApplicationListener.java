// Stand-in for com.ibm.xsp.application.events.ApplicationListener (XPages runtime, not served).
package com.ibm.xsp.application.events;

public interface ApplicationListener {
}
