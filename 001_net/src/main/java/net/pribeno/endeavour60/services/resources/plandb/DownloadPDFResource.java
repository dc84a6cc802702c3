/*
 * Merges the first attachment of each listed plan document into one PDF and streams it as
 * download.pdf. Each comma-separated id is looked up as a DocID when it has UNID form and as a
 * note ID otherwise. The output is built on a hand-made empty catalog, backed by a PDFBox scratch
 * file in a fresh temp directory. Pages of each source are imported in order and saved to the
 * response, after which the sources and the scratch directory are released.
 */
package net.pribeno.endeavour60.services.resources.plandb;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSDocument;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.io.ScratchFile;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.RichTextItem;

@Path(DownloadPDFResource.PATH)
public class DownloadPDFResource {
  public static final String PATH = "/plans/downloadPDF";

  @GET
  @Produces("application/pdf")
  public Response get(@QueryParam("ids") @NotEmpty @NonNull final String idsParam) {
    // Split order is kept, so pages appear in the order of the ids.
    String[] ids = idsParam.split(",");

    return Response.ok().header("Content-Disposition", "attachment; filename=download.pdf").entity((StreamingOutput) out -> {
      java.nio.file.Path tempDir = EndeavourUtil.getTempDirectory();
      // Each request gets its own pdfbox-prefixed directory under the application temp directory,
      // and the outer finally deletes it.
      java.nio.file.Path scratchDir = Files.createTempDirectory(tempDir, "pdfbox");
      Files.createDirectories(scratchDir);
      try (ScratchFile raf = new ScratchFile(scratchDir.toFile());
          COSDocument innerDoc = new COSDocument(raf)) {

        // Set up an empty catalog with no pages, backed by the scratch directory
        COSDictionary trailer = new COSDictionary();
        innerDoc.setTrailer(trailer);
        COSDictionary rootDictionary = new COSDictionary();
        trailer.setItem(COSName.ROOT, rootDictionary);
        rootDictionary.setItem(COSName.TYPE, COSName.CATALOG);
        rootDictionary.setItem(COSName.VERSION, COSName.getPDFName("1.4"));
        COSDictionary pages = new COSDictionary();
        rootDictionary.setItem(COSName.PAGES, pages);
        pages.setItem(COSName.TYPE, COSName.PAGES);
        COSArray kidsArray = new COSArray();
        pages.setItem(COSName.KIDS, kidsArray);
        // Count starts at zero; imported pages are appended to Kids.
        pages.setItem(COSName.COUNT, COSInteger.ZERO);

        // Sources stay open until after pdf.save because the imported pages still refer to their
        // source content.
        List<PDDocument> sources = new ArrayList<>();
        try (PDDocument pdf = new PDDocument(innerDoc)) {
          for (String noteId : ids) {
            final Document doc;
            // TODO consider the performance of this
            if (EndeavourStrings.isUnid(noteId)) {
              doc = DbKey.PLAN.getDocumentByDocID(NullUtil.toString(noteId));
            } else {
              doc = DbKey.PLAN.getDatabase().getDocumentByID(noteId);
            }

            // Only the first embedded object of the File item is used, and it is loaded as a PDF.
            RichTextItem fileItem = (RichTextItem) doc.getFirstItem("File");
            List<EmbeddedObject> eos = fileItem.getEmbeddedObjects();
            EmbeddedObject eo = eos.get(0);

            try (InputStream is = eo.getInputStream()) {
              // setupTempFileOnly buffers each source document in temp files rather than in main
              // memory.
              PDDocument docPdf = PDDocument.load(is, MemoryUsageSetting.setupTempFileOnly());
              sources.add(docPdf);
              for (int i = 0; i < docPdf.getNumberOfPages(); i++) {
                PDPage page = docPdf.getPage(i);
                pdf.importPage(page);
              }
            }
          }

          // The merged PDF is written straight to the response stream.
          pdf.save(out);
        } finally {
          // Sources are closed here even when loading or saving fails.
          for (PDDocument source : sources) {
            source.close();
          }
        }
      } finally {
        // Removes the scratch directory and its files whether or not the merge succeeded.
        FileUtils.deleteDirectory(scratchDir.toFile());
      }
    }).build();
  }

}
