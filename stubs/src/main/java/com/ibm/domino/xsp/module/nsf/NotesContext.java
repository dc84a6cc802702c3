// Stand-in for com.ibm.domino.xsp.module.nsf.NotesContext (HCL Domino is not rebuilt): skeleton
package com.ibm.domino.xsp.module.nsf;

public class NotesContext {}
