// Stand-in for org.garvovo.domino.exceptions.DataNotCompatibleException (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino.exceptions;

public class DataNotCompatibleException extends RuntimeException {}
