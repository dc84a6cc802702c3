// Stand-in for com.ibm.xsp.http.UploadedFile (XPages runtime, not served).
package com.ibm.xsp.http;

public class UploadedFile implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
