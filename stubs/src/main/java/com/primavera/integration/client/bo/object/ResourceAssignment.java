// Stand-in for the P6 integration API's assignment of a resource or role to an activity; fields as in BusinessObject.
package com.primavera.integration.client.bo.object;

import com.primavera.common.value.BeginDate;
import com.primavera.common.value.EndDate;
import com.primavera.common.value.ObjectId;
import com.primavera.integration.client.Session;

public class ResourceAssignment extends BusinessObject {
	public ResourceAssignment(Session session) {
		super(session);
	}

	public String getResourceId() {
		return ref("Resource", "ResourceObjectId", "Id");
	}

	public void setResourceObjectId(ObjectId id) {
		set("ResourceObjectId", id);
	}

	public String getRoleId() {
		return str("RoleId");
	}

	public String getRoleName() {
		return str("RoleName");
	}

	public BeginDate getActualStartDate() {
		return begin("ActualStartDate");
	}

	public void setActualStartDate(BeginDate date) {
		set("ActualStartDate", date);
	}

	public EndDate getActualFinishDate() {
		return end("ActualFinishDate");
	}

	public void setActualFinishDate(EndDate date) {
		set("ActualFinishDate", date);
	}
}
