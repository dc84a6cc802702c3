// Stand-in for org.garvovo.domino.Agent (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface Agent extends lotus.domino.Base {}
