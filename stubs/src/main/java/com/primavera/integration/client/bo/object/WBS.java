// Stand-in for the P6 integration API's work breakdown structure node; fields as in BusinessObject.
package com.primavera.integration.client.bo.object;

import com.primavera.ServerException;
import com.primavera.integration.client.Session;
import com.primavera.integration.client.bo.BOIterator;
import com.primavera.integration.client.bo.BusinessObjectException;
import com.primavera.integration.network.NetworkException;

public class WBS extends BusinessObject {
	public WBS(Session session) {
		super(session);
	}

	public String getName() {
		return str("Name");
	}

	public int getSequenceNumber() {
		Object v = values.get("SequenceNumber");
		return v == null ? 0 : ((Number) v).intValue();
	}

	/**
	 * The fields argument is ignored and every stored field is loaded, unlike the P6 API.
	 */
	public BOIterator<WBS> loadWBSChildren(String[] fields, String where, String order) throws BusinessObjectException, ServerException, NetworkException {
		return load(WBS.class, where, order, "ParentObjectId", getObjectId());
	}
}
