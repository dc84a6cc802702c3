// Stand-in for com.ibm.designer.runtime.directory.DirectoryUser (HCL Domino is not rebuilt): skeleton
package com.ibm.designer.runtime.directory;

public interface DirectoryUser {}
