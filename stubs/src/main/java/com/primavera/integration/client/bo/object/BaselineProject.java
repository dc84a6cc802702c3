// Stand-in for the P6 integration API's baseline (a stored copy) of a project; fields as in BusinessObject.
package com.primavera.integration.client.bo.object;

import com.primavera.common.value.ObjectId;
import com.primavera.ServerException;
import com.primavera.integration.client.Session;
import com.primavera.integration.client.bo.BOIterator;
import com.primavera.integration.client.bo.BusinessObjectException;
import com.primavera.integration.network.NetworkException;

public class BaselineProject extends BusinessObject {
	public BaselineProject(Session session) {
		super(session);
	}

	/**
	 * The fields argument is ignored and all stored fields are loaded, unlike the P6 API.
	 */
	public static BaselineProject load(Session session, String[] fields, ObjectId id) throws BusinessObjectException, ServerException, NetworkException {
		BOIterator<BaselineProject> it = load(session, BaselineProject.class, null, null, "ObjectId", id);
		if (!it.hasNext()) {
			throw new BusinessObjectException("BaselineProject " + id + " does not exist");
		}
		return it.next();
	}

	public String getBaselineTypeName() {
		return ref("BaselineType", "BaselineTypeObjectId", "Name");
	}

	public void setBaselineTypeObjectId(ObjectId id) {
		set("BaselineTypeObjectId", id);
	}

	public void setName(String name) {
		set("Name", name);
	}
}
