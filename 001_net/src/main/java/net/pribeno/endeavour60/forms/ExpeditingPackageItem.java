/*
 * Stores one expediting package item: a CSI material section with its description, type, approval
 * flag and submit and fabrication times. Loading an item with no CSI standard fills in "1995", and
 * every save looks up materialDivision from the first two characters of the section in the
 * reference database's CSIDiv view. The form title joins the section and the description. Project
 * numbers are not kept on this form, and access goes to the Administrator role and to
 * "ProjectTeams" as both author and reader.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;

/**
 * Contains information about and types of expediting items in a package.
 */
@UsesRoutineContext
@UsesMenuAccess(editKeyList = MenuAccessKey.Expediting_Edit)
@FormInfo(dbKey = DbKey.EXPED, formName = "ExpPkgItem")
@Data
@EqualsAndHashCode(callSuper=false)
@ToString
public class ExpeditingPackageItem extends CMSDocument {

    private static final long serialVersionUID = 1L;
    
    @Column("ExpPkgOption")
    @NotEmpty
    @Getter @Setter private String expPkgOption;
    
    /** the division, looked up from the CSIDiv table */
    @Column("MaterialDivision") @Getter @Setter private String materialDivision;

    /**
     * This is the CSI-formatted material section number
     */
    @Column("MaterialSection") @Getter @Setter @NotEmpty private String materialSection;

    @Column("ExpItemDesc") @Getter @Setter @NotEmpty private String expItemDesc;

    
    @Column("ExpItemType") @Getter @Setter @NotEmpty private String expItemType;

    /** if requires submittals for approval */
    @Column("MaterialApproval") @Convert(BooleanYesNoConverter.class) @Getter @Setter private boolean materialApproval;
    
    /** time for material to be submitted */
    @Column("MaterialSubmitTime") @Getter @Setter private int materialSubmitTime;

    /** time for material to be fabricated */
    @Column("MaterialFabTime") @Getter @Setter private int materialFabTime;

    @Column("Comments") @Getter @Setter private String comments;

    /** this is the CSI standard, defaulting to 1995 */
    @Column("CSIStandard") @NotEmpty @Getter @Setter private String csiStandard;

    
    public ExpeditingPackageItem() {
    }
    
    public ExpeditingPackageItem(Document document) {
        super(document);
    }
    @Override
    protected void doLoadDocument( org.garvovo.domino.@NonNull Document doc) throws Exception {
    	// Fills in the default only when no CSI standard is present after loading, so a stored
    	// value is kept.
    	if (EndeavourStrings.isEmpty( csiStandard)) {
        	// setting default to 1995
        	csiStandard = "1995";
        }
    }

    @Override
    @Hidden
    protected CMSDocumentAccess getAccessMap() {
	    return CMSDocumentAccess.create()
		    .addRole( CMSDocumentAccess.AccessField.Administrator, ACLRole.Administrator)
			.addUser( CMSDocumentAccess.AccessField.ProjectAuthor, "ProjectTeams")
			.addUser( CMSDocumentAccess.AccessField.ProjectAccess, "ProjectTeams")
			;
    }

    /** Project number is not stored on this form; does nothing */ 
    @Override
    public void setProjectNo(String projectNo) {
    }
    
    
    @Override
    public String getFormTitle() {
        // For example, section "033000" and description "Concrete" give a title of "033000
        // Concrete".
        return NullUtil.format("{0} {1}", materialSection, expItemDesc);
    }
    
    @Override
    protected boolean querySaveDocument() {
        // look up the material division from the first two digits of the section
        String section = getMaterialSection();
        // A section of two characters or fewer skips the lookup and leaves materialDivision
        // unchanged; for "033000" the lookup key is "03".
        if (EndeavourStrings.isNotEmpty( section) && section.length() > 2) {
            String divKey = section.substring(0, 2);
            View view = DbKey.REF.getView("CSIDiv");
            ViewEntry entry = view.getFirstEntryByKey(divKey);
            // Takes the third column (index 2) of the first CSIDiv entry matching the key, cast to
            // String; when there is no match the division is cleared to "".
            materialDivision = entry == null ? "" : (String)entry.getColumnValues().get(2);
        }
        // Always returns true, so the division lookup never stops a save.
        return true;
    }
    
    @Override
    protected void doInitialize() {
    	// New items start with the same "1995" default that doLoadDocument applies to loaded
    	// items.
    	csiStandard = "1995";
    }

}
