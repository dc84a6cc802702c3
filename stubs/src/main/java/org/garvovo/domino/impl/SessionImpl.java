// Stand-in for lotus.domino.Session / org.garvovo.domino.Session (HCL Domino is not rebuilt): a session acting for
// one user (the server itself when no user is named) against the one in-memory server of Host.
// sendConsoleCommand runs nothing (there is no server console) and answers with an empty text.
package org.garvovo.domino.impl;

import java.util.Date;
import java.util.EnumSet;
import java.util.Set;
import java.util.Vector;

import org.garvovo.domino.ColorObject;
import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Directory;
import org.garvovo.domino.DxlExporter;
import org.garvovo.domino.DxlImporter;
import org.garvovo.domino.Name;
import org.garvovo.domino.RichTextParagraphStyle;
import org.garvovo.domino.RichTextStyle;
import org.garvovo.domino.Session;
import org.garvovo.domino.Stream;

public class SessionImpl implements Session {
	private final String user;
	private final Set<Fixes> fixes = EnumSet.noneOf(Fixes.class);

	public SessionImpl(String user) {
		this.user = user == null || user.isEmpty() ? Host.serverName() : Names.canonical(user);
	}

	@Override
	public ColorObject createColorObject() {
		return new Misc.Color();
	}

	@Override
	public DateTime createDateTime(String value) {
		return value == null ? null : DateTimeImpl.parse(value);
	}

	@Override
	public DateTime createDateTime(Date value) {
		return value == null ? null : new DateTimeImpl(value);
	}

	@Override
	public DxlExporter createDxlExporter() {
		return new Dxl.Exporter();
	}

	@Override
	public DxlImporter createDxlImporter() {
		return new Dxl.Importer();
	}

	@Override
	public RichTextParagraphStyle createRichTextParagraphStyle() {
		return new Misc.Style();
	}

	@Override
	public RichTextStyle createRichTextStyle() {
		return new Misc.Style();
	}

	@Override
	public Stream createStream() {
		return new StreamImpl();
	}

	@Override
	public Vector<Object> evaluate(String formula) {
		return evaluate(formula, null);
	}

	@Override
	public Vector<Object> evaluate(String formula, lotus.domino.Document doc) {
		return new Vector<>(Formula.eval(formula, this, (DocumentImpl) doc));
	}

	@Override
	public Vector<Database> getAddressBookCollection() {
		Vector<Database> r = new Vector<>();
		r.add(getDatabase("", "names.nsf"));
		return r;
	}

	@Override
	public String getCommonUserName() {
		return Names.common(user);
	}

	@Override
	public Database getDatabase(String apiPath) {
		int i = apiPath == null ? -1 : apiPath.indexOf("!!");
		return i < 0 ? getDatabase("", apiPath) : getDatabase(apiPath.substring(0, i), apiPath.substring(i + 2));
	}

	/**
	 * The server argument is ignored here, so every path opens in the one in-memory host rather
	 * than on the named server.
	 */
	@Override
	public Database getDatabase(String server, String path) {
		if (path == null || path.trim().isEmpty()) return null;
		int i = path.indexOf("!!");
		return new DatabaseImpl(this, Host.open(i < 0 ? path : path.substring(i + 2)));
	}

	/** The database of the request that ContextInfo.enter gave this session, if any. */
	@Override
	public Database getCurrentDatabase() {
		return com.ibm.domino.osgi.core.context.ContextInfo.getUserSession() == this ? (Database) com.ibm.domino.osgi.core.context.ContextInfo.getUserDatabase() : null;
	}

	@Override
	public Directory getDirectory() {
		return new Misc.Dir();
	}

	@Override
	public String getEffectiveUserName() {
		return user;
	}

	@Override
	public Name getEffectiveUserNameObject() {
		return new Names(user);
	}

	/**
	 * The system flag is ignored here; Domino prefixes the name with a dollar sign when the flag
	 * is false.
	 */
	@Override
	public String getEnvironmentString(String name, boolean system) {
		return Host.env(name);
	}

	/**
	 * A fixed text here, while Domino reports the release the server actually runs.
	 */
	@Override
	public String getNotesVersion() {
		return "Release 14.0 (in-memory stand-in)";
	}

	@Override
	public String hashPassword(String password) {
		return String.valueOf(Formula.hash(password));
	}

	@Override
	public String getServerName() {
		return Host.serverName();
	}

	@Override
	public String getUserName() {
		return user;
	}

	@Override
	public boolean isAnonymous() {
		return "Anonymous".equalsIgnoreCase(user);
	}

	/**
	 * Always true here, even outside a server; Domino answers false for a session that runs on a
	 * client.
	 */
	@Override
	public boolean isOnServer() {
		return true;
	}

	@Override
	public String sendConsoleCommand(String server, String command) {
		return "";
	}

	/**
	 * Does nothing here; in Domino this chooses whether MIME items are converted to rich text when
	 * they are read.
	 */
	@Override
	public void setConvertMIME(boolean convert) {
	}

	@Override
	public void setConvertMime(boolean convert) {
	}

	@Override
	public void setTrackMillisecInJavaDates(boolean track) {
	}

	@Override
	public void setFixEnable(Fixes fix, boolean value) {
		if (value) fixes.add(fix);
		else fixes.remove(fix);
	}

	@Override
	public boolean isFixEnabled(Fixes fix) {
		return fixes.contains(fix);
	}

	@Override
	public void recycle() {
	}

	@Override
	public void recycle(Vector objects) {
	}

	@Override
	public String toString() {
		return "Session of " + user;
	}
}
