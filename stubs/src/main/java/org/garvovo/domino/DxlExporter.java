// Stand-in for org.garvovo.domino.DxlExporter (HCL Domino is not rebuilt): the DXL exporter; the stand-in writes a plain XML of the documents' items (not full DXL).
package org.garvovo.domino;

public interface DxlExporter extends Base {
	String exportDxl(lotus.domino.Document doc);

	String exportDxl(DocumentCollection docs);

	void setOmitMiscFileObjects(boolean omit);

	void setOmitRichtextAttachments(boolean omit);
}
