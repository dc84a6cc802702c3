// Stand-in for org.garvovo.domino.MIMEEntity (HCL Domino is not rebuilt): a MIME part; see impl.MIMEEntityImpl.
package org.garvovo.domino;

public interface MIMEEntity extends lotus.domino.MIMEEntity, Base {
	MIMEEntity createChildEntity();

	MIMEHeader createHeader(String name);

	void decodeContent();

	void getContentAsBytes(lotus.domino.Stream stream);

	@Override
	String getContentAsText();

	void getContentAsText(lotus.domino.Stream stream);

	@Override
	String getContentSubType();

	@Override
	String getContentType();

	@Override
	int getEncoding();

	MIMEEntity getFirstChildEntity();

	@Override
	MIMEEntity getNextEntity();

	MIMEEntity getNextSibling();

	MIMEHeader getNthHeader(String name);

	MIMEEntity getParentEntity();

	@Override
	void setContentFromBytes(lotus.domino.Stream stream, String contentType, int encoding);

	void setContentFromText(lotus.domino.Stream stream, String contentType, int encoding);
}
