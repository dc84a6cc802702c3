package net.pribeno.endeavour60.util;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Streams XML to a writer: start an element, add its attributes, then its text or child elements,
 * and end it. Text and attribute values are escaped. Unless compact, each element starts on its
 * own line, indented by its depth.
 */
public class XmlWriter implements AutoCloseable {
	private final Writer out;
	private final boolean compact;
	/**
	 * Open element names, innermost first; the size is the indent depth.
	 */
	private final Deque<String> open = new ArrayDeque<>();
	/** The start tag written last is still open for attributes. */
	private boolean tagOpen;
	/** The current element has text content, so its end tag stays on the same line. */
	private boolean hasText;

	public XmlWriter(final Writer out, final boolean compact) {
		this.out = out;
		this.compact = compact;
	}

	public void writeDecl(final String encoding) throws IOException {
		out.write("<?xml version=\"1.0\" encoding=\"" + escape(encoding) + "\"?>"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void startElement(final String name) throws IOException {
		closeTag();
		// Indented before the push, by the number of enclosing elements.
		newLine(open.size());
		out.write('<');
		out.write(name);
		open.push(name);
		tagOpen = true;
		hasText = false;
	}

	public void writeAttribute(final String name, final String value) throws IOException {
		if (!tagOpen) {
			throw new IllegalStateException("Attribute " + name + " written outside a start tag"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		out.write(' ');
		out.write(name);
		out.write("=\""); //$NON-NLS-1$
		out.write(escape(value));
		out.write('"');
	}

	public void writeText(final String text) throws IOException {
		closeTag();
		out.write(escape(text));
		hasText = true;
	}

	public void endElement(final String name) throws IOException {
		// Ending with nothing open throws NoSuchElementException from the deque.
		final String current = open.pop();
		if (!current.equals(name)) {
			throw new IllegalStateException("End of " + name + " while " + current + " is open"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Nothing was written inside, so the element self-closes, e.g. <a/>.
		if (tagOpen) {
			out.write("/>"); //$NON-NLS-1$
			tagOpen = false;
		} else {
			// After child elements the end tag goes on its own line; after text it follows
			// directly.
			if (!hasText) {
				newLine(open.size());
			}
			out.write("</" + name + '>'); //$NON-NLS-1$
		}
		// Reset so the parent's end tag, coming after this child, starts a new line.
		hasText = false;
	}

	public void flush() throws IOException {
		out.flush();
	}

	@Override
	public void close() throws IOException {
		out.close();
	}

	private void closeTag() throws IOException {
		if (tagOpen) {
			out.write('>');
			tagOpen = false;
		}
	}

	private void newLine(final int depth) throws IOException {
		if (!compact) {
			out.write('\n');
			out.write("    ".repeat(depth)); //$NON-NLS-1$
		}
	}

	private static String escape(final String text) {
		// A literal carriage return would be normalised away by parsers, so it is written as
		// &#13;.
		return EndeavourStrings.xmlEncode(text).replace("\r", "&#13;"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
