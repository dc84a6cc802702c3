// Stand-in for the P6 integration API's project; fields as in BusinessObject.
package com.primavera.integration.client.bo.object;

import com.primavera.common.value.ObjectId;
import com.primavera.integration.client.InMemoryServer;
import com.primavera.ServerException;
import com.primavera.integration.client.Session;
import com.primavera.integration.client.bo.BOIterator;
import com.primavera.integration.client.bo.BusinessObjectException;
import com.primavera.integration.network.NetworkException;

import java.util.HashMap;
import java.util.Map;

public class Project extends BusinessObject {
	public Project(Session session) {
		super(session);
	}

	/**
	 * The fields argument is ignored here and in the other load methods, so every stored field is
	 * copied, unlike the P6 API.
	 */
	public BOIterator<Activity> loadAllActivities(String[] fields, String where, String order) throws BusinessObjectException, ServerException, NetworkException {
		return load(Activity.class, where, order, "ProjectObjectId", getObjectId());
	}

	/** The top-level WBS nodes of the project. */
	public BOIterator<WBS> loadWBSChildren(String[] fields, String where, String order) throws BusinessObjectException, ServerException, NetworkException {
		return load(WBS.class, where, order, "ProjectObjectId", getObjectId(), "ParentObjectId", null);
	}

	public BOIterator<BaselineProject> loadAllBaselineProjects(String[] fields, String where, String order) throws BusinessObjectException, ServerException, NetworkException {
		return load(BaselineProject.class, where, order, "OriginalProjectObjectId", getObjectId());
	}

	/** Copies the project and its activities, as stored, into a new baseline project of it. */
	public ObjectId createCopyAsBaseline() throws BusinessObjectException, ServerException, NetworkException {
		Map<String, Object> copy = new HashMap<>(load(Project.class, null, null, "ObjectId", getObjectId()).next().values);
		copy.remove("ObjectId");
		copy.put("OriginalProjectObjectId", getObjectId());
		ObjectId id = InMemoryServer.create("BaselineProject", copy);
		for (Activity activity : loadAllActivities(null, null, null).getAll()) {
			activity.values.remove("ObjectId");
			activity.values.put("ProjectObjectId", id);
			InMemoryServer.create("Activity", activity.values);
		}
		return id;
	}
}
