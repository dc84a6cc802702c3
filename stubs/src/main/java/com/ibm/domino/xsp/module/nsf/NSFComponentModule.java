// Stand-in for com.ibm.domino.xsp.module.nsf.NSFComponentModule (HCL Domino is not rebuilt): skeleton
package com.ibm.domino.xsp.module.nsf;

public class NSFComponentModule {}
