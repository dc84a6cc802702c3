// Stand-in for com.ibm.domino.napi.c.BackendBridge (HCL Domino is not rebuilt): the bridge from lotus.domino objects to C API handles; a handle is a number standing for the document in a table.
package com.ibm.domino.napi.c;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.garvovo.domino.Document;

public enum BackendBridge {
	;

	private static final AtomicLong NEXT = new AtomicLong(0x1000);
	private static final Map<Long, Document> HANDLES = new ConcurrentHashMap<>();

	public static long getDocumentHandleRW(lotus.domino.Document doc) {
		long h = NEXT.incrementAndGet();
		HANDLES.put(h, (Document) doc);
		return h;
	}

	public static Document document(long handle) {
		return HANDLES.get(handle);
	}

	static void release(long handle) {
		HANDLES.remove(handle);
	}
}
