// Stand-in for com.ibm.designer.runtime.directory.DirectoryUser (HCL Domino is not rebuilt): the user of an XPages request.
package com.ibm.designer.runtime.directory;

public interface DirectoryUser {
	boolean isAnonymous();

	String getDistinguishedName();
}
