// Stand-in for the P6 integration API's value of a user-defined field on one object; fields as in BusinessObject.
package com.primavera.integration.client.bo.object;

import com.primavera.common.value.ObjectId;
import com.primavera.integration.client.Session;

public class UDFValue extends BusinessObject {
	public UDFValue(Session session) {
		super(session);
	}

	public ObjectId getForeignObjectId() {
		return (ObjectId) values.get("ForeignObjectId");
	}

	public int getInteger() {
		Object v = values.get("Integer");
		return v == null ? 0 : ((Number) v).intValue();
	}
}
