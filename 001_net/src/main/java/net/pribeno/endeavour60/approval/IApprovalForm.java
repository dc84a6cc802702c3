/*
 * Defines the contract for a form that goes through an approval workflow. Implementations supply
 * the status, action fields, submitter, notify list and form reference key. The default methods
 * build on those: they derive the approver fields from ApprovalStatus, decide which workflow
 * actions the current user may take, and write the status and action fields to the backing
 * document. getApprovalKey picks the reference key of the approval chain by combining the form
 * key, the approval type and a limit index, falling back to less specific keys when a reference
 * list is empty. Static helpers push field values onto dependent documents found through views.
 */
package net.pribeno.endeavour60.approval;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.forms.ApprovalStatus;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

public interface IApprovalForm {
    String getDocumentFormName() throws Exception;
    DbKey getDocumentDbKey() throws Exception;
    ApprovalStatus getApprovalStatus();
    void setApprovalStatus(ApprovalStatus approvalStatus);

    boolean isProjectRelated();
    String getProjectNo();

    ActionFields getActionFields();
    
    /**
     * The lifecycle hooks default to no-ops, so an implementation only overrides the transitions
     * it reacts to; any of them may abort by throwing ApprovalException.
     */
    default void onSubmit() throws ApprovalException {}
    default void onDraft() throws ApprovalException {}
    default void onReject(String comment) throws ApprovalException {}
    default void onCancel() throws ApprovalException {}
    default void onApprove() throws ApprovalException {}
    default void onFinalApprove() throws ApprovalException {}
    default void onUnapprove() throws ApprovalException {}
    
    default void updateDependants() {
    }

    /**
     * A null or empty type makes getApprovalKey read only the form-wide Limits list when an amount
     * is present.
     */
    default String getApprovalType() {
        return null;
    }
    BigDecimal getApprovalAmount();
    void resetDocument();
    String getUnid();
    default void validateApproval() throws ApprovalException {}
    
    String getSubmitBy();
    void setSubmitBy(String value);
    
    Date getSubmitOn();
    void setSubmitOn(Date value);
    
    default String getApprovedBy() {
        return getApprovalStatus().getApprovedBy();
    }
    /**
     * Each setter reads the status, changes one field and passes the object back through
     * setApprovalStatus, so the change takes effect whether or not getApprovalStatus returns the
     * stored object.
     */
    default void setApprovedBy(String value) {
        ApprovalStatus as = getApprovalStatus();
        as.setApprovedBy(value);
        setApprovalStatus(as);
    }
    
    default Date getApprovedOn() {
        return getApprovalStatus().getApprovedOn();
    }
    default void setApprovedOn(Date value) {
        ApprovalStatus as = getApprovalStatus();
        as.setApprovedOn(value);
        setApprovalStatus(as);
    }

    default boolean isNotifySent() {
        return getApprovalStatus().isNotifySent();
    }
    default void setNotifySent(boolean value) {
        ApprovalStatus as = getApprovalStatus();
        as.setNotifySent(value);
        setApprovalStatus(as);
    }

    default java.util.List<String> getApproveLevel() {
        return getApprovalStatus().getApproveLevel();
    }
    default void setApproveLevel(java.util.List<String> value) {
        ApprovalStatus as = getApprovalStatus();
        as.setApproveLevel(value);
        setApprovalStatus(as);
    }

    default java.util.List<String> getApproverList() {
        return getApprovalStatus().getApproverList();
    }
    default void setApproverList(java.util.List<String> value) {
        ApprovalStatus as = getApprovalStatus();
        as.setApproverList(value);
        setApprovalStatus(as);
    }

    java.util.List<String> getNotifyList();
    void setNotifyList(java.util.List<String> value);

    /**
     * Only works when the form is itself a CMSDocument; any other implementation must call the
     * overload with a CMSDocument or get an IllegalStateException.
     */
    default boolean writeToDocument() {
        if( this instanceof CMSDocument ) {
            return writeToDocument(this);
        } else {
            throw new IllegalStateException( NullUtil.stringBuilder(getClass().getName())
                                            .append(" implements IApprovalForm, does not implement CMSDocument, and does not provide a valid CMSDocument to write to.")
                                            .toString());
        }
    }
    
    /**
     * Saves the form, writes the approval status and action fields into its backing Document, then
     * saves again and returns that second save's result. A non-CMSDocument argument is a no-op
     * that reports true. Failures are logged and rethrown.
     */
    default boolean writeToDocument( final IApprovalForm document ) {
        if( document instanceof CMSDocument ) {
            try {
                ((CMSDocument) document).saveDocument();
                Document doc = ((CMSDocument) document).getDocumentNonnull();
            
                ApprovalStatus aprvl = document.getApprovalStatus();
                ActionFields af = document.getActionFields();
                // Action fields missing from the form are rebuilt from the form itself before
                // writing.
                if (af == null) {
                    af = ActionFields.fromDocument(document);
                }
                aprvl.writeToDocument(doc);
                af.writeToDocument(doc);
                return ((CMSDocument) document).saveDocument(doc);
            } catch( Exception e ) {
            	EndeavourUtil.logException( e );
            	throw e;
            }
        } else {
            return true;
        }
    }

    /**
     * Approval needs both a pending status and the current user's common name in the approver
     * list.
     */
    default boolean isApproveEnabled() {
        ApprovalStatus aprvl = getApprovalStatus();
        return aprvl.isPending() && isInApproverList();
    }
    
    static String getUserName() {
    	UserInfo userInfo = UserInfo.getUserInfo();
        return userInfo.getCommonName();
    }

    /**
     * The comparison is an exact match against UserInfo's common name, whereas isAdmin checks ACL
     * roles for RuntimeEnvironment's user name. A null or empty list means nobody can approve.
     */
    default boolean isInApproverList() {
        java.util.List<String> approvers = getApproverList();
        if (approvers == null || approvers.isEmpty()) {
            return false;
        }
        return approvers.contains( IApprovalForm.getUserName() );
    }

    default boolean isSubmitEnabled() {
        ApprovalStatus aprvl = getApprovalStatus();
        return aprvl.isDraft();
    }

    /**
     * Only a rejected form can return to draft, and only for an admin or a listed approver; draft
     * and every other status give false.
     */
    default boolean isSetToDraftEnabled() {
        ApprovalStatus aprvl = getApprovalStatus();
        if( aprvl.isDraft() ) {
            return false;
        }
        if( aprvl.isRejected() ) {
            if( isAdmin() || isInApproverList() ) {
                return true;
            }
        }
        return false;
    }
    
    default boolean isCanceledEnabled() {
        ApprovalStatus aprvl = getApprovalStatus();
        return aprvl.isRejected() && isInApproverList();
    }

    default boolean isUnsubmitAvailable() {
        ApprovalStatus aprvl = getApprovalStatus();
        // The status name must be exactly "Proposed". The submitter must be recorded, and the user
        // must either be that submitter or an admin.
        if( "Proposed".equals( aprvl.getStatus().getStatusName() ) ) {
            String submitedBy = getSubmitBy();
            if( EndeavourStrings.isEmpty( submitedBy ) ) {
                return false;
            }
            return isAdmin() || submitedBy.equals( getUserName() );
        }
        return false;
    }

    default boolean isUnapproveAvailable() {
        ApprovalStatus aprvl = getApprovalStatus();
        if( aprvl.isApproved() ) {
            // Unapproval is offered only while the upload flag is 0 or below. The user then needs
            // the Administrator ACL role on the approval form's database, the [Administrator] role
            // on this document's database, or to be the recorded approver.
            if( aprvl.getUploadFlag() < 2 ) {
                DbKey key = getApprovalForm().getDbKey();
                if( CMSFieldRoutines.hasRole( key, ACLRole.Administrator ) ) {
                    return true;
                }
                String user = getUserName();
                return isAdmin() || user.equals( getApprovedBy() );
            }
        }
        return false;
    }

    ReferenceKeys getApprovalForm();
    
    default String getApprovalKey() {
        final DbKey dbKey;
        try {
            // The checked lookup failure is rethrown unchecked because this method declares no
            // exceptions.
            dbKey = getDocumentDbKey();
        } catch( Exception e ) {
            throw new RuntimeException( e );
        }

        // the approval key is built from the form key, the approval type and, for amounts, the reached limit index
        final String form = getApprovalForm().getKey();
        final String type = getApprovalType();
        
        final References refs = References.getReferences();
        BigDecimal amount = getApprovalAmount();
        String key;
        // Without an amount, form+type+"Approval" is preferred. The code falls back to
        // form+"Approval" when that reference list is null, empty or starts with an empty string.
        if( amount == null ) {
            key = NullUtil.stringBuilder(form).append(type).append("Approval").toString();
            List<String> list = refs.getReferenceAsList( dbKey, key );
            if (isListEmpty(list)) {
                key = NullUtil.stringBuilder(form).append("Approval").toString();
            }
        } else {
            List<String> ref = null;
            // With no type only form+"Limits" is named and not yet read. With a type,
            // form+type+"Limits" is read first, and the key falls back to the form-wide name if it
            // is empty.
            if( EndeavourStrings.isEmpty( type ) ) {
                key = NullUtil.stringBuilder(form).append("Limits").toString();
            } else {
                key = NullUtil.stringBuilder(form).append(type).append("Limits").toString();ref = refs.getReferenceAsList( dbKey, key ); // get form + type + "Limits"
                if( isListEmpty( ref ) ) {
                    key = NullUtil.stringBuilder(form).append("Limits").toString();
                }
            }
            // ref is still empty either because it was never read (no type) or because the
            // type-specific list was empty, so the form-wide limits list is loaded here.
            if( isListEmpty( ref ) ) {
                ref = refs.getReferenceAsList( dbKey, key); // get form + "Limits" if no type specific limits are defined
            }
            // With no limits defined at all, the key resolves exactly as in the no-amount case.
            if( ref == null || isListEmpty( ref ) ) {
                key = NullUtil.stringBuilder(form).append(type).append("Approval").toString();
                List<String> lst = refs.getReferenceAsList( dbKey, key );
                if (isListEmpty(lst)) {
                    key = NullUtil.stringBuilder(form).append( "Approval" ).toString();
                }
            } else {
                // Example: limits "100","500","1000" with amount 600 give i=2, so the key tried
                // first is form+type+"2Approval". An amount of 50 reaches no limit, gives 0 and
                // takes the plain Approval key.
                int i = findLimit( amount, ref );
                if( i == 0 ) {
                    key = NullUtil.stringBuilder(form).append(type).append("Approval").toString(); //amounts that don't reach any limit
                    List<String> lst = refs.getReferenceAsList( dbKey, key );
                    if (isListEmpty(lst)) {
                        key = NullUtil.stringBuilder(form).append( "Approval" ).toString();
                    }
                } else {
                    DecimalFormat df = new DecimalFormat( "0" );
                    String txt = df.format( i );
                    key = NullUtil.stringBuilder(form).append(type).append(txt).append("Approval").toString();
                    List<String> lst = refs.getReferenceAsList( dbKey, key );
                    // The fallback runs from the level-specific key to form+type+"Approval" and
                    // finally to form+"Approval", each step taken only when the previous list is
                    // empty.
                    if (isListEmpty(lst)) {
                        key = NullUtil.stringBuilder(form).append(type).append("Approval").toString();
                        lst = refs.getReferenceAsList( dbKey, key );
                        if (isListEmpty(lst)) {
                            key = NullUtil.stringBuilder(form).append( "Approval" ).toString();
                        }
                    }
                }
            }
        }
        return key;
    }
    
    /**
     * Parses the limits, drops unparsable ones and sorts them descending. It returns the 1-based
     * ascending position of the highest limit not above the amount, or 0 if the amount is below
     * every limit. Example: [1000,500,100] with amount 600 matches 500 at index 1, so 3-1=2.
     */
    static int findLimit( BigDecimal approvalAmount, List<String> list ) {
       java.util.List<BigDecimal> lst = list.stream()
                .map( IApprovalForm::getLimit )
                .filter( Objects::nonNull )
                .sorted( Comparator.reverseOrder() )
                .collect( Collectors.toList() );

        return lst.stream()
                .filter( v -> v.compareTo( approvalAmount ) <= 0 ) 
                .findFirst()
                .map( v -> lst.size() - lst.indexOf( v ) )
                .orElse( 0 );
    }
    
    /**
     * Example: "12.345" becomes 12.35. A null input fails inside the constructor and is caught
     * like any other parse failure.
     */
    static BigDecimal getLimit( String s ) {
        //If parsing fails, this returns null.
        try {
            return new BigDecimal( s ).setScale( 2, BigDecimal.ROUND_HALF_UP );
        } catch( Exception e ) {
            return null;
        }
    }
    
    /**
     * BigDecimal.valueOf goes through the double's shortest decimal string, so an item value of
     * 0.1 becomes 0.10 rather than a long binary expansion.
     */
    default BigDecimal getAmount( Document doc, String fieldName ) {
        return BigDecimal.valueOf( doc.getItemValueDouble( fieldName ) )
                .setScale( 2, BigDecimal.ROUND_HALF_UP );
    }
    
    /**
     * A list whose first entry is an empty string counts as empty, as do null and zero-size lists.
     */
    static boolean isListEmpty( final List<String> list ) {
        if( list == null ) {
            return true;
        }
        if( list.isEmpty() ) {
            return true;
        }
        return "".equals( list.get( 0 ) );
    }

    default String getStatusField() {
        return "Status";
    }
    
    /**
     * Any failure to reach the database counts as not admin. Only the exact role name
     * "[Administrator]" grants admin rights here.
     */
    default boolean isAdmin() {
        Database db;
        try {
            db = getDocumentDbKey().getDatabase();
        } catch( Exception e ) {
            return false;
        }
        String name = RuntimeEnvironment.current().getUserName();
        List<String> roles;
        roles = db.queryAccessRoles( name );
        boolean flag = roles.contains( "[Administrator]" );
        return flag;
    }

    /**
     * Walks every document entry under the category and writes each map entry as an item. The
     * document is saved after every field, so a map of N fields saves each document N times.
     */
    static void updateDependentValues(View viewGroups, String categoryKey, Map<String, java.util.List<Object>> fieldMap) {
        final ViewNavigator viewNav = viewGroups.createViewNavFromCategory(categoryKey);
        viewNav.setCacheGuidance(400);
        for (ViewEntry entry : viewNav) {
            if (entry.isDocument()) {
                for (String fieldKey : fieldMap.keySet() ) {
                    java.util.List<Object> value = fieldMap.get( fieldKey );
                    Document docItem = entry.getDocument();
                    docItem.replaceItemValue(fieldKey, value);
                    docItem.save(true, false);
                }
            }
        }
    }

    /**
     * An empty viewKey stamps the field on every document in the view; otherwise only the
     * documents returned for that key are stamped.
     */
    static void updateDependantDocuments(@NonNull DbKey dbKey, @NonNull String viewName, String viewKey, @NonNull String fieldName, @NonNull String status ) {
        View view = dbKey.getView( viewName );
        if( EndeavourStrings.isEmpty( viewKey ) ) {
            DocumentCollection dc = view.getAllDocuments();           
            dc.stampAll( fieldName, status );
        } else {
            DocumentCollection dc = view.getAllDocumentsByKey( viewKey, true );           
            dc.stampAll( fieldName, status );
        }
    }
    
    default boolean isCurrentLevelSet() {
        // The cast throws ClassCastException for implementations that are not CMSDocuments. A
        // missing backing document gives false.
        Document doc = ((CMSDocument) this).getDocument();
        return doc != null && doc.hasItem("CurrentLevelNo");
    }
}
