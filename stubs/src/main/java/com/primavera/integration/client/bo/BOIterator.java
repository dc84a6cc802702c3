// Stand-in for the P6 integration API's iterator over loaded business objects.
package com.primavera.integration.client.bo;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class BOIterator<T> implements Iterator<T> {
	private final T[] all;
	private int next;

	public BOIterator(T[] all) {
		this.all = all;
	}

	@Override
	public boolean hasNext() {
		return next < all.length;
	}

	@Override
	public T next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return all[next++];
	}

	public T[] getAll() {
		return all.clone();
	}
}
