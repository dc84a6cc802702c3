// Stand-in for Domino's DXL exporter and importer (HCL Domino is not rebuilt): not full DXL, a plain XML of the same
// shape for what the code reads. A document is <document unid=".." form=".."><item name=".." type="text|number|
// datetime|richtext"><value>..</value>...</item>...</document>; a collection is wrapped in <database path="..">;
// a view's design note gives <view name=".."><column itemname=".." categorized="true|false" sorted=".." hidden="false"
// width="10"><columnheader title=".."/></column>...</view>. The importer reads back the documents this writes.
package org.garvovo.domino.impl;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.DxlExporter;
import org.garvovo.domino.DxlImporter;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class Dxl {
	private Dxl() {
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String document(DocumentImpl doc) {
		Nsf.ItemData vd = doc.note.item("$ViewDesign");
		if (vd != null) {
			Design.ViewDesign v = Design.view(doc.db.nsf, String.valueOf(vd.values.get(0)));
			StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<view name=\"").append(esc(v.name)).append("\">\n");
			for (Design.Col c : v.columns)
				b.append(" <column itemname=\"").append(esc(c.name)).append("\" categorized=\"").append(c.categorized).append("\" sorted=\"").append(c.sorted)
						.append("\" hidden=\"false\" width=\"10\"><columnheader title=\"").append(esc(c.title)).append("\"/></column>\n");
			return b.append("</view>\n").toString();
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body(doc);
	}

	private static String body(DocumentImpl doc) {
		StringBuilder b = new StringBuilder("<document unid=\"").append(doc.getUniversalID()).append("\" form=\"").append(esc(doc.getFormName())).append("\">\n");
		for (Nsf.ItemData d : doc.note.items.values()) {
			String type = d.type == lotus.domino.Item.NUMBERS ? "number" : d.type == lotus.domino.Item.DATETIMES ? "datetime"
					: d.type == lotus.domino.Item.RICHTEXT ? "richtext" : "text";
			b.append(" <item name=\"").append(esc(d.name)).append("\" type=\"").append(type).append("\">");
			for (Object v : doc.values(d.name))
				b.append("<value>").append(esc(v instanceof DateTimeImpl ? ((DateTimeImpl) v).toJavaDate().toInstant().toString() : Formula.text(v))).append("</value>");
			b.append("</item>\n");
		}
		return b.append("</document>\n").toString();
	}

	static final class Exporter extends Misc.Plain implements DxlExporter {
		@Override
		public String exportDxl(lotus.domino.Document doc) {
			return document((DocumentImpl) doc);
		}

		@Override
		public String exportDxl(DocumentCollection docs) {
			StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<database>\n");
			for (Document d : docs) b.append(body((DocumentImpl) d));
			return b.append("</database>\n").toString();
		}

		@Override
		public void setOmitMiscFileObjects(boolean omit) {
		}

		@Override
		public void setOmitRichtextAttachments(boolean omit) {
		}
	}

	static final class Importer extends Misc.Plain implements DxlImporter {
		private DocumentImportOption option = DocumentImportOption.CREATE;

		@Override
		public void setDocumentImportOption(DocumentImportOption o) {
			option = o;
		}

		@Override
		public void importDxl(String dxl, Database db) {
			DatabaseImpl target = (DatabaseImpl) db;
			try {
				org.w3c.dom.Document x = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(dxl.getBytes(StandardCharsets.UTF_8)));
				NodeList docs = x.getElementsByTagName("document");
				for (int i = 0; i < docs.getLength(); i++) {
					Element e = (Element) docs.item(i);
					String unid = e.getAttribute("unid");
					boolean exists = !unid.isEmpty() && target.nsf.exists(unid);
					boolean keep = option != DocumentImportOption.CREATE;
					if (option == DocumentImportOption.IGNORE || !exists && option.name().endsWith("ELSE_IGNORE")) continue;
					DocumentImpl d = exists && keep ? (DocumentImpl) target.getDocumentByUNID(unid) : (DocumentImpl) target.createDocument();
					if (!exists && keep && !unid.isEmpty()) d.setUniversalID(unid);
					if (exists && option.name().startsWith("REPLACE")) d.note.items.clear();
					NodeList items = e.getElementsByTagName("item");
					for (int j = 0; j < items.getLength(); j++) {
						Element it = (Element) items.item(j);
						NodeList vals = it.getElementsByTagName("value");
						List<Object> v = new java.util.ArrayList<>();
						String type = it.getAttribute("type");
						for (int k = 0; k < vals.getLength(); k++) {
							String t = vals.item(k).getTextContent();
							v.add(type.equals("number") ? (Object) Double.valueOf(t) : type.equals("datetime") ? DateTimeImpl.parse(t) : t);
						}
						if (type.equals("richtext")) d.createRichTextItem(it.getAttribute("name")).appendText(v.isEmpty() ? "" : String.valueOf(v.get(0)));
						else d.replaceItemValue(it.getAttribute("name"), v);
					}
					d.save();
				}
			} catch (Exception ex) {
				throw new IllegalArgumentException("The Domino stand-in could not import this XML", ex);
			}
		}
	}
}
