/*
 * Renders a Notes document's rich-text body to a PDF and can append its file attachments to it.
 * The HTML from the Body item goes first to a temp PDF. When includeAttachments is set and
 * attachments exist, a second stage copies those pages into a merged PDF, appends PDF attachments
 * page by page and gives each JPEG or PNG its own scaled page. A third stage stamps that merged
 * file to embed every other attachment as a PDF file attachment. Configure an instance with the
 * chained setters before calling fromNotesDocument, which returns a new temp file and deletes its
 * intermediate files.
 */
package net.pribeno.endeavour60;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BadPdfFormatException;
import com.lowagie.text.pdf.PdfImportedPage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.zefer.pd4ml.PD4ML;

public class HtmlToPdf implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Off by default, so fromNotesDocument returns only the rendered body unless
     * includeAttachments(true) was called first.
     */
    private boolean includeAttachments = false;
    /**
     * Used only as the prefix of the returned temp file; Files.createTempFile adds a random part
     * and the ".pdf" suffix, so the final name merely starts with this text.
     */
    private String outputFileName = "htmlfile";

    private HtmlToPdf() {
    }

    /**
     * The constructor is private, so this is the only way to get an instance; chain
     * includeAttachments and outputFileName on the result before rendering.
     */
    public static HtmlToPdf create() {
        return new HtmlToPdf();
    }

    /**
     * The returned file belongs to the caller, who must delete it; the intermediate rendered and
     * merged PDFs are removed in the finally block whether a stage succeeds or throws.
     */
    public Path fromNotesDocument(Document doc, String fieldName) throws IOException, DocumentException {
        Path pdfFile = null;
        Path pdfFileAttach = null;
        Path stage2File;
        try {
            // The HTML always comes from the Body item; its rendering is the first stage and every
            // later stage starts from this file.
            String html = CMSDocumentUtil.getRichTextAsHtml(doc, "Body");
            PD4ML pd4ml = new PD4ML();
            pdfFile = Files.createTempFile(EndeavourUtil.getTempDirectory(), "email", ".pdf");
            // createTempFile already created an empty file, so the stream opens it for overwrite
            // rather than asking for a new file.
            try (OutputStream os = Files.newOutputStream(pdfFile, StandardOpenOption.TRUNCATE_EXISTING);
                    StringReader r = new StringReader(html)) {
                pd4ml.render(r, os);
            }

            if (includeAttachments) {
                // Each attachment is extracted to its own temp file; with none found, the else
                // branch below just moves the rendered PDF into place.
                List<Path> attachmentList = findAttachments(doc);
                if (!attachmentList.isEmpty()) {
                    pdfFileAttach = Files.createTempFile(EndeavourUtil.getTempDirectory(), "emailAttachments", ".pdf");
                    try (OutputStream attachFos = Files.newOutputStream(pdfFileAttach)) {
                        com.lowagie.text.pdf.PdfReader pdfReader;
                        try (InputStream is = Files.newInputStream(pdfFile)) {
                            pdfReader = new com.lowagie.text.pdf.PdfReader(pdfFile.toString());
                        }
                        // Every page built for the merged output, including image pages in
                        // addPhoto, takes the size of the rendered body's first page.
                        Rectangle pageSize = pdfReader.getPageSize(1);
                        com.lowagie.text.Document pdfDocument = new com.lowagie.text.Document(pageSize);
                        com.lowagie.text.pdf.PdfCopy pdfCopier = new com.lowagie.text.pdf.PdfCopy(pdfDocument, attachFos);

                        pdfDocument.addCreationDate();
                        // The document must be open before the copier accepts pages, and the
                        // rendered body is copied first so it leads the merged file.
                        pdfDocument.open();
                        try {
                            addPdf(pdfReader, pdfCopier);

                            for (Path attach : attachmentList) {
                                String attachFileName = EndeavourPaths.getFileName(attach);
                                // The extension keeps its dot and comes from the last dot only:
                                // "scan.backup.PNG" gives ".PNG", which isImage accepts; a name
                                // without a dot gives "".
                                int lastDotPos = attachFileName.lastIndexOf('.');
                                String ext = lastDotPos >= 0 ? attachFileName.substring(lastDotPos) : "";
                                // PDF attachments and images become pages here; any other type is
                                // skipped in this loop and embedded as a file in the stamping
                                // stage.
                                if (isPdf(ext)) {
                                    try (InputStream is = Files.newInputStream(attach)) {
                                        com.lowagie.text.pdf.PdfReader attachReader = new com.lowagie.text.pdf.PdfReader(is);

                                        addPdf(attachReader, pdfCopier);
                                    }
                                } else if (isImage(ext)) {
                                    addPhoto(pageSize, attach, pdfCopier);
                                }
                            }
                        } finally {
                            // Closing the document finishes the merged PDF; this must happen
                            // before the attachFos stream closes and before the next stage reads
                            // pdfFileAttach.
                            pdfDocument.close();
                            pdfCopier.close();
                        }
                    }

                    com.lowagie.text.pdf.PdfReader stage2Reader;
                    // The stamper needs a reader over the finished merged file, which is complete
                    // only once the copy block above has closed.
                    try (InputStream stage2Is = Files.newInputStream(pdfFileAttach)) {
                        stage2Reader = new com.lowagie.text.pdf.PdfReader(stage2Is);
                    }

                    stage2File = Files.createTempFile(EndeavourUtil.getTempDirectory(), outputFileName, ".pdf");
                    try (OutputStream stage2Fos = Files.newOutputStream(stage2File, StandardOpenOption.TRUNCATE_EXISTING)) {
                        // The stamper rewrites the merged pages unchanged into the final file and
                        // lets the loop attach files through its writer.
                        com.lowagie.text.pdf.PdfStamper pdfStamper = new com.lowagie.text.pdf.PdfStamper(stage2Reader, stage2Fos);
                        com.lowagie.text.pdf.PdfWriter pdfWriter = pdfStamper.getWriter();
                        for (Path file : attachmentList) {
                            String attachFileName = EndeavourPaths.getFileName(file);
                            int lastDotPos = attachFileName.lastIndexOf('.');
                            String ext = lastDotPos >= 0 ? attachFileName.substring(lastDotPos) : "";
                            // Only files that are neither PDF nor image are embedded, for example
                            // ".docx" or an extracted attachment without an extension, which
                            // carries ".file".
                            if (isAttachment(ext)) {
                                String filePath = Objects.requireNonNull(file.toString());
                                String fileName = EndeavourPaths.getFileName(file);
                                com.lowagie.text.pdf.PdfFileSpecification pfs =
                                        com.lowagie.text.pdf.PdfFileSpecification.fileEmbedded(pdfWriter, filePath, fileName, null);
                                pdfWriter.addFileAttachment(attachFileName, pfs);
                            }
                        }
                        // Closing the stamper writes the final PDF while stage2Fos is still open;
                        // only after that are the extracted attachment temp files deleted, since
                        // their content is now inside the output.
                        pdfStamper.close();
                        deleteAttachments(attachmentList);
                    }
                } else {
                    //no attachments, just output straight to PDF
                    stage2File = Files.createTempFile(EndeavourUtil.getTempDirectory(), outputFileName, ".pdf");
                    Files.deleteIfExists(stage2File);
                    Files.move(pdfFile, stage2File, StandardCopyOption.REPLACE_EXISTING);
                }
            } else {
                //no attachments, just output straight to PDF
                stage2File = Files.createTempFile(EndeavourUtil.getTempDirectory(), outputFileName, ".pdf");
                Files.deleteIfExists(stage2File);
                Files.move(pdfFile, stage2File, StandardCopyOption.REPLACE_EXISTING);
            }
        } finally {
            // After a move, pdfFile no longer exists, so deleteIfExists does nothing; on the
            // attachment path both intermediates are removed here.
            if (pdfFileAttach != null) {
                Files.deleteIfExists(pdfFileAttach);
            }
            if (pdfFile != null) {
                Files.deleteIfExists(pdfFile);
            }
        }
        return stage2File;
    }

    /**
     * A null list is a no-op; files already gone are skipped without error.
     */
    public void deleteAttachments(List<Path> attachmentList) throws IOException {
        if (attachmentList != null) {
            for (Path file : attachmentList) {
                Files.deleteIfExists(file);
            }
        }
    }

    /**
     * Only embedded objects of attachment type are extracted; any other embedded objects are
     * ignored.
     */
    private List<Path> findAttachments(Document doc) throws IOException {
        List<Path> attachmentList = new ArrayList<>();
        for (EmbeddedObject emObj : doc.getEmbeddedObjects()) {
            if (emObj.getType() == EmbeddedObject.EMBED_ATTACHMENT) {
                String fileName;
                String fileExt;
                String sourceFileName = emObj.getSource();
                // The name splits at its last dot so the temp file keeps the real extension:
                // "report.final.xlsx" gives prefix "report.final" and suffix ".xlsx"; a name
                // without a dot gets suffix ".file".
                int dotPos = sourceFileName.lastIndexOf('.');
                if (dotPos < 0) {
                    fileName = sourceFileName;
                    fileExt = ".file";
                } else {
                    fileExt = sourceFileName.substring(dotPos);
                    fileName = sourceFileName.substring(0, dotPos);
                }

                Path file = Files.createTempFile(EndeavourUtil.getTempDirectory(), fileName, fileExt);
                emObj.extractFile(file.toString());
                attachmentList.add(file);
            }
        }
        return attachmentList;
    }

    /**
     * Copies pages 1 through the reader's page count in order and returns that count, which
     * callers in this class do not use.
     */
    private int addPdf(com.lowagie.text.pdf.PdfReader reader, com.lowagie.text.pdf.PdfCopy writer) throws BadPdfFormatException, IOException {
        int pagesAdded = 0;
        int photoPageCount = reader.getNumberOfPages();
        for (int j = 1; j <= photoPageCount; j++) {
            PdfImportedPage pip = writer.getImportedPage(reader, j);
            writer.addPage(pip);
            pagesAdded += 1;
        }
        return pagesAdded;
    }

    public boolean isPdf(String ext) {
        // The comparison includes the leading dot and ignores case, so ".PDF" matches but "pdf"
        // does not.
        return ".pdf".equalsIgnoreCase(ext);
    }

    public boolean isImage(String ext) {
        return ".jpg".equalsIgnoreCase(ext) || ".jpeg".equalsIgnoreCase(ext) || ".png".equalsIgnoreCase(ext);
    }

    public boolean isAttachment(String ext) {
        // True for every extension that neither isPdf nor isImage accepts, including the empty
        // one.
        return !isPdf(ext) && !isImage(ext);
    }

    /**
     * Builds a one-page PDF in memory that holds only the image, then copies its pages into the
     * merged output through addPdf.
     */
    private void addPhoto(Rectangle pageSize, Path attachment, com.lowagie.text.pdf.PdfCopy pdfCopier) throws
            DocumentException, MalformedURLException, IOException {
        com.lowagie.text.Document photoDoc = new com.lowagie.text.Document(pageSize);
        // The 36-point margins on each side are why 72 is taken from the page width and height
        // below.
        photoDoc.setMargins(36, 36, 36, 36);
        ByteArrayOutputStream photoOs = new ByteArrayOutputStream();
        com.lowagie.text.pdf.PdfWriter photoWriter = com.lowagie.text.pdf.PdfWriter.getInstance(photoDoc, photoOs);
        try {
            // Keeps the image in content order instead of letting the writer defer it.
            photoWriter.setStrictImageSequence(true);
            photoDoc.open();
            Image image;
            image = Image.getInstance(attachment.toString());
            float maxWidth = pageSize.getWidth() - 72;
            float maxHeight = pageSize.getHeight() - 72;
            // Note the argument order: height before width, matching getScale's parameters.
            float scaleTo = getScale(image.getHeight(), image.getWidth(), maxHeight, maxWidth);
            image.scalePercent(scaleTo);
            photoDoc.add(image);
        } finally {
            photoDoc.close();
            photoWriter.close();
        }
        photoOs.flush();
        // The in-memory PDF is read back from its bytes because the copier can only import pages
        // from a reader.
        ByteArrayInputStream photoIs = new ByteArrayInputStream(photoOs.toByteArray());
        com.lowagie.text.pdf.PdfReader photoReader = new com.lowagie.text.pdf.PdfReader(photoIs);
        addPdf(photoReader, pdfCopier);
    }

    /**
     * Returns a scalePercent value that fits the image into maxWidth by maxHeight without
     * enlarging it; the result never exceeds 100. Example: a 1080 by 600 photo with a 540 by 720
     * box gives 50 for width and 100 for height, so 50 is returned. A zero dimension leaves its
     * factor at 100.
     */
    private float getScale(float photoHeight, float photoWidth, float maxHeight, float maxWidth) {
        float scaleToW;
        if (photoWidth > maxWidth && photoWidth != 0) {
            scaleToW = maxWidth / photoWidth * 100f;
        } else {
            scaleToW = 100.0f;
        }
        float scaleToH;
        if (photoHeight > maxHeight && photoHeight != 0) {
            scaleToH = maxHeight / photoHeight * 100f;
        } else {
            scaleToH = 100.0f;
        }
        float scale;
        // The smaller factor wins, so both dimensions fit within their limits.
        if (scaleToW > scaleToH) {
            scale = scaleToH;
        } else {
            scale = scaleToW;
        }
        return scale;
    }

    public boolean isIncludeAttachments() {
        return includeAttachments;
    }

    /**
     * Fluent setter returning this so it can be chained after create().
     */
    public HtmlToPdf includeAttachments(boolean includeAttachments) {
        this.includeAttachments = includeAttachments;
        return this;
    }

    public String getOutputFileName() {
        return outputFileName;
    }

    /**
     * Fluent setter; the value becomes the prefix of the file that fromNotesDocument returns.
     */
    public HtmlToPdf outputFileName(String outputFileName) {
        this.outputFileName = outputFileName;
        return this;
    }

}
