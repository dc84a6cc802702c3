// Stand-in for org.garvovo.domino.Document (HCL Domino is not rebuilt): a document: items as name -> values, also readable as a Map; see impl.DocumentImpl.
package org.garvovo.domino;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.garvovo.domino.types.DatabaseDescendant;
import org.garvovo.domino.types.FactorySchema;

public interface Document extends lotus.domino.Document, Base, org.garvovo.domino.ext.Document, Map<String, Object>, DatabaseDescendant {
	FactorySchema<Document> SCHEMA = new FactorySchema<>(Document.class);

	Item appendItemValue(String name, Object value);

	@Override
	boolean closeMIMEEntities();

	boolean closeMIMEEntities(boolean save);

	boolean closeMIMEEntities(boolean save, String itemName);

	boolean computeWithForm(boolean doDataTypes, boolean raiseError);

	void copyAllItems(lotus.domino.Document target, boolean replace);

	Item copyItem(lotus.domino.Item item, String newName);

	@Override
	MIMEEntity createMIMEEntity(String itemName);

	RichTextItem createRichTextItem(String name);

	String generateXML();

	Session getAncestorSession();

	EmbeddedObject getAttachment(String fileName);

	List<String> getAttachmentNames();

	List<EmbeddedObject> getAttachments();

	DateTime getCreated();

	Date getCreatedDate();

	Vector<EmbeddedObject> getEmbeddedObjects();

	@Override
	Item getFirstItem(String name);

	String getFormName();

	<T> Vector<T> getItemValue(String name);

	<T> T getItemValue(String name, Class<T> type);

	Object getItemValueCustomData(String name) throws java.io.IOException, ClassNotFoundException;

	byte[] getItemValueCustomDataBytes(String name, String dataTypeName) throws java.io.IOException;

	double getItemValueDouble(String name);

	int getItemValueInteger(String name);

	String getItemValueString(String name);

	Vector<Item> getItems();

	DateTime getLastModified();

	Date getLastModifiedDate();

	@Override
	MIMEEntity getMIMEEntity(String itemName);

	String getNoteID();

	@Override
	Database getParentDatabase();

	String getParentDocumentUNID();

	String getUniversalID();

	@Override
	boolean hasItem(String name);

	boolean isDeleted();

	boolean isNewNote();

	boolean isValid();

	void makeResponse(lotus.domino.Document parent);

	boolean remove(boolean force);

	@Override
	void removeItem(String name);

	@Override
	Item replaceItemValue(String name, Object value);

	@Override
	boolean save();

	boolean save(boolean force, boolean makeResponse);

	boolean save(boolean force, boolean makeResponse, boolean markRead);

	void send();

	void send(Object recipients);

	void send(boolean attachForm, Object recipients);

	void setPreferJavaDates(boolean prefer);

	void setSaveMessageOnSend(boolean save);

	void setUniversalID(String unid);
}
