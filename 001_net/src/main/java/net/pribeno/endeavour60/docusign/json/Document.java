/*
 * Describes one document of an envelope request. Its named fields are collected as DocumentField
 * pairs through addField.
 */
package net.pribeno.endeavour60.docusign.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A document of an envelope request; its documentFields come back with the envelope status.
 */
public class Document implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String documentId;
	/**
	 * Remains null until the first addField call.
	 */
	private List<DocumentField> documentFields;

	/**
	 * Creates the list on first use, so getDocumentFields returns null for a document with no
	 * fields rather than an empty list.
	 */
	public void addField(String name, String value) {
		if (documentFields == null) {
			documentFields = new ArrayList<DocumentField>();
		}
		documentFields.add(new DocumentField(name, value));
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public List<DocumentField> getDocumentFields() {
		return documentFields;
	}

	public static class DocumentField implements Serializable {
		private static final long serialVersionUID = 1L;

		private String name;
		private String value;

		/**
		 * The no-argument constructor lets a binder create a field when it reads the fields back.
		 */
		public DocumentField() {
		}

		public DocumentField(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}
}
