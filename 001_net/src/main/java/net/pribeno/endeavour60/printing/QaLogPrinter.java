/*
 * Builds PDF QA logs for subcontractor diaries with the com.lowagie (iText-style) API. The two
 * OutputStream overloads open a Document using the configured page size and margins, attach a
 * fresh QaLogEvents and close everything afterwards. In between, print(SubDiary, Document) writes
 * a header table and a list of category names, starts a new page and hands off to print(QaLog,
 * Document). That method writes each category heading and one table per question, with photos
 * fetched over HTTP using the login cookie. The Document overloads need the events field set first
 * by an OutputStream overload, because they add to and read its running text height when sizing
 * photos.
 */
package net.pribeno.endeavour60.printing;

import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.forms.dailyReport.QaAttachment;
import net.pribeno.endeavour60.forms.dailyReport.QaCategory;
import net.pribeno.endeavour60.forms.dailyReport.QaLog;
import net.pribeno.endeavour60.forms.dailyReport.QaQuestion;
import net.pribeno.endeavour60.forms.dailyReport.SubDiary;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

/**
 * Prints the QA Log.
 */
public class QaLogPrinter
{
    /**
     * Slots in the margins array, so the four margins share one float[4] instead of separate
     * fields.
     */
    private static final int MARGIN_LEFT = 0;
    private static final int MARGIN_RIGHT = 1;
    private static final int MARGIN_TOP = 2;
    private static final int MARGIN_BOTTOM = 3;

    /**
     * Turns inch-based setter arguments into PDF points, so 0.5 inch becomes 36 points.
     */
    private static final float POINTS_PER_INCH = 72;

    /**
     * Sets the document page and also the bounds that each photo is scaled to fit.
     */
    private Rectangle pageSize = PageSize.LETTER;
    /**
     * Holds the margins already converted to points and indexed by the MARGIN_* constants; the
     * getters return these values unchanged.
     */
    private final float[] margins;

    /**
     * Formats only the diary date in the header table.
     */
    private SimpleDateFormat dateFormat;
    private String fontName = "Helvetica";
    private float fontSize = 10;

    /**
     * Replaced for each output document so that text height tracked for one PDF does not carry
     * into the next.
     */
    private QaLogEvents events;
    /**
     * Sent as the Cookie request header on every image fetch; it stays null until setLoginCookie
     * is called.
     */
    private String loginCookie;

    /**
     * Creates a new QaLogPrinter.
     */
    public QaLogPrinter()
    {
        this.dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        // The array must exist before the setters below run, since they write into it; each 0.5
        // inch default is stored as 36 points.
        this.margins = new float[4];
        this.setMarginTop(0.5f);
        this.setMarginRight(0.5f);
        this.setMarginBottom(0.5f);
        this.setMarginLeft(0.5f);
    }

    /**
     * Prints the QA Logs for a list of companies (subs).
     */
    public void print(List<SubDiary> subDiaryList, OutputStream os) throws DocumentException
    {
        Document doc = new Document(this.pageSize);
        // The margin getters already return points, which is the unit Document.setMargins expects.
        doc.setMargins(this.getMarginLeft(), this.getMarginRight(), this.getMarginTop(), this.getMarginBottom());
        // The writer is bound to the document before open() so that every element added later is
        // written to os.
        PdfWriter pdfWriter = PdfWriter.getInstance(doc, os);
        doc.addCreationDate();
        doc.addAuthor(Translation.translate("Printing.QaLogPrinter.creator"));
        doc.addTitle(Translation.translate("Printing.QaLogPrinter.title"));

        doc.open();
        // A new events object is registered after the document opens and is shared with
        // print(QaLog, Document) through the field.
        this.events = new QaLogEvents();
        pdfWriter.setPageEvent(events);
        for (SubDiary subDiary : subDiaryList)
        {
            this.print(subDiary, doc);
            // Each sub's log starts on a fresh page.
            doc.newPage();
        }
        // Closing the document ends the PDF; the writer is closed after it.
        doc.close();
        pdfWriter.close();
    }

    /**
     * Prints a QA Log for a company (sub).
     */
    public void print(SubDiary subDiary, OutputStream os) throws DocumentException
    {
        Document doc = new Document(this.pageSize);
        doc.setMargins(this.getMarginLeft(), this.getMarginRight(), this.getMarginTop(), this.getMarginBottom());
        PdfWriter pdfWriter = PdfWriter.getInstance(doc, os);
        doc.addCreationDate();
        doc.addAuthor(Translation.translate("Printing.QaLogPrinter.creator"));
        doc.addTitle(Translation.translate("Printing.QaLogPrinter.title"));

        doc.open();
        this.events = new QaLogEvents();
        pdfWriter.setPageEvent(events);
        this.print(subDiary, doc);
        doc.close();
        pdfWriter.close();
    }

    /**
     * Prints a document for a subsite.
     */
    public void print(SubDiary subDiary, Document doc) throws DocumentException
    {
        String subName = subDiary.getCompany();
        Date diaryDate = subDiary.getDiaryDate();
        String section = subDiary.getSection();
        int peopleOnSite = subDiary.getPeopleOnSite();
        String areaText = subDiary.getArea();

        Font font = FontFactory.getFont(this.fontName, this.fontSize);
        Font fontLarge = FontFactory.getFont(this.fontName, this.fontSize + 4);

        // Write header information
        Table headerTable = new Table(2, 3);
        headerTable.setWidth(100);
        headerTable.setPadding(3);
        headerTable.setBorderWidth(0);

        Cell subNameCell = new Cell(subName);
        subNameCell.setBorderWidth(0);
        headerTable.addCell(subNameCell, 0, 0);
        Cell diaryDateCell = new Cell(dateFormat.format(diaryDate));
        diaryDateCell.setBorderWidth(0);
        headerTable.addCell(diaryDateCell, 0, 1);
        Cell sectionCell = new Cell(section);
        sectionCell.setBorderWidth(0);
        headerTable.addCell(sectionCell, 1, 0);
        // The head count is passed as an argument to the translated pattern instead of being
        // concatenated.
        String peopleText = Translation.translate("Printing.QaLogPrinter.peopleText", peopleOnSite);
        Cell peopleCell = new Cell(peopleText);
        peopleCell.setBorderWidth(0);
        headerTable.addCell(peopleCell, 1, 1);
        Cell areaCell = new Cell(areaText);
        areaCell.setBorderWidth(0);
        headerTable.addCell(areaCell, 2, 0);
        doc.add(headerTable);

        // Table of Contents for QA
        Paragraph tocPara = new Paragraph();
        Chunk tocHeader = new Chunk(Translation.translate("Printing.QaLogPrinter.qaSections"), fontLarge);
        // Draws a 1-point underline 0.5 points below the baseline.
        tocHeader.setUnderline(1, -0.5f);
        tocPara.add(tocHeader);
        
        QaLog qaLog = subDiary.getQaLog();

        for (QaCategory category : qaLog.getQuestionList())
        {
            // The newline goes before each name, so the underlined heading stays on the first line
            // and each category gets its own line.
            tocPara.add(Chunk.NEWLINE);
            Chunk catChunk = new Chunk(category.getCategory(), font);
            tocPara.add(catChunk);
        }
        doc.add(tocPara);

        // Category details start on a page after the contents list.
        doc.newPage();
        this.print(qaLog, doc);
    }

    /**
     * Prints the QA Categories.
     */
    public void print(QaLog qaLog, Document doc) throws DocumentException
    {
        String serverName = RefKeys.XPageServerName.text().orElse("");
        String baseUrl = new StringBuilder("http://").append(serverName).append("/").toString();

        Font font = FontFactory.getFont(this.fontName, this.fontSize);
        Font fontLarge = FontFactory.getFont(this.fontName, this.fontSize + 4);

        for (QaCategory category : qaLog.getQuestionList())
        {
            String catText = category.getCategory();
            // The translated pattern combines the category name with its author.
            String fullCatText = Translation.translate("Printing.QaLogPrinter.questionListCategory", catText, category.getAuthor());
            Chunk catChunk = new Chunk(fullCatText, fontLarge);
            catChunk.setUnderline(1, -0.5f);
            Paragraph catPara = new Paragraph(catChunk);
            doc.add(catPara);
            // The heading's leading is added to the running text height, which lowers the maximum
            // photo height computed further down.
            this.events.addTextHeight(catPara.getLeading());

            for (QaQuestion question : category.getQuestionList())
            {
                String questionText = question.getQuestion();
                String answer = question.getAnswer();
                String notes = question.getNotes();

                // A question with empty text is skipped completely, including its answer, notes
                // and attachments.
                if (EndeavourStrings.isNotEmpty(questionText))
                {
                    Table qTable = new Table(2);
                    qTable.setPadding(3);
                    qTable.setWidth(100);
                    // The widths are relative, giving the question 70% of the row and the answer
                    // 30%.
                    float[] cellWidths = {70, 30};
                    qTable.setWidths(cellWidths);
                    qTable.setBorderWidth(1);
                    // Asks the table to keep its cells whole on one page where possible instead of
                    // splitting them.
                    qTable.setCellsFitPage(true);

                    Paragraph questionPara = new Paragraph(questionText, font);
                    Cell questionCell = new Cell(questionPara);
                    questionCell.setBorderWidth(0);
                    qTable.addCell(questionCell, 0, 0);

                    // Without an answer, cell (0,1) stays empty.
                    if (EndeavourStrings.isNotEmpty(answer))
                    {
                        Paragraph answerPara = new Paragraph(answer, font);
                        answerPara.setAlignment(Element.ALIGN_RIGHT);
                        Cell answerCell = new Cell(answerPara);
                        answerCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        answerCell.setBorderWidth(0);
                        qTable.addCell(answerCell, 0, 1);
                    }

                    Paragraph notesPara = new Paragraph(notes, font);
                    Cell notesCell = new Cell(notesPara);
                    // Notes fill row 1 across both columns, so photos begin at row 2.
                    notesCell.setColspan(2);
                    notesCell.setBorderWidth(0);
                    qTable.addCell(notesCell, 1, 0);
                    // Line leadings, not rendered heights, are added here as the text-height
                    // estimate.
                    this.events.addTextHeight(questionCell.getLeading() + notesCell.getLeading());

                    // Counts photos placed for this question; photo n goes into row n + 1.
                    int photoCount = 0;
                    List<QaAttachment> attachmentList = question.getAttachmentList();
                    if (attachmentList != null && !attachmentList.isEmpty())
                    {
                        for (QaAttachment attachment: attachmentList)
                        {
                            FileDownload.FileType fileType = attachment.getFileType();
                            switch (fileType)
                            {
                                case IMAGE:
                                    // Add photo and bump row number
                                    String fileLink = attachment.getLink();

                                    // Enhanced link info takes precedence over the standard
                                    int pos = fileLink.indexOf("!!");
                                    // The part after "!!" is used only when the marker is not at
                                    // the start; "a!!b" becomes "b", while "!!b" is kept whole.
                                    if (pos > 0)
                                    {
                                        fileLink = fileLink.substring(pos + 2);
                                    }

                                    try {
                                        // "unsafe" characters like (, ), ;, :, ?, @, ... in filename must be encoded.
                                        int lastSlash = fileLink.lastIndexOf('/');
                                        // Only the last path segment is URL-encoded; "docs/a
                                        // b.jpg" keeps "docs/" as it is and encodes just "a
                                        // b.jpg".
                                        if (lastSlash >= 0)
                                        {
                                            String fileName = EndeavourStrings.urlEncode(fileLink.substring(lastSlash + 1));
                                            fileLink = NullUtil.stringBuilder(fileLink.substring(0, lastSlash + 1)).append(fileName).toString();
                                        }

                                        // Create photo reference by its URL.
                                        String url = NullUtil.stringBuilder(baseUrl).append(fileLink).toString();
                                        URL imageUrl = new URL(url);
                                        // Each image is a separate HTTP request that is read fully
                                        // into memory before it is decoded.
                                        URLConnection urlConnection = imageUrl.openConnection();

                                        // Add the login cookie to the request header
                                        urlConnection.setRequestProperty("Cookie", this.loginCookie);

                                        // Then, we send the information to the server
                                        urlConnection.connect();

                                        // Read photo content
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        // Try-with-resources closes the response stream even when
                                        // copying fails.
                                        try (InputStream is = urlConnection.getInputStream())
                                        {
                                            EndeavourUtil.copyStream(is, baos);
                                        }

                                        Image image = Image.getInstance(baos.toByteArray());
                                        // The printable height less the text height gathered so
                                        // far and a 10-point gap. On Letter (792 × 612) with
                                        // 36-point margins and 60 points of text, this gives 792 −
                                        // 72 − 60 − 10 = 650, and maxWidth gives 612 − 72 = 540.
                                        float maxHeight = (this.pageSize.getHeight() - this.getMarginTop() - this.getMarginBottom()) - this.events.getTextHeight() - 10f;
                                        float maxWidth = this.pageSize.getWidth() - this.getMarginLeft() - this.getMarginRight();
                                        // getScale returns a percentage, which is the unit
                                        // scalePercent takes.
                                        float scale = this.getScale(image.getHeight(), image.getWidth(), maxHeight, maxWidth);
                                        image.scalePercent(scale);

                                        // Place photo in table
                                        photoCount++;
                                        Cell photoCell = new Cell(image);
                                        photoCell.setColspan(2);
                                        photoCell.setBorderWidth(0);
                                        qTable.addCell(photoCell, photoCount + 1, 0);
                                    }
                                    catch (Exception ex)
                                    {
                                        // Any failure for a single photo is logged, and printing
                                        // carries on with the next attachment.
                                        EndeavourUtil.logException(ex);
                                    }
                                    break;

                                // Attachments that are not images add nothing to the table.
                                default:
                                    // Other file types are not printed.
                            }
                        }
                    }

                    // The table is added even when it holds only the question and notes rows.
                    doc.add(qTable);
                }
            }
        }

        // Starts a new page after the last category so that whatever follows in the document
        // begins separately.
        doc.newPage();
    }

    private float getScale(float photoHeight, float photoWidth, float maxHeight, float maxWidth)
    {
        float scaleToW;
        // Width scale: when the photo is wider than the limit, this is the percentage that makes
        // it exactly maxWidth; otherwise 100.
        if (photoWidth > maxWidth && photoWidth != 0)
        {
            scaleToW = maxWidth / photoWidth * 100;
        }
        else
        {
            scaleToW = 100;
        }

        float scaleToH;
        // Same rule for height. A 1440 × 1080 (width × height) photo with limits 540 × 650 gets
        // 37.5 from width and 100 from height.
        if (photoHeight > maxHeight && photoHeight != 0)
        {
            scaleToH = maxHeight / photoHeight * 100;
        }
        else
        {
            scaleToH = 100;
        }

        float scale;
        // Keeps the smaller percentage so the photo fits both limits; the example above gives
        // 37.5. A photo within both limits stays at 100.
        if (scaleToW > scaleToH)
            scale = scaleToH;
        else
            scale = scaleToW;

        return scale;
    }

    /**
     * Gets the page size.
     */
    public Rectangle getPageSize()
    {
        return pageSize;
    }

    /**
     * Sets the page size, eg PageSize.LETTER or PageSize.A4.
     */
    public void setPageSize(Rectangle pageSize)
    {
        // Used by the next print call for the document page and for photo limits; it has no effect
        // on a document that is already open.
        this.pageSize = pageSize;
    }

    /**
     * Gets the date format.
     */
    public SimpleDateFormat getDateFormat()
    {
        return this.dateFormat;
    }

    /**
     * Sets the date format.
     */
    public void setDateFormat(SimpleDateFormat dateFormat)
    {
        // Replaces the header date format for later prints.
        this.dateFormat = dateFormat;
    }

    /**
     * Gets the font name.
     */
    public String getFontName()
    {
        return this.fontName;
    }

    /**
     * Sets the font name.
     * Specify a suitable font name for the language, eg Arial for latin.
     */
    public void setFontName(String fontName)
    {
        // Passed to FontFactory.getFont for both body text and headings.
        this.fontName = fontName;
    }

    /**
     * Gets the font size.
     */
    public float getFontSize()
    {
        return this.fontSize;
    }

    /**
     * Sets the base font size - other sizes are relative to this.
     */
    public void setFontSize(float fontSize)
    {
        // Body text uses this size and headings use this size plus 4, so 10 gives 14-point
        // headings.
        this.fontSize = fontSize;
    }

    /**
     * Gets the left margin (points).
     */
    public float getMarginLeft()
    {
        // Returns points, not the inches given to the setter; 0.5 inch reads back as 36.
        return this.margins[QaLogPrinter.MARGIN_LEFT];
    }

    /**
     * Sets the left margin (inches).
     */
    public void setMarginLeft(float margin)
    {
        // Stores inches × 72, so 1 inch is stored as 72 points.
        this.margins[QaLogPrinter.MARGIN_LEFT] = margin * QaLogPrinter.POINTS_PER_INCH;
    }

    /**
     * Gets the right margin (points).
     */
    public float getMarginRight()
    {
        return this.margins[QaLogPrinter.MARGIN_RIGHT];
    }

    /**
     * Sets the right margin (inches).
     */
    public void setMarginRight(float margin)
    {
        this.margins[QaLogPrinter.MARGIN_RIGHT] = margin * QaLogPrinter.POINTS_PER_INCH;
    }

    /**
     * Gets the top margin (points).
     */
    public float getMarginTop()
    {
        return this.margins[QaLogPrinter.MARGIN_TOP];
    }

    /**
     * Sets the top margin (inches).
     */
    public void setMarginTop(float margin)
    {
        this.margins[QaLogPrinter.MARGIN_TOP] = margin * QaLogPrinter.POINTS_PER_INCH;
    }

    /**
     * Gets the bottom margin (points).
     */
    public float getMarginBottom()
    {
        return this.margins[QaLogPrinter.MARGIN_BOTTOM];
    }

    /**
     * Sets the bottom margin (inches).
     */
    public void setMarginBottom(float margin)
    {
        this.margins[QaLogPrinter.MARGIN_BOTTOM] = margin * QaLogPrinter.POINTS_PER_INCH;
    }

    /**
     * Sets the margins (inches).
     */
    public void setMargins(float margin)
    {
        // Applies the same inch value to all four sides through the individual setters, which
        // convert it to points.
        this.setMarginTop(margin);
        this.setMarginRight(margin);
        this.setMarginBottom(margin);
        this.setMarginLeft(margin);
    }

    /**
     * Get cookie header info to send headers to the HTTP server.
     */
    public String getLoginCookie()
    {
        return this.loginCookie;
    }

    /**
     * Set cookie header info to send headers to the HTTP server.
     */
    public void setLoginCookie(String loginCookie)
    {
        // Used as-is as the Cookie header on every photo request of later prints.
        this.loginCookie = loginCookie;
    }
}
