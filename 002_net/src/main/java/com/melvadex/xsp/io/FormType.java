/*
 * Upload target kinds that pick how MultipleFileUploadConsumer stores a posted file.
 */
package com.melvadex.xsp.io;

public enum FormType {
	PHOTO, INCIDENT_PICTURES;
}
