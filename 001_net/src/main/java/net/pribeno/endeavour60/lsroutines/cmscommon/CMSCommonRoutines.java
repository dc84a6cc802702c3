/*
 * Static helpers for Domino-style documents and views, with no instance state; each method works
 * only on its arguments and on the databases reached through DbKey or EndeavourUtil. Several
 * methods copy item values from a source document to the documents listed under its DocID in a
 * view named "(DocumentsFor" + Form + "DocID)", then save each target. Others look up view
 * columns, check access options, detect field changes, soft-delete or renumber entries under a
 * category, send memos, copy project data onto a document, and parse dates or numbers. Error
 * handling differs by method: some log exceptions and return a fallback value, while others let
 * exceptions reach the caller.
 */
package net.pribeno.endeavour60.lsroutines.cmscommon;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.lsroutines.AccessOption;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.DxlExporter;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewColumn;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

/**
 * Common routines used by various functions
 */
@NonNullByDefault({ DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD })
public enum CMSCommonRoutines {
// The enum declares no constants, so it has no instances and only holds static methods.
;
    /**
     * Updates dependent documents
     * @param document
     * @param vFields
     * @param sTitle
     * @return true on success, false if an error occurred
     */
    @SuppressWarnings("null")
    public static boolean updateDependentDocuments(final Document document, final List<String> vFields, final String sTitle) {
        boolean bSuccess = false;
        try {
            // The view is looked up in the document's own database, resolved through DbKey rather
            // than passed in by the caller.
            final Database dbSelf = EndeavourUtil.assertNotEmpty(document.getAncestorDatabase(), CMSCommonRoutines.class, "document.ancestorDatabase");
            DbKey selfDbKey = DbKey.valueForDatabase(dbSelf);
            final View viewDocs = selfDbKey.getView("(DocumentsFor" + document.getItemValueString("Form") + "DocID)");
            // If the per-form view does not exist, nothing is updated and the method still reports
            // success.
            if(viewDocs != null) {
                // An exact-match lookup on the source DocID collects every document filed under
                // that key, which can include the source document itself.
                DocumentCollection dcDocs = viewDocs.getAllDocumentsByKey(document.getItemValueString("DocID"), true);
                if(dcDocs.getCount() > 0) {
                    for(Document docDocs : dcDocs) {
                    	// Skips the entry that is the source document, so only other documents
                    	// sharing the key receive the copied fields.
                    	if(!docDocs.getItemValueString("DocID").equals(document.getItemValueString("DocID"))) {
                        	for(String vField : vFields) {
                        		docDocs.replaceItemValue(vField, document.getItemValue(vField));
                        	}
                    		docDocs.save(true, true);
                    	}
                    }
                }
            }
            bSuccess = true;
        } catch (Exception e) {
            EndeavourUtil.logException(e);        
            bSuccess = false;
        }
        return bSuccess;
    }

    /**
     * Updates child documents
     * @param parent
     * @return number of updates
     */
    public static int updateChildDocuments(final CMSDocument parent, final String fieldGroupName, 
        final DbKey dbKey) {
        // Delegates with a callback that does nothing, so only the listed field values are copied.
        return updateChildDocuments(parent, fieldGroupName, dbKey, (final Document _parentDoc, final Document _childDoc, final String _fieldName) -> {
        });
    }


    /**
     * Updates child documents
     * @param parent
     * @param childDocumentUpdater called for each field copied to a child document
     * @return number of updates
     */
    public static int updateChildDocuments(
        final CMSDocument parent, final String fieldGroupName, 
        final DbKey dbKey, final ChildDocumentUpdater childDocumentUpdater) {
        final Document doc = parent.getDocument();
        // A parent with no backing document has no children to update and yields a count of 0.
        if(doc == null) {
            return 0;
        }
        final String form = doc.getItemValueString("Form");

        String viewName = new StringBuilder("(DocumentsFor").append(form).append("DocID)").toString();
        // The built name always starts with "(DocumentsFor", so this check guards the non-null
        // typing rather than content.
        viewName = EndeavourUtil.assertNotEmpty(viewName, CMSCommonRoutines.class, "viewName" );
        final View view = dbKey.getView(viewName);

        final String docId = parent.getDocId();
        // The navigator covers only the entries in the category whose key is the parent's DocId.
        final ViewNavigator viewNav = view.createViewNavFromCategory(docId);
        // Asks the navigator to read entries in batches of up to 400, reducing round trips on
        // large categories.
        viewNav.setCacheGuidance(400);
        int count = 0;
        for( ViewEntry entry: viewNav) {
            // Category rows are skipped; only document entries are updated and counted.
            if(entry.isDocument()) {
                final Document childDoc = entry.getDocument();

                // The monitored property list is fetched again for each child, so it must give the
                // same list for the same group name.
                final List<String> propertyList = parent.getMonitoredFieldList(fieldGroupName);
                for(final String property : propertyList) {
                    // Each monitored property is a Java field name on the parent's class, resolved
                    // through reflection to the item name stored on the document.
                    final Field field = CMSDocumentUtil.getField(parent.getClass(), property);
                    final String fieldName = CMSDocumentUtil.getFieldName(field);

                    childDoc.replaceItemValue(fieldName, doc.getItemValue(fieldName));
                    // The callback runs after each single item copy, so it sees the child with
                    // that field already replaced but not yet saved.
                    childDocumentUpdater.updateChildDocument(doc, childDoc, fieldName);
                }

                // The count is the number of children touched, not the number of fields copied.
                count++;
                childDoc.save(true, false);
            }
        }

        return count;
    }


    /**
     * Updates child documents
     * @param document
     * @param vParentField
     * @param dbDependent
     * @return number of updates
     */
    public static int updateChildDocuments(final Document document, final Map<String, String> vParentField, final Database dbDependent) {
        int iCount = 0;
        // Unlike the boolean overload, the view comes from the given dependent database, and
        // exceptions are not caught here.
        final View viewDocs = EndeavourUtil.getView(dbDependent, "(DocumentsFor" + document.getItemValueString("Form") + "DocID)");

        DocumentCollection dcDocs = viewDocs.getAllDocumentsByKey(document.getItemValueString("DocID"), true);
        if(dcDocs.getCount() > 0) {
            for(Document docDocs : dcDocs) {
            	if(!docDocs.getItemValueString("DocID").equals(document.getItemValueString("DocID"))) {
                	for(final Map.Entry<String, String> pair : vParentField.entrySet()) {
                		// Writes fixed values from the map (item name to value) rather than
                		// copying items from the source document.
                		docDocs.replaceItemValue(pair.getKey(), pair.getValue());
                	}
                    // Counts only documents other than the source, each written once regardless of
                    // how many map entries it receives.
                    iCount++;
            		docDocs.save(true, true);
            	}
            }
        }
        return iCount;
    }



    /**
     * Updates dependent documents
     * @param document
     * @param vFields
     * @param sTitle
     * @param dbDependent
     * @return true
     */
    public static boolean updateDependentDatabaseDocuments(final Document document, final List<String> vFields, final String sTitle, final Database dbDependent) {

        // Same copy as updateDependentDocuments, but against a caller-supplied database and with
        // exceptions passed to the caller; the result is true whenever it returns.
        final View viewDocs = EndeavourUtil.getView(dbDependent, "(DocumentsFor" + document.getItemValueString("Form") + "DocID)");

        DocumentCollection dcDocs = viewDocs.getAllDocumentsByKey(document.getItemValueString("DocID"), true);
        if(dcDocs.getCount() > 0) {
            for(Document docDocs : dcDocs) {
            	if(!docDocs.getItemValueString("DocID").equals(document.getItemValueString("DocID"))) {
                	for(final String vField : vFields) {
                		docDocs.replaceItemValue(vField, document.getItemValue(vField));
                	}
                    docDocs.save(true, true);
            	}
            }
        }
        return true;
    }

    /**
     * Gets view column for item value
     * @param view
     * @return Map of item name to column index
     */
    public static Map<String, @NonNull Integer> getViewColumnNoList(final View view) {
        final Map<String, @NonNull Integer> iViewColumnNoList = new HashMap<>();
        // Columns sharing an item name overwrite each other in the map, so the last such column's
        // index is kept.
        for(ViewColumn col : view.getColumns()) {
            iViewColumnNoList.put(col.getItemName(), col.getIndex());
        }
        return iViewColumnNoList;
    }


    /**
     * Gets view column for item value
     * @param view
     * @param sItemName
     * @return zero-based column position, 0 if not found, -1 on error
     */
    public static int getViewColumnNo(final View view, final String sItemName) {
        int position = 0;
        try {
            // The item name match ignores case, and the first matching column wins.
            for(final ViewColumn column : view.getColumns()){
                if(sItemName.equalsIgnoreCase(column.getItemName())){
                    // getPosition is taken as one-based, so subtracting 1 gives the zero-based
                    // index; a match in the third column returns 2.
                    position = column.getPosition() - 1;
                    break;
                }
            }
        } catch (Exception e) {
            EndeavourUtil.logException(e);
            position = -1;
        }
        return position;
    }


    /**
     * Gets access option
     * @param rc
     * @param sOption
     * @return true if the option is enabled
     */
    public static boolean hasAccessOption(final RoutineContext rc, final String sOption) {
        boolean bSuccess = false;
        try {
            // Only the first character is upper-cased, so "print" becomes "Print"; an empty option
            // makes substring throw, which is logged and gives false.
            String option = NullUtil.stringBuilder(sOption.substring(0, 1).toUpperCase()).append(sOption.substring(1)).toString();
            // These five roles map to constants named "Access" + option, for example
            // "projectManager" to AccessProjectManager.
            if("ProjectManager".equalsIgnoreCase(option) || "Field".equalsIgnoreCase(option) || "Office".equalsIgnoreCase(option) || "Management".equalsIgnoreCase(option) || "Administrator".equalsIgnoreCase(option)) {
                String optionKey = EndeavourUtil.assertNotEmpty(new StringBuilder("Access").append(option).toString(), CMSCommonRoutines.class, "accessKey");
                // valueOf needs the exact constant spelling, so letters after the first must
                // already match it; any mismatch throws, is logged, and yields false.
                AccessOption accessOption = AccessOption.valueOf(optionKey);
                if(rc.isOptionEnabled(accessOption)) {
                    bSuccess = true;
                }
            } else if("Edit".equalsIgnoreCase(option) || "Remove".equalsIgnoreCase(option) ||  "Comment".equalsIgnoreCase(option) ||  "Attachment".equalsIgnoreCase(option) ||  "Print".equalsIgnoreCase(option)) {
                final String optionKey = EndeavourUtil.assertNotEmpty(new StringBuilder("Allow").append(option).toString(), CMSCommonRoutines.class, "accessKey");
                final AccessOption accessOption = AccessOption.valueOf(optionKey);
                if(rc.isOptionEnabled(accessOption)) {
                    bSuccess = true;
                }
            }
        } catch (Exception e) {
            EndeavourUtil.logException(e);
        }
        return bSuccess;
    }

    /**
     * Checks for changes in a given set of fields
     * @param doc
     * @param fieldMap field names mapped to their old values
     * @return true if fields have changed value
     */
    public static boolean haveFieldsChanged(final Document doc, final Map<String,String> fieldMap) {
        boolean changed = false;
        // Stops at the first changed field, so the result shows only that some field changed, not
        // which one.
        for (final String field : fieldMap.keySet()) {
			final String oldValue = NullUtil.toString(fieldMap.get(field));
			final String newValue = doc.getItemValueString(field);
			// Both empty counts as unchanged, even if one side is null and the other an empty
			// string.
			if (EndeavourStrings.isEmpty(oldValue) && EndeavourStrings.isEmpty(newValue)) {
				continue;
			}
			// An empty old value with a non-empty new value counts as a change; the reverse case
			// is caught by the equals check below.
			if (EndeavourStrings.isEmpty(oldValue)) {
				changed = true;
				break;
			}
			if (!oldValue.equals(newValue)) {
				changed = true;
				break;
			}
		}
        
        return changed;
    }

    /**
     * Removes a child document
     * @param document
     * @param viewName
     * @param docID
     */
    @SuppressWarnings("null")
    public static void removeDependents(Document document, final String viewName, final String docID) {
        // Without a category key there is nothing to look up, so no document is touched.
        if(EndeavourStrings.isEmpty(docID)) {
            return;
        }
        final View view = EndeavourUtil.getView(document, viewName);
        final ViewNavigator nav= view.createViewNavFromCategory(docID);
        for (final ViewEntry entry : nav){
            final Document docChild = entry.getDocument();
            // The documents are not deleted: the old form is kept in OldForm and the form is set
            // to "Void", with the deletion time, user and reason recorded.
            docChild.replaceItemValue("OldForm", docChild.getItemValue("Form"));
            docChild.replaceItemValue("Form", "Void");

            docChild.replaceItemValue("DeletedTime", new Date());
            docChild.replaceItemValue("DeletedBy", RoutineContext.getUserName());
            docChild.replaceItemValue("DeletedReason", "User request");

            docChild.save(true, false);
        }
    }
    /**
     * To send message to the notification list
     * @param document
     * @param msgTo
     * @param msgSubject
     * @param msgBody
     */
    public static void notifyMsg(final Document document, final String msgTo, final String msgSubject, final String msgBody) {
        try {
            // The memo is created in the document's parent database and sent without a save call
            // here; any failure is logged and not rethrown.
            final Document docMemo = document.getParentDatabase().createDocument();
            docMemo.replaceItemValue("sendto", msgTo);
            docMemo.replaceItemValue("form", "Memo");
            docMemo.replaceItemValue("subject", msgSubject);
            docMemo.replaceItemValue("body", msgBody);
            docMemo.send(false, "");
        }
        catch (Exception e){
        	EndeavourUtil.logException(e);
        }
    } 

    /**
     * Adds entry to list if field is empty it will overwrite it
     */
    public static void addToList(final Document document, final String fieldName, final String newEntry) {
        try {
            // An empty entry leaves the item as it is.
            if(EndeavourStrings.isEmpty(newEntry)) {
                return;
            }
            final List<String> vtemp = NullUtil.getItemValues(document, fieldName, String.class);
            // An empty list or an empty first value means the item is replaced outright instead
            // of having the entry appended.
            if(vtemp.isEmpty() || EndeavourStrings.isEmpty(vtemp.get(0))) {
                document.replaceItemValue(fieldName, newEntry);
            } else {
                // Duplicates are not added, so repeated calls with the same entry keep a single
                // copy.
                if(!vtemp.contains(newEntry)) {
                    vtemp.add(newEntry);
                    document.replaceItemValue(fieldName, vtemp);
                }
            } 
        } catch (Exception e) {
        	EndeavourUtil.logException(e);
        }
    }
    /** 
     * Sets the common fields for a project
     * @param doc
     */
    public static void setProjectCommonFields(final Document doc) {
        try {
            // Both the project DocID and the project document must exist; if not, the exception is
            // logged and the document is left unchanged.
            final String projectDocId = EndeavourUtil.assertNotEmpty(doc.getItemValueString("ProjectDocID"), String.class, "ProjectDocID");
            final Document docProject = EndeavourUtil.assertNotEmpty(DbKey.PROJECT.getDocumentByDocID(projectDocId), Document.class, "DocProject");
            // The copied values are written to doc but not saved here, so the caller must save it.
            doc.replaceItemValue("ProjectNo", docProject.getItemValue("ProjectNo"));
            doc.replaceItemValue("ProjectName", docProject.getItemValue("ProjectName"));
            doc.replaceItemValue("CompanyNo", docProject.getItemValue("CompanyNo"));
            doc.replaceItemValue("CompanyName", docProject.getItemValue("CompanyName"));
            doc.replaceItemValue("CompanyDocID", docProject.getItemValue("CompanyDocID"));
            doc.replaceItemValue("DivisionNo", docProject.getItemValue("DivisionNo"));
            doc.replaceItemValue("DivisionName", docProject.getItemValue("DivisionName"));
            doc.replaceItemValue("DivisionDocID", docProject.getItemValue("DivisionDocID"));
            // Owner items are read from the project's ProjectOwnDocID and ProjectOwner items under
            // different names.
            doc.replaceItemValue("OwnerDocID", docProject.getItemValue("ProjectOwnDocID"));
            doc.replaceItemValue("OwnerName", docProject.getItemValue("ProjectOwner"));

            // Items already copied above stay set on the document if the owner lookup below fails.
            final String sOrgDocId = EndeavourUtil.assertNotEmpty(docProject.getItemValueString("ProjectOwnDocID"), CMSCommonRoutines.class, "ProjectOwnDocID");
            final Document docOwner = DbKey.ORG.getDocumentByDocID(sOrgDocId);
            final Organization organization = new Organization();
            // Only the customer number list is loaded from the owner's organization document,
            // which is all getCustomerNumber needs here.
            CMSDocumentUtil.loadSingleField(organization, docOwner, "customerNumberList");
            final String companyNo = docProject.getItemValueString("CompanyNo");
            // The customer number is chosen by the project's company number, so one organization
            // can hold numbers for several companies.
            final String sCustomerNo = organization.getCustomerNumber(companyNo);
            doc.replaceItemValue("CustomerNo", sCustomerNo);
        } catch (Exception e) {
        	EndeavourUtil.logException(e);
        }
    }

    /**
     * Renumbers Sequence fields in a view and saves
     * @param document
     * @param viewName
     * @param viewKey
     * @param sortField field receiving the three-digit line number
     */
    public static void renumber(final Document document, final String viewName, final String viewKey, String sortField) {
        View view = EndeavourUtil.getView(document, viewName);
        // The category key is the value of the viewKey item on the given document, and entries are
        // numbered in view order.
        ViewNavigator nav = view.createViewNavFromCategory(document.getItemValueString(viewKey));
        if(nav.getCount() > 0) {
            int lLineNo = 0;

            for(ViewEntry entry : nav) {
                Document docItem = entry.getDocument();
                lLineNo ++;
                String sLineNo = "000".concat(Integer.toString(lLineNo));
                sLineNo = sLineNo.substring(sLineNo.length() - 3);
                // The comparison is against the entry's own sort field value. Each entry is saved
                // only when its new number differs from that value.
                if(!sLineNo.equals(docItem.getItemValueString(sortField))){
                    docItem.replaceItemValue(sortField, sLineNo);
                    docItem.save(true, false);
                }
            }
        }
    }
    /**
     * Sends a document as DXL in the body of a memo
     * @param database
     * @param document
     * @param msgTo
     * @param msgSubject
     * @param msgBody
     */
    public static void sendDoc(final Database database, final Document document, final String msgTo, final String msgSubject, final String msgBody) {
        try {
            // Works like notifyMsg but uses the given database and puts the exported document text
            // into a rich text Body item.
            final Document docMemo = database.createDocument();
            docMemo.replaceItemValue("sendto", msgTo);
            docMemo.replaceItemValue("form", "Memo");
            docMemo.replaceItemValue("subject", msgSubject);
            final RichTextItem rtitem = docMemo.createRichTextItem("Body");
            final DxlExporter dxlExporter = EndeavourUtil.getSession().createDxlExporter();
            // The export is appended as plain text, so the recipient gets the document's DXL
            // markup, not a rendered copy.
            rtitem.appendText(dxlExporter.exportDxl(document));
            docMemo.send(false, "");
        }
        catch (Exception e){
        	EndeavourUtil.logException(e);
        }
    }  
    
    /** 
     * Update Multiple Dependent documents
     * @param dcDocs
     * @param document
     * @param vFields
     * @param sTitle
     * @return number of updates, 0 on error
     */
    public static int updateSubDependentDocuments(final DocumentCollection dcDocs, final Document document, final List<String> vFields, final String sTitle) {
        int lCount = 0;
        try {
            // The caller supplies the collection, so no view lookup happens here; the filter and
            // field copy match updateDependentDocuments.
            if(dcDocs.getCount() > 0) {
                for(Document docDocs : dcDocs) {
                	if(!docDocs.getItemValueString("DocID").equals(document.getItemValueString("DocID"))) {
                    	for(final String vField : vFields) {
                    		docDocs.replaceItemValue(vField, document.getItemValue(vField));
                    	}
                        lCount = lCount + 1;
                		docDocs.save(true, true);
                	}
                }
            }
        } catch (Exception e) {
        	EndeavourUtil.logException(e);
            // On error the count is reset to 0, although documents saved before the failure keep
            // their changes.
            lCount = 0;
        }

        return lCount;
    }
    /**
     * Set's Standard fields of document
     * @param document
     * @param formName
     */
    public static void setStandardFields(final Document document, final String formName) {
		document.replaceItemValue("Form", formName);
		// DocId takes the document's universal ID, so a new document is its own key in the
		// DocumentsFor views; nothing is saved here.
		document.replaceItemValue("DocId", document.getUniversalID());
		document.replaceItemValue("Date", new Date());
		document.replaceItemValue("Author", RoutineContext.getUserName());
    }
    /**
     * Checks if user has project manager access
     * @param document
     * @param sProjectNo
     * @param sCommonUserName
     * @return true if the user is a project manager of the project
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static boolean isProjectManager(Document document, String sProjectNo, String sCommonUserName) {
            boolean bSuccess = false;

            View view = DbKey.PROJECT.getView("(ProjectManagerAccess)");
            // Only the first entry for the project number is checked, and a missing project is an
            // error rather than a false result.
            ViewEntryCollection vec = view.getAllEntriesByKey(sProjectNo);
            if(vec.getCount() > 0) {
                ViewEntry entry = vec.getFirstEntry();
                // The second column may hold several names as an array or a single value, and both
                // cases are compared with case-sensitive equals.
                if(entry.getColumnValues().get(1) instanceof Object[]) {
                     Object vProjectManagerAccess[] = (Object[]) entry.getColumnValues().get(1);
                    bSuccess = Arrays.asList(vProjectManagerAccess).contains(sCommonUserName);
                } else {
                    bSuccess = entry.getColumnValues().get(1).equals(sCommonUserName);
                }
            } else {
            	throw new IllegalStateException("No project profile found for ".concat(sProjectNo));
            }
        return bSuccess;
    }
    
	public static boolean isDate(@Nullable final String possibleDate) {
        if(EndeavourStrings.isEmpty(possibleDate))
            return false;
        
        // A strict MM/dd/yyyy parse: with leniency off, a month of 13 is rejected instead of
        // rolling into the next year.
        final String formatString = "MM/dd/yyyy";
        
        try
        {
            final SimpleDateFormat format = new SimpleDateFormat(formatString);
            format.setLenient(false);    
            format.parse(possibleDate);
            return true;
        }
        catch (ParseException pe)
            {return false;}
        catch (IllegalArgumentException ae)
            {return false;}
    }
        
	/** computes string plus one
	 * @param source
	 * @param zeros
	 * @return
	 */
	public static String stringPlusOne(final String source, final int zeros) {
		final String result;
        if (EndeavourStrings.isEmpty(source)) {
            // An empty source starts the sequence at 1, padded to the given width: with zeros 3
            // the result is "001".
            result = String.format("%0" + zeros + "d", 1);
        } else {
            // A non-numeric source makes parseInt throw NumberFormatException, which reaches the
            // caller.
            int val = Integer.parseInt(source, 10);
            val = val + 1;
            // "041" with zeros 3 gives "042"; widening is not limited, so "999" gives "1000".
            result = String.format("%0" + zeros + "d", val);
        }
        return  EndeavourUtil.assertNotEmpty(result, CMSCommonRoutines.class, "result");
	}

    /**
     * Get's customer number from Organization by company number
     * @param doc
     * @param companyNo
     * @return
     */
    public static @Nullable String getCustomerNumberFromOrganization(final Document doc, final String companyNo) {
        // Reads the organization's CustomerNumber item and returns the first entry that starts
        // with the company number, or null.
        final List<String> customerNumberList = NullUtil.getItemValues(doc, "CustomerNumber", String.class);
        return getCustomerNumber(customerNumberList, companyNo);
    }

    /**
     * Gets a customer number by prefix (company number)
     * @param customerNumberList
     * @param companyNo
     * @return
     */
    public static @Nullable String getCustomerNumber(final @Nullable List<String> customerNumberList, final String companyNo) {
        if(customerNumberList == null || customerNumberList.isEmpty()) {
            return null;
        }
        for (String customerNumber : customerNumberList) {
            // Matches by prefix, and the first match wins: with companyNo "12" and the list
            // ["34-9", "12-5"], the result is "12-5".
            if(customerNumber.startsWith(companyNo)) {
                return customerNumber;
            }
        }
        return null;
    }
}
