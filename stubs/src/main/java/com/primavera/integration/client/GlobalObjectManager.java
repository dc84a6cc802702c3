// Stand-in for the P6 integration API's global object manager: loads of the objects that belong to no parent.
package com.primavera.integration.client;

import com.primavera.ServerException;
import com.primavera.integration.client.bo.BOIterator;
import com.primavera.integration.client.bo.BusinessObjectException;
import com.primavera.integration.client.bo.object.BaselineType;
import com.primavera.integration.client.bo.object.BusinessObject;
import com.primavera.integration.client.bo.object.Project;
import com.primavera.integration.client.bo.object.Resource;
import com.primavera.integration.client.bo.object.UDFType;
import com.primavera.integration.network.NetworkException;

public class GlobalObjectManager {
	private final Session session;

	GlobalObjectManager(Session session) {
		this.session = session;
	}

	/**
	 * In this stub, and in the three loads below, the fields argument is never passed on, so every
	 * stored field comes back, unlike the P6 API, which loads only the fields named.
	 */
	public BOIterator<Project> loadProjects(String[] fields, String where, String order)
			throws BusinessObjectException, ServerException, NetworkException {
		return BusinessObject.load(session, Project.class, where, order);
	}

	public BOIterator<Resource> loadResources(String[] fields, String where, String order)
			throws BusinessObjectException, ServerException, NetworkException {
		return BusinessObject.load(session, Resource.class, where, order);
	}

	public BOIterator<UDFType> loadUDFTypes(String[] fields, String where, String order)
			throws BusinessObjectException, ServerException, NetworkException {
		return BusinessObject.load(session, UDFType.class, where, order);
	}

	public BOIterator<BaselineType> loadBaselineTypes(String[] fields, String where, String order)
			throws BusinessObjectException, ServerException, NetworkException {
		return BusinessObject.load(session, BaselineType.class, where, order);
	}
}
