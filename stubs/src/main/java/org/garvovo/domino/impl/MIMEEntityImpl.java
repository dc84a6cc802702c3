// Stand-in for lotus.domino.MIMEEntity / org.garvovo.domino.MIMEEntity and MIMEHeader (HCL Domino is not rebuilt):
// a MIME part stored in a document item. The content is kept as it was written, in its transfer encoding:
// getContentAsText gives it as written, getContentAsBytes gives it decoded, decodeContent decodes it in place.
package org.garvovo.domino.impl;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garvovo.domino.MIMEEntity;
import org.garvovo.domino.MIMEHeader;

public class MIMEEntityImpl implements MIMEEntity {
	private final DocumentImpl doc;
	private final Nsf.Mime m;

	MIMEEntityImpl(DocumentImpl doc, Nsf.Mime m) {
		this.doc = doc;
		this.m = m;
	}

	private MIMEEntity of(Nsf.Mime x) {
		return x == null ? null : new MIMEEntityImpl(doc, x);
	}

	private byte[] decoded() {
		// Only base64 is decoded; quoted-printable content comes back as written, where Domino
		// decodes it too.
		return m.encoding == ENC_BASE64 ? Base64.getMimeDecoder().decode(m.content) : m.content;
	}

	private Charset charset() {
		Matcher c = Pattern.compile("charset=\"?([\\w-]+)", Pattern.CASE_INSENSITIVE).matcher(String.valueOf(m.headers.get("content-type")));
		return c.find() && Charset.isSupported(c.group(1)) ? Charset.forName(c.group(1)) : StandardCharsets.UTF_8;
	}

	@Override
	public MIMEEntity createChildEntity() {
		Nsf.Mime c = new Nsf.Mime();
		c.parent = m;
		m.children.add(c);
		return of(c);
	}

	@Override
	public MIMEHeader createHeader(String name) {
		// Keeps one value per header name, so an existing header is left as it is, where Domino
		// adds another header of that name.
		m.headers.putIfAbsent(name.toLowerCase(Locale.ROOT), "");
		return new Header(m, name);
	}

	@Override
	public void decodeContent() {
		m.content = decoded();
		m.encoding = ENC_NONE;
	}

	@Override
	public void getContentAsBytes(lotus.domino.Stream stream) {
		((StreamImpl) stream).setBytes(decoded());
	}

	@Override
	public String getContentAsText() {
		return new String(m.content, charset());
	}

	@Override
	public void getContentAsText(lotus.domino.Stream stream) {
		((StreamImpl) stream).setBytes(getContentAsText().getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public String getContentSubType() {
		return m.subType;
	}

	@Override
	public String getContentType() {
		return m.type;
	}

	@Override
	public int getEncoding() {
		return m.encoding;
	}

	@Override
	public MIMEEntity getFirstChildEntity() {
		return m.children.isEmpty() ? null : of(m.children.get(0));
	}

	@Override
	public MIMEEntity getNextSibling() {
		if (m.parent == null) return null;
		List<Nsf.Mime> s = m.parent.children;
		int i = s.indexOf(m);
		return i + 1 < s.size() ? of(s.get(i + 1)) : null;
	}

	@Override
	public MIMEEntity getNextEntity() {
		if (!m.children.isEmpty()) return of(m.children.get(0));
		for (Nsf.Mime x = m; x.parent != null; x = x.parent) {
			int i = x.parent.children.indexOf(x);
			if (i + 1 < x.parent.children.size()) return of(x.parent.children.get(i + 1));
		}
		return null;
	}

	@Override
	public MIMEEntity getParentEntity() {
		return of(m.parent);
	}

	@Override
	public MIMEHeader getNthHeader(String name) {
		return m.headers.containsKey(name.toLowerCase(Locale.ROOT)) ? new Header(m, name) : null;
	}

	@Override
	public void setContentFromBytes(lotus.domino.Stream stream, String contentType, int encoding) {
		set(((StreamImpl) stream).bytes(), contentType, encoding);
	}

	@Override
	public void setContentFromText(lotus.domino.Stream stream, String contentType, int encoding) {
		set(((StreamImpl) stream).bytes(), contentType, encoding);
	}

	private void set(byte[] content, String contentType, int encoding) {
		String t = contentType.split(";")[0].trim();
		int s = t.indexOf('/');
		m.type = s < 0 ? t : t.substring(0, s);
		m.subType = s < 0 ? "" : t.substring(s + 1);
		m.headers.put("content-type", contentType);
		m.content = content;
		m.encoding = encoding;
	}

	@Override
	public void recycle() {
	}

	@Override
	public void recycle(Vector objects) {
	}

	static final class Header extends Misc.Plain implements MIMEHeader {
		private final Nsf.Mime m;
		private final String name;

		Header(Nsf.Mime m, String name) {
			this.m = m;
			this.name = name.toLowerCase(Locale.ROOT);
		}

		@Override
		public String getHeaderVal() {
			return m.headers.getOrDefault(name, "").split(";")[0].trim();
		}

		@Override
		public String getParamVal(String param) {
			Matcher p = Pattern.compile(";\\s*" + Pattern.quote(param) + "=\"?([^\";]*)\"?", Pattern.CASE_INSENSITIVE).matcher(m.headers.getOrDefault(name, ""));
			return p.find() ? p.group(1) : "";
		}

		@Override
		public boolean setHeaderVal(String value) {
			m.headers.put(name, value);
			return true;
		}
	}

	static byte[] read(java.io.InputStream in) {
		try (ByteArrayOutputStream o = new ByteArrayOutputStream()) {
			in.transferTo(o);
			return o.toByteArray();
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}
}
