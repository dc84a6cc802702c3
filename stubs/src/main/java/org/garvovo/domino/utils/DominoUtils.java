// Stand-in for org.garvovo.domino.utils.DominoUtils (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino.utils;

public enum DominoUtils { ; }
