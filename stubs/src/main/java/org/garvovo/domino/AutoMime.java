// Stand-in for org.garvovo.domino.AutoMime (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public enum AutoMime { WRAP_32K }
