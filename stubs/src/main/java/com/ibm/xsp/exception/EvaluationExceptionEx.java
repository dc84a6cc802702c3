// Stand-in for com.ibm.xsp.exception.EvaluationExceptionEx (XPages runtime, not served).
package com.ibm.xsp.exception;

public class EvaluationExceptionEx extends com.ibm.xsp.FacesExceptionEx {
	private static final long serialVersionUID = 1L;
}
