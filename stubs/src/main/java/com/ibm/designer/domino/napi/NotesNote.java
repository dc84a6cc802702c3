// Stand-in for com.ibm.designer.domino.napi.NotesNote (HCL Domino is not rebuilt): skeleton
package com.ibm.designer.domino.napi;

public interface NotesNote {}
