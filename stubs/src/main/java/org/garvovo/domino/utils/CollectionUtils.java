// Stand-in for org.garvovo.domino.utils.CollectionUtils (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino.utils;

public enum CollectionUtils { ; }
