// Stand-in for org.garvovo.domino.AutoMime (HCL Domino is not rebuilt): the MIME auto-wrapping choice of a thread configuration.
package org.garvovo.domino;

public enum AutoMime { WRAP_ALL, WRAP_32K, WRAP_NONE }
