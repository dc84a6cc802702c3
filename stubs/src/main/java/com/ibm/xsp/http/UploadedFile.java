// Stand-in for com.ibm.xsp.http.UploadedFile (XPages runtime, not served): a file received in a multipart request,
// kept on the server's disk.
package com.ibm.xsp.http;

import java.io.File;
import java.io.Serializable;

public class UploadedFile implements Serializable {
	private static final long serialVersionUID = 1L;
	private final File serverFile;
	private final String clientFileName;
	private final String contentType;

	public UploadedFile(File serverFile, String clientFileName, String contentType) {
		this.serverFile = serverFile;
		this.clientFileName = clientFileName;
		this.contentType = contentType;
	}

	public File getServerFile() {
		return serverFile;
	}

	/** The file name the client sent, without any folder. */
	public String getClientFileName() {
		return clientFileName == null ? null : clientFileName.substring(Math.max(clientFileName.lastIndexOf('/'), clientFileName.lastIndexOf('\\')) + 1);
	}

	public String getContentType() {
		return contentType;
	}
}
