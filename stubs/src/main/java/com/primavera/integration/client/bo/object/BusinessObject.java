// Stand-in for the P6 integration API's business-object base: an object is its fields by P6 field name, loaded
// as a copy from the in-memory server (InMemoryServer) and written back by create, update and delete.
package com.primavera.integration.client.bo.object;

import com.primavera.ServerException;
import com.primavera.common.value.BeginDate;
import com.primavera.common.value.Duration;
import com.primavera.common.value.EndDate;
import com.primavera.common.value.ObjectId;
import com.primavera.common.value.Percent;
import com.primavera.integration.client.InMemoryServer;
import com.primavera.integration.client.Session;
import com.primavera.integration.client.bo.BOIterator;
import com.primavera.integration.client.bo.BusinessObjectException;
import com.primavera.integration.network.NetworkException;

import java.lang.reflect.Array;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BusinessObject {
	final Session session;
	final Map<String, Object> values = new HashMap<>();

	protected BusinessObject(Session session) {
		this.session = session;
	}

	/** Loads copies of the objects of a type that pass the filter and whose fields equal the link pairs. */
	@SuppressWarnings("unchecked")
	public static <T extends BusinessObject> BOIterator<T> load(Session session, Class<T> type, String where,
			String order, Object... link) throws BusinessObjectException, ServerException, NetworkException {
		session.check();
		Map<String, Object> l = new HashMap<>();
		for (int i = 0; i < link.length; i += 2) {
			l.put((String) link[i], link[i + 1]);
		}
		List<Map<String, Object>> rows = InMemoryServer.find(type.getSimpleName(), where, order, l);
		T[] all = (T[]) Array.newInstance(type, rows.size());
		for (int i = 0; i < all.length; i++) {
			try {
				all[i] = type.getConstructor(Session.class).newInstance(session);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			all[i].values.putAll(rows.get(i));
		}
		return new BOIterator<>(all);
	}

	<T extends BusinessObject> BOIterator<T> load(Class<T> type, String where, String order, Object... link)
			throws BusinessObjectException, ServerException, NetworkException {
		return load(session, type, where, order, link);
	}

	public ObjectId getObjectId() {
		return (ObjectId) values.get("ObjectId");
	}

	public void setObjectId(ObjectId id) {
		values.put("ObjectId", id);
	}

	public ObjectId create() throws BusinessObjectException, ServerException, NetworkException {
		session.check();
		ObjectId id = InMemoryServer.create(getClass().getSimpleName(), values);
		setObjectId(id);
		return id;
	}

	public void update() throws BusinessObjectException, ServerException, NetworkException {
		session.check();
		InMemoryServer.update(getClass().getSimpleName(), values);
	}

	public void delete() throws BusinessObjectException, ServerException, NetworkException {
		session.check();
		InMemoryServer.delete(getClass().getSimpleName(), getObjectId());
	}

	void set(String field, Object value) {
		values.put(field, value);
	}

	/**
	 * A field that was never loaded or set gives null here, whereas the P6 API throws
	 * BusinessObjectException when a getter reads a field that was not loaded.
	 */
	String str(String field) {
		Object v = values.get(field);
		return v == null ? null : v.toString();
	}

	<E extends Enum<E>> E enm(String field, Class<E> type) {
		Object v = values.get(field);
		if (v == null || type.isInstance(v)) {
			return type.cast(v);
		}
		for (E e : type.getEnumConstants()) {
			if (e.toString().equals(v.toString()) || e.name().equals(v.toString())) {
				return e;
			}
		}
		return null;
	}

	Date date(String field) {
		return (Date) values.get(field);
	}

	BeginDate begin(String field) {
		Date d = date(field);
		return d == null || d instanceof BeginDate ? (BeginDate) d : BeginDate.createBeginDate(d);
	}

	EndDate end(String field) {
		Date d = date(field);
		return d == null || d instanceof EndDate ? (EndDate) d : EndDate.createEndDate(d);
	}

	Percent pct(String field) {
		Object v = values.get(field);
		return v == null || v instanceof Percent ? (Percent) v : new Percent(((Number) v).doubleValue());
	}

	Duration dur(String field) {
		Object v = values.get(field);
		return v == null || v instanceof Duration ? (Duration) v : new Duration(((Number) v).doubleValue());
	}

	/** A field of the object that an ObjectId field of this one points at. */
	String ref(String type, String idField, String field) {
		Object v = InMemoryServer.ref(type, values.get(idField), field);
		return v == null ? null : v.toString();
	}
}
