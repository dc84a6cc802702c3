// Stand-in for the P6 integration API's business-object failure (unknown object, bad field or filter).
package com.primavera.integration.client.bo;

import com.primavera.integration.client.ClientException;

public class BusinessObjectException extends ClientException {
	private static final long serialVersionUID = 1L;

	public BusinessObjectException(String message) {
		super(message);
	}
}
