// Stand-in for org.garvovo.domino.exceptions.GarvoVoNotesException (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino.exceptions;

public class GarvoVoNotesException extends RuntimeException {}
