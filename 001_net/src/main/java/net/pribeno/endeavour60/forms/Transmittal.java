/*
 * Maps one transmittal record in the EXTRANS database onto typed fields, one annotated field per
 * stored item, and Lombok generates the accessors. Dates go through converters and the sender type
 * through an enum converter. The nested enum supplies the stored string for each sender type and a
 * default. Both constructors hand their source document to CMSDocument, so the mapping there is
 * shared with the other form classes.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.TrackingNumber;
import net.pribeno.endeavour60.forms.annotation.USState;
import net.pribeno.endeavour60.forms.annotation.UserReadOnly;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentLocalDateConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.annotations.ViewInfo;
import net.pribeno.endeavour60.views.expeddb.Transmittals;

@UsesMenuAccess(editKeyList = MenuAccessKey.Expediting_Edit)
@UsesRoutineContext
@FormInfo(formName=Transmittal.FORM_NAME, dbKey=DbKey.EXTRANS, view=@ViewInfo(viewClass=Transmittals.class))
@Data
@EqualsAndHashCode(callSuper = false)
public class Transmittal extends CMSDocument {

    private static final long serialVersionUID = 1L;

    /**
     * The FormInfo annotation above reads this constant, so the form name and the annotation
     * cannot drift apart.
     */
    public static final String FORM_NAME = "Transmittal";
    
    @Column("OrgDocID") @ValidDocID private String orgDocId;

    @Column("TransmitNo") @UserReadOnly private String transmitNo;

    /**
     * Transmit dates are held as java.util.Date with a date-only converter, while the item-sent
     * date below uses LocalDate with its own converter, so the two date fields are not
     * interchangeable.
     */
    @Column("TransmitDate") @DateOnly @Convert(DocumentDateOnlyConverter.class) private Date transmitDate;
    @Column("TransItemSentDate") @Convert(DocumentLocalDateConverter.class) private LocalDate transItemSentDate;

    @Column("TransmitTo") @UserReadOnly private String transmitTo;
    @Column("TransmitToType") private String transmitToType;
    /**
     * With no name given, the column name defaults to the field name, unlike the explicitly named
     * items around it.
     */
    @Column private String contractNo;
    @Column("TransmitDocID") @ValidDocID private String transmitDocId;

    @Column("TransmitAddress") private String transmitAddress;
    @Column("TransmitCity") private String transmitCity;
    @Column("TransmitState") @USState private String transmitState;
    @Column("TransmitZip") private String transmitZip;

    @Column("TransmitPhone") private String transmitPhone;
    @Column("TransmitFax") private String transmitFax;
    @Column("TransmitContact") private String transmitContact;
    @Column("TransmitContactDocID") @ValidDocID private String transmitContactDocId;
    @Column("TransmitEmail") private String transmitEmail;

    @Column("TransmitAttached") private List<String> transmitAttached;
    @Column("TransmitActionRequest") private List<String> transmitActionRequest;
    @Column("TransmitVia") private String transmitVia;
    @Column("TransmitCarrier") private String transmitCarrier;
    /**
     * The validator finds the carrier by the property name string "transmitCarrier", so renaming
     * that field means updating this string too.
     */
    @Column("TrackingNo") @TrackingNumber(carrierProperty = "transmitCarrier") private String trackingNo;
    @Column("TransmitBy") private String transmitBy;
    /**
     * The field holds a TransmitFromType constant, which EnumConverter maps to and from the stored
     * item.
     */
    @Column("TransmitFrom") @Convert(EnumConverter.class) private TransmitFromType transmitFrom;

    @Column("TransmitComments") private String transmitComments;


    // ===== Constructors =========================================================================

    public Transmittal() { }

    public Transmittal(Document document) {
        super(document);
    }

    /**
     * This is a second entry point taking the other Document type; both constructors defer the
     * item loading to the superclass.
     */
    public Transmittal(org.garvovo.domino.Document document) {
        super(document);
    }


    // ===== Inner classes ========================================================================
    
    public static enum TransmitFromType implements DominoItemValueEnum<TransmitFromType> {

        /**
         * getItemValue returns the label passed here, for example "Job Site" for JOB_SITE.
         */
        JOB_SITE("Job Site"),
        MAIN_OFFICE("Main Office");

        private final String itemValue;

        TransmitFromType(String itemValue) {
            this.itemValue = itemValue;
        }

        @Override
        public String getItemValue() {
            return itemValue;
        }

        @Override
        public TransmitFromType getDefault() {
            // This returns JOB_SITE no matter which constant it is called on.
            return JOB_SITE;
        }
    }
}
