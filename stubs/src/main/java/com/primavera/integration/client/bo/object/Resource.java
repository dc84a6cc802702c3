// Stand-in for the P6 integration API's resource (a person, crew or company assigned to activities); fields as in BusinessObject.
package com.primavera.integration.client.bo.object;

import com.primavera.common.value.ObjectId;
import com.primavera.integration.client.Session;

public class Resource extends BusinessObject {
	public Resource(Session session) {
		super(session);
	}

	public String getId() {
		return str("Id");
	}

	public void setId(String id) {
		set("Id", id);
	}

	public void setName(String name) {
		set("Name", name);
	}

	public void setParentObjectId(ObjectId id) {
		set("ParentObjectId", id);
	}
}
