// Stand-in for org.garvovo.domino.exceptions.UserAccessException (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino.exceptions;

public class UserAccessException extends RuntimeException {}
