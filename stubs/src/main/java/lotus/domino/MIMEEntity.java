// Stand-in for lotus.domino.MIMEEntity (HCL Domino is not rebuilt): a MIME part of a document item (see org.garvovo.domino.impl.MIMEEntityImpl).
package lotus.domino;

public interface MIMEEntity extends Base {
	int ENC_NONE = 1725;
	int ENC_QUOTED_PRINTABLE = 1726;
	int ENC_BASE64 = 1727;

	String getContentAsText() throws NotesException;

	String getContentSubType() throws NotesException;

	String getContentType() throws NotesException;

	int getEncoding() throws NotesException;

	MIMEEntity getNextEntity() throws NotesException;

	void setContentFromBytes(Stream stream, String contentType, int encoding) throws NotesException;
}
