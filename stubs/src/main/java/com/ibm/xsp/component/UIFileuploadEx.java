// Stand-in for com.ibm.xsp.component.UIFileuploadEx (XPages runtime, not served): the file upload control; its
// value is the file the client sent.
package com.ibm.xsp.component;

import java.io.Serializable;

import javax.faces.component.UIInput;

public class UIFileuploadEx extends UIInput {

	/** The value of the control: the uploaded file and the name it had on the client. */
	public static class UploadedFile implements Serializable {
		private static final long serialVersionUID = 1L;
		private final com.ibm.xsp.http.UploadedFile uploadedFile;

		public UploadedFile(com.ibm.xsp.http.UploadedFile uploadedFile) {
			this.uploadedFile = uploadedFile;
		}

		public com.ibm.xsp.http.UploadedFile getUploadedFile() {
			return uploadedFile;
		}

		public String getFilename() {
			return uploadedFile.getClientFileName();
		}
	}
}
