// Stand-in for org.garvovo.domino.utils.Dates (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino.utils;

public enum Dates { ; }
