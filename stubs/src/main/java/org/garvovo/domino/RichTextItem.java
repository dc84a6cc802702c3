// Stand-in for org.garvovo.domino.RichTextItem (HCL Domino is not rebuilt): a rich text item (plain text plus attachments); see impl.ItemImpl.
package org.garvovo.domino;

import java.util.Vector;

public interface RichTextItem extends lotus.domino.RichTextItem, Item {
	void addNewLine();

	void addNewLine(int count);

	void appendDocLink(lotus.domino.Document doc);

	void appendRTItem(lotus.domino.RichTextItem item);

	void appendStyle(RichTextStyle style);

	void appendTable(int rows, int columns, Vector labels, int leftMargin, Vector styles);

	void appendText(String text);

	void beginInsert(lotus.domino.Base element);

	void compact();

	String convertToHTML(Vector<Object> options);

	RichTextNavigator createNavigator();

	RichTextRange createRange();

	EmbeddedObject embedObject(int type, String className, String source, String name);

	void endInsert();

	EmbeddedObject getEmbeddedObject(String name);

	@Override
	Vector<EmbeddedObject> getEmbeddedObjects();

	String getUnformattedText();

	int getValueLength();

	void update();
}
