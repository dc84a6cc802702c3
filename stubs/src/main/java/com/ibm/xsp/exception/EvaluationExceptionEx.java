// Stand-in for com.ibm.xsp.exception.EvaluationExceptionEx (XPages runtime, not served): a failure evaluating a
// computed expression, with the id of the control it belongs to and the text of the expression.
package com.ibm.xsp.exception;

import com.ibm.xsp.FacesExceptionEx;

public class EvaluationExceptionEx extends FacesExceptionEx {
	private static final long serialVersionUID = 1L;
	private final String errorComponentId;
	private final String errorText;

	public EvaluationExceptionEx(String message, Throwable cause, String errorComponentId, String errorText) {
		super(message, cause);
		this.errorComponentId = errorComponentId;
		this.errorText = errorText;
	}

	public String getErrorComponentId() {
		return errorComponentId;
	}

	public String getErrorText() {
		return errorText;
	}
}
