// Stand-in for com.ibm.commons.Platform (IBM Commons, not served).
package com.ibm.commons;

public class Platform {
}
