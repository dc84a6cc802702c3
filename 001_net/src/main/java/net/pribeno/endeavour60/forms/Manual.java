/*
 * Maps a manual record in the CONTRACT database onto CMSDocument. The annotated fields are
 * columns, with converters for the Y/N boolean and the date-only date. The load hook fills the
 * download list from the "Manual" file item. The save hook uploads any pending attachment and
 * refreshes that list only when the upload reports success.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

@UsesRoutineContext
@FormInfo(formName = "Manual", dbKey = DbKey.CONTRACT)
public class Manual extends CMSDocument {

    private static final long serialVersionUID = 1L;

    /**
     * Validation rejects a save when the manual type is empty.
     */
    @NotEmpty
    @Column
    private String manualType;
    @Column
    private String vendorName;
    @Column
    @Convert(BooleanYNConverter.class)
    private boolean vendorSpecific;
    @Column
    @ValidDocID
    private String vendorDocId;
    @Column
    @Convert(DocumentDateOnlyConverter.class)
    private Date manualDate;
    /**
     * Neither this field nor the attachment below has a column annotation; both are handled only
     * by the load and save hooks.
     */
    private List<FileDownload> manualList;
    private FileAttachment manualAttachment;

    public Manual() {
        super();
    }

    public Manual(Document document) {
        super(document);
    }

    @Override
    protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
        manualList = FileDownload.getFiles(doc, "Manual");
    }

    @Override
    protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
        // The list is re-read only when the upload reports success, so it keeps showing the files
        // the document holds.
        if (CMSDocumentUtil.uploadFile(doc, "Manual", manualAttachment)) {
            manualList = FileDownload.getFiles(doc, "Manual");
        }
    }

    public List<String> getManualTypeList() {
        // Builds a new fixed-size list on each call, so callers cannot add types to it.
        return Arrays.asList("Bond", "CCIP Insurance", "CCIPGL Insurance", "OCIP Insurance",
                "Short Form Insurance", "Insurance", "Project", "Short Form Project");
    }

    public String getManualType() {
        return manualType;
    }

    public String getVendorName() {
        return vendorName;
    }
    public boolean isVendorSpecific() {
        return vendorSpecific;
    }

    public String getVendorDocId() {
        return vendorDocId;
    }

    public Date getManualDate() {
        return manualDate;
    }

    public List<FileDownload> getManualList() {
        return manualList;
    }

    public FileAttachment getManualAttachment() {
        return manualAttachment;
    }

    public void setManualType(String manualType) {
        this.manualType = manualType;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void setVendorSpecific(boolean vendorSpecific) {
        this.vendorSpecific = vendorSpecific;
    }

    public void setVendorDocId(String vendorDocId) {
        this.vendorDocId = vendorDocId;
    }

    public void setManualDate(Date manualDate) {
        this.manualDate = manualDate;
    }

    public void setManualList(List<FileDownload> manualList) {
        this.manualList = manualList;
    }

    public void setManualAttachment(FileAttachment manualAttachment) {
        this.manualAttachment = manualAttachment;
    }

}
