// Stand-in for com.ibm.commons.ResourceHandler (IBM Commons, not served).
package com.ibm.commons;

public class ResourceHandler {
}
