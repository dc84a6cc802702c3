// Stand-in for the P6 integration API's baseline type; fields as in BusinessObject.
package com.primavera.integration.client.bo.object;

import com.primavera.integration.client.Session;

public class BaselineType extends BusinessObject {
	public BaselineType(Session session) {
		super(session);
	}

	public void setName(String name) {
		set("Name", name);
	}
}
