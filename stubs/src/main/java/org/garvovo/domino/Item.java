// Stand-in for org.garvovo.domino.Item (HCL Domino is not rebuilt): an item of a document; see impl.ItemImpl.
package org.garvovo.domino;

import java.util.Vector;

public interface Item extends lotus.domino.Item, Base {
	enum Type { TEXT, NUMBERS, DATETIMES, RICHTEXT, MIME_PART, ATTACHMENT, USERDATA, OTHER }

	@Override
	void appendToTextList(String value);

	void appendToTextList(Vector values);

	Item copyItemToDocument(lotus.domino.Document doc, String newName);

	DateTime getDateTimeValue();

	@Override
	MIMEEntity getMIMEEntity();

	String getName();

	Document getParent();

	@Override
	String getText();

	@Override
	String getText(int maxLength);

	@Override
	int getType();

	Type getTypeEx();

	String getValueString();

	@Override
	Vector<Object> getValues();

	/** The values as the given type: a List type gives them all, another type the first. */
	<T> T getValues(Class<T> type);

	boolean isAuthors();

	boolean isReaders();

	void remove();

	void setAuthors(boolean flag);

	void setReaders(boolean flag);

	void setSummary(boolean flag);
}
