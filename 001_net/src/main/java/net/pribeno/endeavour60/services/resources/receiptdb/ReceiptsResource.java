package net.pribeno.endeavour60.services.resources.receiptdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.receiptdb.RecommendedReceipt;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.views.receiptdb.Receipts;
import net.pribeno.endeavour60.views.receiptdb.Receipts.ReceiptEntry;

import org.garvovo.domino.Document;

@Path("/receipts/receiptList")
public class ReceiptsResource extends BaseViewResource<Receipts, ReceiptEntry> {

	@GET
	@Tags(value = { @Tag(name="Database: Receipts"), @Tag(name="Form: Receipt") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/forDocument")
	@Operation(summary = "Fetch Receipts for a particular document")
	/**
	 * Returns either the user's entire receipt list or recommended receipts for a particular document
	 * If ${docId} or ${dbKey} is not supplied, the entire list is returned.
	 * If the receipt list is to be recommended for a particular form, it must be a CMSDocument and
	 * an instance of {@link RecommendedReceipt}.
	 * @param userId employee ID of the user requesting the receipt list
	 * @param docId recommendation target document docId. If null, User's entire receipt list is returned
	 * @param dbKeyName database key for the recommendation target document. If null, User's entire receipt list is returned
	 * @return User's entire receipt list or recommended list
	 * @throws CMSDocumentException
	 */
	public List<ReceiptEntry> getListForDocument(
			@QueryParam("userId") @Parameter(description = "The User's Employee ID.", example="000184", required = true) @NotNull @NotEmpty String userId,
			@QueryParam("docId") @Parameter(description = "The document's DocID. If left blank returns all of the user's receipts.", example="4B8813B7802370D48525861100600C7E") String docId,
			@QueryParam("dbKey") @Parameter(description = "The document's Database Key. If left blank returns all of the user's receipts.", example="ProjectDB") String dbKeyName
			) throws CMSDocumentException {
		// Both docId and dbKey must be non-empty to get recommendations; if either is missing, the
		// user's full list is returned.
		if ( (docId != null && !docId.isEmpty()) && (dbKeyName != null && !dbKeyName.isEmpty()) ) {
			DbKey dbKey = DbKey.valueForKey(dbKeyName);
			Receipts view = new Receipts(userId);
			List<ReceiptEntry> receiptList = view.getData();
			// The raw document is read first only to get its form name, which decides the class
			// used to load it again below.
			Document beDoc = CMSDocumentUtil.getDocumentByDocId(docId, dbKey);
			String formName = beDoc.getFormName();
			Class<? extends CMSDocument> clazz = CMSDocumentUtil.getDocumentClass(formName, dbKey);
			// A form name with no mapped class fails here instead of loading an untyped document.
			clazz = EndeavourUtil.assertNotEmpty(clazz, this, "formClass");
			CMSDocument doc = CMSDocument.getByDocId(docId, dbKey, clazz);
			// Only documents implementing RecommendedReceipt mark entries; any other form gets the
			// list unchanged and unsorted.
			if (doc instanceof RecommendedReceipt) {
				List<ReceiptEntry> recommendedList = new ArrayList<ReceiptEntry>();
				for (ReceiptEntry receiptEntry : receiptList) {
					// Every entry is kept and only flagged. The entries are the same objects as in
					// receiptList.
					receiptEntry.setRecommended(RecommendedReceipt.isReceiptRecommended((RecommendedReceipt) doc, receiptEntry));
					recommendedList.add(receiptEntry);
				}
				// The order comes from ReceiptEntry's own Comparable implementation.
				Collections.sort(recommendedList);
				return recommendedList;
			} else {
				return receiptList;
			}			
		} else { // Return the user's entire receipt list
			Receipts view = new Receipts(userId);
			return view.getData();
		}
	}
}
