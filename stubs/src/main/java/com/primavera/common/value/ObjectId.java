// Stand-in for the P6 integration API's object identifier value (com.primavera.common.value.ObjectId).
package com.primavera.common.value;

public final class ObjectId implements Comparable<ObjectId> {
	private final int id;

	public ObjectId(int id) {
		this.id = id;
	}

	@Override
	public int compareTo(ObjectId o) {
		return Integer.compare(id, o.id);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ObjectId && ((ObjectId) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return String.valueOf(id);
	}
}
