// Stand-in for org.garvovo.domino.Session (HCL Domino is not rebuilt): a session (lotus.domino.Session without checked exceptions); see impl.SessionImpl.
package org.garvovo.domino;

import java.util.Date;
import java.util.Vector;

import org.garvovo.domino.types.FactorySchema;

public interface Session extends lotus.domino.Session, Base, org.garvovo.domino.ext.Session {
	FactorySchema<Session> SCHEMA = new FactorySchema<>(Session.class);

	ColorObject createColorObject();

	DateTime createDateTime(String value);

	DateTime createDateTime(Date value);

	DxlExporter createDxlExporter();

	DxlImporter createDxlImporter();

	RichTextParagraphStyle createRichTextParagraphStyle();

	RichTextStyle createRichTextStyle();

	@Override
	Stream createStream();

	Vector<Object> evaluate(String formula);

	Vector<Object> evaluate(String formula, lotus.domino.Document doc);

	Vector<Database> getAddressBookCollection();

	String getCommonUserName();

	Database getDatabase(String apiPath);

	@Override
	Database getDatabase(String server, String path);

	@Override
	Database getCurrentDatabase();

	Directory getDirectory();

	@Override
	String getEffectiveUserName();

	Name getEffectiveUserNameObject();

	String getEnvironmentString(String name, boolean system);

	String getNotesVersion();

	String hashPassword(String password);

	String getServerName();

	String getUserName();

	boolean isAnonymous();

	boolean isOnServer();

	String sendConsoleCommand(String server, String command);

	void setConvertMIME(boolean convert);

	void setConvertMime(boolean convert);

	void setTrackMillisecInJavaDates(boolean track);
}
