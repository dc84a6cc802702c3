// Stand-in for com.ibm.commons.extension.ExtensionManager (IBM Commons, not served).
package com.ibm.commons.extension;

public class ExtensionManager {
}
