// Stand-in for org.garvovo.domino.impl.WrapperFactory (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino.impl;

public class WrapperFactory implements org.garvovo.domino.WrapperFactory {}
