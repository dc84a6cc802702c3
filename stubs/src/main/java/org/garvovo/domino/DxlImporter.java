// Stand-in for org.garvovo.domino.DxlImporter (HCL Domino is not rebuilt): the DXL importer; the stand-in reads back the plain XML that its DxlExporter writes.
package org.garvovo.domino;

public interface DxlImporter extends Base {
	enum DocumentImportOption { CREATE, IGNORE, REPLACE_ELSE_CREATE, REPLACE_ELSE_IGNORE, UPDATE_ELSE_CREATE, UPDATE_ELSE_IGNORE }

	void importDxl(String dxl, Database db);

	void setDocumentImportOption(DocumentImportOption option);
}
