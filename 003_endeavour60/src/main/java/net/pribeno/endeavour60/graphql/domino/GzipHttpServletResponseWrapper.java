/*
 * Chooses once, in the constructor, whether to compress. When it does, the body stream and the
 * writer both write through one GZIPOutputStream, the content-length setters are ignored, and
 * flushBuffer pushes pending data into that stream before flushing the response.
 */
package net.pribeno.endeavour60.graphql.domino;

import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.WriteListener;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpServletResponseWrapper;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * Gzips the response body when the request's Accept-Encoding names gzip; otherwise the response
 * passes through unchanged. The gzip trailer is written when the body stream is closed.
 */
public class GzipHttpServletResponseWrapper extends HttpServletResponseWrapper {
	private final boolean gzip;
	private ServletOutputStream out;
	private PrintWriter writer;

	public GzipHttpServletResponseWrapper(final HttpServletRequest request, final HttpServletResponse response) {
		super(response);
		final String accept = request.getHeader("Accept-Encoding"); //$NON-NLS-1$
		// The check lowercases the header and looks for the substring, so "GZIP, deflate" turns
		// compression on.
		this.gzip = accept != null && accept.toLowerCase(Locale.ROOT).contains("gzip"); //$NON-NLS-1$
	}

	@Override
	public ServletOutputStream getOutputStream() throws IOException {
		if (!gzip) {
			return super.getOutputStream();
		}
		// The headers are set only on the first request for the stream, before any body bytes are
		// written, so a response that never asks for a body stream carries no Content-Encoding.
		if (out == null) {
			final ServletOutputStream raw = super.getOutputStream();
			setHeader("Content-Encoding", "gzip"); //$NON-NLS-1$ //$NON-NLS-2$
			addHeader("Vary", "Accept-Encoding"); //$NON-NLS-1$ //$NON-NLS-2$
			// The true argument turns on syncFlush, so flush sends the compressed data written so
			// far instead of leaving it in the deflater.
			final GZIPOutputStream zip = new GZIPOutputStream(raw, true);
			out = new ServletOutputStream() {
				@Override public void write(final int b) throws IOException { zip.write(b); }
				@Override public void write(final byte[] b, final int off, final int len) throws IOException { zip.write(b, off, len); }
				@Override public void flush() throws IOException { zip.flush(); }
				@Override public void close() throws IOException { zip.close(); }
				@Override public boolean isReady() { return raw.isReady(); }
				@Override public void setWriteListener(final WriteListener listener) { raw.setWriteListener(listener); }
			};
		}
		return out;
	}

	@Override
	public PrintWriter getWriter() throws IOException {
		if (!gzip) {
			return super.getWriter();
		}
		if (writer == null) {
			// Building on getOutputStream means the writer's text is compressed as well, encoded
			// in the response's character encoding.
			writer = new PrintWriter(new OutputStreamWriter(getOutputStream(), getCharacterEncoding()));
		}
		return writer;
	}

	// The length of the compressed body is not known in advance.
	@Override
	public void setContentLength(final int len) {
		if (!gzip) {
			super.setContentLength(len);
		}
	}

	@Override
	public void setContentLengthLong(final long len) {
		if (!gzip) {
			super.setContentLengthLong(len);
		}
	}

	@Override
	public void flushBuffer() throws IOException {
		// The writer is flushed first because it buffers characters on top of the stream; when
		// there is no writer, only the stream needs flushing.
		if (writer != null) {
			writer.flush();
		} else if (out != null) {
			out.flush();
		}
		super.flushBuffer();
	}
}
