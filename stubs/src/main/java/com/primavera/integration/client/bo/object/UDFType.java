// Stand-in for the P6 integration API's user-defined field type; fields as in BusinessObject.
package com.primavera.integration.client.bo.object;

import com.primavera.ServerException;
import com.primavera.integration.client.Session;
import com.primavera.integration.client.bo.BOIterator;
import com.primavera.integration.client.bo.BusinessObjectException;
import com.primavera.integration.network.NetworkException;

public class UDFType extends BusinessObject {
	public UDFType(Session session) {
		super(session);
	}

	/**
	 * The fields argument is ignored and every stored field is loaded, unlike the P6 API.
	 */
	public BOIterator<UDFValue> loadUDFValues(String[] fields, String where, String order) throws BusinessObjectException, ServerException, NetworkException {
		return load(UDFValue.class, where, order, "UDFTypeObjectId", getObjectId());
	}
}
