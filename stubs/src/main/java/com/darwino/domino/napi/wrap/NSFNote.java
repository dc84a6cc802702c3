// Stand-in for com.darwino.domino.napi.wrap.NSFNote (HCL Domino is not rebuilt): a C API note over a lotus.domino document. The HTML exporter renders a rich text item's plain text (escaped, line breaks as <br>), a MIME item's HTML or text, or a text item's text; it has no inline images or attachments to hand to the handlers.
package com.darwino.domino.napi.wrap;

import java.io.OutputStream;
import java.nio.ByteBuffer;

import com.darwino.domino.napi.DominoException;

import org.garvovo.domino.Document;
import org.garvovo.domino.Item;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.utils.TypeUtils;

public class NSFNote {
	private final Document doc;

	NSFNote(Document doc) {
		this.doc = doc;
	}

	public <T> T get(String itemName, Class<T> type) throws DominoException {
		return doc.hasItem(itemName) ? TypeUtils.collectionToClass(doc.getItemValue(itemName), type, doc.getAncestorSession()) : null;
	}

	public interface InlineImageHandler {
		String handle(String name, String format, ByteBuffer data);
	}

	public interface InlineAttachmentHandler {
		String handle(String databaseName, String unid, String fileName, String actualFileName);
	}

	public final class HtmlExporter {
		private final String itemName;

		HtmlExporter(String itemName) {
			this.itemName = itemName;
		}

		public HtmlExporter inlineImageHandler(InlineImageHandler h) {
			return this;
		}

		public HtmlExporter inlineAttachmentHandler(InlineAttachmentHandler h) {
			return this;
		}

		public String export() throws DominoException {
			Item item = doc.getFirstItem(itemName);
			if (item == null) return "";
			if (item.getType() == Item.RICHTEXT) return ((RichTextItem) item).convertToHTML(new java.util.Vector<>());
			if (item.getType() == Item.MIME_PART) return item.getMIMEEntity().getContentAsText();
			return item.getText().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}
	}

	public HtmlExporter createHTMLExporter(String itemName) throws DominoException {
		return new HtmlExporter(itemName);
	}

	/** Image resources are design notes, which the stand-in's databases do not hold. */
	public final class CompositeData {
		public void writeImageResourceData(OutputStream out) throws DominoException {
			throw new DominoException(1028, "No image resource data in this note");
		}
	}

	public CompositeData getCompositeData(String itemName) throws DominoException {
		return new CompositeData();
	}

	/**
	 * Empty: there is nothing to release, unlike the C API note.
	 */
	public void free() {
	}
}
