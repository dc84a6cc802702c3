// Stand-in for com.ibm.domino.osgi.core.context.ContextInfo (HCL Domino is not rebuilt): skeleton
package com.ibm.domino.osgi.core.context;

public enum ContextInfo { ; }
