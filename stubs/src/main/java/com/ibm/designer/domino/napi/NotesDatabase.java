// Stand-in for com.ibm.designer.domino.napi.NotesDatabase (HCL Domino is not rebuilt): skeleton
package com.ibm.designer.domino.napi;

public interface NotesDatabase {}
