/*
 * Maps the columns of a transaction spreadsheet, read with Apache POI, onto items of a document.
 * Each constant pairs a header text with an import type. getColumnMap must first run on the header
 * row to turn header texts into column indexes. That map is then passed with each data row to
 * writeToDocument or to the typed getters. The getters find the cell through getCell and hand it
 * to ExcelImportUtil, returning an empty Optional when the column or cell is absent, and
 * writeToDocument writes one item per constant, substituting a default for any missing value.
 */
package net.pribeno.endeavour60.forms.creditcard;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.pribeno.endeavour60.util.EndeavourStrings;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

public enum NavanField {
	/**
	 * Each column name equals the constant's own name, except for the four CUSTOM_ constants at
	 * the end. The import type chosen here decides which getter and which default writeToDocument
	 * uses for the column.
	 */
	ID("ID", ExcelImportFieldType.String),
	SOURCE_ID("SOURCE_ID", ExcelImportFieldType.String),
	ACTIVITY_TYPE("ACTIVITY_TYPE", ExcelImportFieldType.String),
	ACTIVITY_DESCRIPTION("ACTIVITY_DESCRIPTION", ExcelImportFieldType.String),
	POSTED_DATE("POSTED_DATE", ExcelImportFieldType.Date),
	AUTHORIZATION_DATE("AUTHORIZATION_DATE", ExcelImportFieldType.Date),
	MANUALLY_ADDED_DATE("MANUALLY_ADDED_DATE", ExcelImportFieldType.Date),
	REQUESTED_AMOUNT("REQUESTED_AMOUNT", ExcelImportFieldType.Number),
	POSTED_AMOUNT("POSTED_AMOUNT", ExcelImportFieldType.Number),
	POSTED_CURRENCY("POSTED_CURRENCY", ExcelImportFieldType.String),
	FEE("FEE", ExcelImportFieldType.Number), 
	ORIGINAL_AMOUNT("ORIGINAL_AMOUNT", ExcelImportFieldType.Number),
	ORIGINAL_CURRENCY("ORIGINAL_CURRENCY", ExcelImportFieldType.String),
	CARDHOLDER("CARDHOLDER", ExcelImportFieldType.String),
	CARDHOLDER_EMPLOYEE_ID("CARDHOLDER_EMPLOYEE_ID", ExcelImportFieldType.String),
	CARDHOLDER_EMAIL("CARDHOLDER_EMAIL", ExcelImportFieldType.String),
	CARDHOLDER_GUEST("CARDHOLDER_GUEST", ExcelImportFieldType.String),
	CARD_DESCRIPTION("CARD_DESCRIPTION", ExcelImportFieldType.String),
	CARD_NICKNAME("CARD_NICKNAME", ExcelImportFieldType.String),
	APPROVER_TYPE("APPROVER_TYPE", ExcelImportFieldType.String),
	APPROVED_BY_EMAIL("APPROVED_BY_EMAIL", ExcelImportFieldType.String),
	POLICY("POLICY", ExcelImportFieldType.String),
	POLICY_CATEGORY("POLICY_CATEGORY", ExcelImportFieldType.String),
	MERCHANT_CATEGORY("MERCHANT_CATEGORY", ExcelImportFieldType.String),
	MERCHANT_NAME("MERCHANT_NAME", ExcelImportFieldType.String),
	MERCHANT_ADDRESS("MERCHANT_ADDRESS", ExcelImportFieldType.String),
	BILLABLE_ENTITY("BILLABLE_ENTITY", ExcelImportFieldType.String),
	BILLABLE_ENTITY_AMOUNT("BILLABLE_ENTITY_AMOUNT", ExcelImportFieldType.Number),
	BILLABLE_ENTITY_CURRENCY("BILLABLE_ENTITY_CURRENCY", ExcelImportFieldType.String),
	LEGAL_ENTITY("LEGAL_ENTITY", ExcelImportFieldType.String),
	LEGAL_ENTITY_AMOUNT("LEGAL_ENTITY_AMOUNT", ExcelImportFieldType.Number),
	LEGAL_ENTITY_CURRENCY("LEGAL_ENTITY_CURRENCY", ExcelImportFieldType.String),
	TRANSACTION_DESCRIPTION("TRANSACTION_DESCRIPTION", ExcelImportFieldType.String),
	GL_CODE_NUMBER("GL_CODE_NUMBER", ExcelImportFieldType.String),
	GL_CODE_NAME("GL_CODE_NAME", ExcelImportFieldType.String),
	TAXABLE_BENEFIT("TAXABLE_BENEFIT", ExcelImportFieldType.String),
	PERSONAL("PERSONAL", ExcelImportFieldType.Boolean),
	PERSONAL_AMOUNT("PERSONAL_AMOUNT", ExcelImportFieldType.Number),
	FLAGGED("FLAGGED", ExcelImportFieldType.Boolean),
	FLAG_STATUS("FLAG_STATUS", ExcelImportFieldType.String),
	FLAG_REASONS("FLAG_REASONS", ExcelImportFieldType.List),
	REIMBURSEMENT_METHOD("REIMBURSEMENT_METHOD", ExcelImportFieldType.String),
	AMOUNT_REPAID("AMOUNT_REPAID", ExcelImportFieldType.Number),
	AMOUNT_REJECTED("AMOUNT_REJECTED", ExcelImportFieldType.Number),
	ADMIN_NOTE("ADMIN_NOTE", ExcelImportFieldType.String),
	TRIP_UUID("TRIP_UUID", ExcelImportFieldType.String),
	TRIP_NAME("TRIP_NAME", ExcelImportFieldType.String),
	TRIP_PURPOSE("TRIP_PURPOSE", ExcelImportFieldType.String),
	INVITER_EMPLOYEE_ID("INVITER_EMPLOYEE_ID", ExcelImportFieldType.String),
	INVITER_EMAIL("INVITER_EMAIL", ExcelImportFieldType.String),
	INVITER_NAME("INVITER_NAME", ExcelImportFieldType.String),
	INVITER_DEPARTMENT("INVITER_DEPARTMENT", ExcelImportFieldType.String),
	INVITER_REGION("INVITER_REGION", ExcelImportFieldType.String),
	INVITER_COST_CENTER("INVITER_COST_CENTER", ExcelImportFieldType.String),
	INVITER_SUBSIDIARY("INVITER_SUBSIDIARY", ExcelImportFieldType.String),
	HOTEL_NAME("HOTEL_NAME", ExcelImportFieldType.String),
	BOOKING_START_DATE("BOOKING_START_DATE", ExcelImportFieldType.Date),
	BOOKING_END_DATE("BOOKING_END_DATE", ExcelImportFieldType.Date),
	FLIGHT_ORIGIN_AIRPORT("FLIGHT_ORIGIN_AIRPORT", ExcelImportFieldType.String),
	FLIGHT_DESTINATION_AIRPORT("FLIGHT_DESTINATION_AIRPORT", ExcelImportFieldType.String),
	FLIGHT_CABIN("FLIGHT_CABIN", ExcelImportFieldType.String),
	FLIGHT_MILES("FLIGHT_MILES", ExcelImportFieldType.Number),
	TRAIN_MILES("TRAIN_MILES", ExcelImportFieldType.Number),
	BOOKING_STATUS("BOOKING_STATUS", ExcelImportFieldType.String),
	RELATED_TRAVELERS("RELATED_TRAVELERS", ExcelImportFieldType.List),
	TRAVELERS_EMPLOYEE_ID("TRAVELERS_EMPLOYEE_ID", ExcelImportFieldType.String),
	TRAVELERS_REGION("TRAVELERS_REGION", ExcelImportFieldType.String),
	TRAVELERS_DEPARTMENT("TRAVELERS_DEPARTMENT", ExcelImportFieldType.String),
	TRAVELERS_COST_CENTER("TRAVELERS_COST_CENTER", ExcelImportFieldType.String),
	TRAVELERS_SUBSIDIARY("TRAVELERS_SUBSIDIARY", ExcelImportFieldType.String),
	TRANSACTION_REGION("TRANSACTION_REGION", ExcelImportFieldType.String),
	TRANSACTION_DEPARTMENT("TRANSACTION_DEPARTMENT", ExcelImportFieldType.String),
	TRANSACTION_COST_CENTER("TRANSACTION_COST_CENTER", ExcelImportFieldType.String),
	TRANSACTION_SUBSIDIARY("TRANSACTION_SUBSIDIARY", ExcelImportFieldType.String),
	BOOKERS("BOOKERS", ExcelImportFieldType.List),
	NAVAN_BOOKING_IDS("NAVAN_BOOKING_IDS", ExcelImportFieldType.List),
	ETICKETS("ETICKETS", ExcelImportFieldType.List),
	RECEIPT("RECEIPT", ExcelImportFieldType.String),
	RECEIPT_NAVAN("RECEIPT_NAVAN", ExcelImportFieldType.String),
	ERECEIPT("ERECEIPT", ExcelImportFieldType.String),
	ERECEIPT_NAVAN("ERECEIPT_NAVAN", ExcelImportFieldType.String),
	PARTICIPANTS("PARTICIPANTS", ExcelImportFieldType.List),
	VAT_NUMBER("VAT_NUMBER", ExcelImportFieldType.String),
	COUNTRY_OF_TRANSACTION("COUNTRY_OF_TRANSACTION", ExcelImportFieldType.String),
	TAX_TOTAL("TAX_TOTAL", ExcelImportFieldType.Number),
	TAX_TYPE_1("TAX_TYPE_1", ExcelImportFieldType.String),
	NET_AMOUNT_1("NET_AMOUNT_1", ExcelImportFieldType.Number),
	TAX_AMOUNT_1("TAX_AMOUNT_1", ExcelImportFieldType.Number),
	TAX_TYPE_2("TAX_TYPE_2", ExcelImportFieldType.String),
	NET_AMOUNT_2("NET_AMOUNT_2", ExcelImportFieldType.Number),
	TAX_AMOUNT_2("TAX_AMOUNT_2", ExcelImportFieldType.Number),
	TAX_TYPE_3("TAX_TYPE_3", ExcelImportFieldType.String),
	NET_AMOUNT_3("NET_AMOUNT_3", ExcelImportFieldType.Number),
	TAX_AMOUNT_3("TAX_AMOUNT_3", ExcelImportFieldType.Number),
	VENDOR("VENDOR", ExcelImportFieldType.String),
	DISTANCE_UNIT("DISTANCE_UNIT", ExcelImportFieldType.String),
	DISTANCE_AMOUNT("DISTANCE_AMOUNT", ExcelImportFieldType.Number),
	EXCHANGE_RATE("EXCHANGE_RATE", ExcelImportFieldType.Number),
	REIMBURSEMENT_EXCHANGE_RATE("REIMBURSEMENT_EXCHANGE_RATE", ExcelImportFieldType.Number),
	ITEM_ID("ITEM_ID", ExcelImportFieldType.String),
	ITEM_TITLE("ITEM_TITLE", ExcelImportFieldType.String),
	INVOICE_DATE("INVOICE_DATE", ExcelImportFieldType.Date),
	INVOICE_NUMBER("INVOICE_NUMBER", ExcelImportFieldType.String),
	NET_AMOUNT("NET_AMOUNT", ExcelImportFieldType.Number),
	ORIGINAL_TXN_ID("ORIGINAL_TXN_ID", ExcelImportFieldType.String),
	TA_INVOICE("TA_INVOICE", ExcelImportFieldType.String),
	REIMBURSEMENT_DATE("REIMBURSEMENT_DATE", ExcelImportFieldType.Date),
	REIMBURSEMENT_AMOUNT("REIMBURSEMENT_AMOUNT", ExcelImportFieldType.Number),
	REIMBURSEMENT_CURRENCY("REIMBURSEMENT_CURRENCY", ExcelImportFieldType.String),
	REPAID_TRANSACTION_ID("REPAID_TRANSACTION_ID", ExcelImportFieldType.String),
	ADJUSTMENT_DESCRIPTION("ADJUSTMENT_DESCRIPTION", ExcelImportFieldType.String),
	HOTEL_PAYMENT_TYPE("HOTEL_PAYMENT_TYPE", ExcelImportFieldType.String),
	POSTED_DATE_TIME("POSTED_DATE_TIME", ExcelImportFieldType.Date),
	MODIFIED_TIMESTAMP("MODIFIED_TIMESTAMP", ExcelImportFieldType.Date),
	FX_FEE_AMOUNT("FX_FEE_AMOUNT", ExcelImportFieldType.Number),
	DIRECT_REIMBURSEMENT_FEE_AMOUNT("DIRECT_REIMBURSEMENT_FEE_AMOUNT", ExcelImportFieldType.Number),
	STATEMENT_ID("STATEMENT_ID", ExcelImportFieldType.String),
	VCF_TRANSACTION_REFERENCE_NUMBER("VCF_TRANSACTION_REFERENCE_NUMBER", ExcelImportFieldType.String),
	EST_DOC_DATE("EST_DOC_DATE", ExcelImportFieldType.Date),
	EST_DOC_NUMBER("EST_DOC_NUMBER", ExcelImportFieldType.Number),
	EST_DOC_LINK("EST_DOC_LINK", ExcelImportFieldType.String),
	REBATE_TYPE("REBATE_TYPE", ExcelImportFieldType.String),
	ACCRUED_REBATE_AMOUNT("ACCRUED_REBATE_AMOUNT", ExcelImportFieldType.Number),
	APPROVAL_STATUS("APPROVAL_STATUS", ExcelImportFieldType.String),
	LAST_APPROVER_ACTION_DATE("LAST_APPROVER_ACTION_DATE", ExcelImportFieldType.Date),
	NAVAN_BOOKING_UUID("NAVAN_BOOKING_UUID", ExcelImportFieldType.String),
	REPORTING_TRANSACTION_ID("REPORTING_TRANSACTION_ID", ExcelImportFieldType.String),
	/**
	 * These must match the full header text, prefix and label included, apart from case and
	 * surrounding whitespace in the sheet. A header that differs in any other way leaves the field
	 * unmapped, so it is written with its default.
	 */
	CUSTOM_BILL_TO_CLIENT("CUSTOM_FIELD_VALUE - billToClient - Bill to client", ExcelImportFieldType.String),
	CUSTOM_COST_CODE("CUSTOM_FIELD_VALUE - customField1 - Cost Code", ExcelImportFieldType.String),
	CUSTOM_PROJECT_NO("CUSTOM_FIELD_VALUE - projects - Projects", ExcelImportFieldType.String),
	CUSTOM_DESCRIPTION("CUSTOM_FIELD_VALUE - customField2 - Transaction Description", ExcelImportFieldType.String)
	;
	
	
	/**
	 * Holds the header text matched by getField. The item name written to the document comes from
	 * the constant name, not from this text.
	 */
	private String columnName;
	private ExcelImportFieldType fieldType;
	

	private NavanField(String columnName, ExcelImportFieldType fieldType) {
		this.columnName = columnName;
		this.fieldType = fieldType;		
	}
	
	public String getColumnName() {
		return columnName;
	}
	
	public ExcelImportFieldType getFieldType() {
		return fieldType;
	}
	
	/**
	 * Unknown headers are ignored. If two header cells match the same constant, the later column
	 * overwrites the earlier index. Constants with no matching header have no entry, which getCell
	 * reports as empty.
	 */
	public static Map<NavanField, Integer> getColumnMap(Row header) {
		Map<NavanField, Integer> columnMap = new HashMap<NavanField, Integer>();
		for (Cell cell : header){
			// POI's getStringCellValue throws on a numeric header cell, so header cells are
			// expected to hold text.
			String columnName = cell.getStringCellValue();
			NavanField field = NavanField.getField(columnName);
			if (field != null){
				columnMap.put(field, cell.getColumnIndex());
			}
		}
		return columnMap;
	}
	
	/**
	 * Iterates over every constant, not just the mapped ones, so each item is always written. A
	 * column absent from the sheet still overwrites any existing item with its default.
	 */
	public static void writeToDocument(Map<NavanField, Integer> columnMap, Row row, Document doc){
		// The session is fetched once and reused to create DateTime values for every Date field in
		// the row.
		Session session = doc.getAncestorSession();
		Arrays.stream(NavanField.values()).forEach( field -> {
			String notesFieldName = field.getNotesFieldName();
			ExcelImportFieldType fieldType = field.getFieldType();
			switch (fieldType) {
			case Boolean:
				// A missing, empty or unreadable cell is written as "N", never as an empty item.
				boolean boolValue = field.getBooleanValue(columnMap, row).orElse(false).booleanValue();
				doc.replaceItemValue(notesFieldName, boolValue ? "Y" : "N");
				break;
			case Date:
				// An absent or unparsable date becomes null here and is written as an empty
				// string, which clears any earlier value.
				java.util.Date dateValue = field.getDateValue(columnMap, row).orElse(null);
				if (dateValue == null){
					doc.replaceItemValue(notesFieldName, "");
				} else {
					DateTime dateTimeValue = session.createDateTime(dateValue);
					// setAnyTime is applied to every Date field, POSTED_DATE_TIME and
					// MODIFIED_TIMESTAMP included, so any change here affects all of them.
					dateTimeValue.setAnyTime();
					doc.replaceItemValue(notesFieldName, dateTimeValue);
				}				 
				break;
			case List:
				// An empty list is written as an empty string rather than as an empty list value.
				List<String> listValue = field.getListValue(columnMap, row).orElseGet(ArrayList::new);
				if (listValue == null || listValue.isEmpty()){
					doc.replaceItemValue(notesFieldName, "");
				} else {
					doc.replaceItemValue(notesFieldName, listValue);
				}				
				break;
			case Number:
				// The BigDecimal is converted to a double, so very long decimals can lose
				// precision. A missing amount is stored as 0.0, which cannot be told apart from a
				// real zero.
				double numberValue = field.getCurrencyValue(columnMap, row).orElse(BigDecimal.ZERO).doubleValue();
				doc.replaceItemValue(notesFieldName, new Double(numberValue));
				break;
			case String:
				// A missing text value is written as "", matching how empty dates and lists are
				// stored.
				String textValue = field.getStringValue(columnMap, row).orElse("");
				doc.replaceItemValue(notesFieldName, textValue);
				break;
			default:
				break;
			}
		});
	}
	
	/**
	 * The result is empty in two cases. One is when the constant has no index in columnMap. The
	 * other is when the row has no cell at that index, for which POI's getCell returns null, as it
	 * does for blank trailing cells.
	 */
	public Optional<@NonNull Cell> getCell(Map<NavanField, Integer> columnMap, Row row){
		Integer columnNo = columnMap.get(this);
		if (columnNo == null) return Optional.empty();
		// The cell is read at the index of the header row, so data rows must share the header's
		// column layout.
		Cell cell = row.getCell(columnNo.intValue());
		return cell== null ? Optional.empty() : Optional.of(cell);
	}
	
	public Optional<java.util.@NonNull Date> getDateValue (Map<NavanField, Integer> columnMap, Row row){
		// ExcelImportUtil already returns an Optional, so the map yields a nested Optional.
		// orElse(Optional.empty()) flattens it, giving the same result as flatMap. The other four
		// getters below follow the same pattern.
		return getCell(columnMap, row).map(cell -> ExcelImportUtil.getDateValue(cell)).orElse(Optional.empty());
	}
	
	public Optional<@NonNull Boolean> getBooleanValue (Map<NavanField, Integer> columnMap, Row row){
		return getCell(columnMap, row).map(cell -> ExcelImportUtil.getBooleanValue(cell)).orElse(Optional.empty());
	}
	
	/**
	 * Used for every Number field, not only money columns such as FLIGHT_MILES or EST_DOC_NUMBER,
	 * so each of them goes through the currency parser.
	 */
	public Optional<@NonNull BigDecimal> getCurrencyValue(Map<NavanField, Integer> columnMap, Row row){
		return getCell(columnMap, row).map(cell -> ExcelImportUtil.getCurrencyValue(cell)).orElse(Optional.empty());
	}
	
	public Optional<@NonNull String> getStringValue(Map<NavanField, Integer> columnMap, Row row){
		return getCell(columnMap, row).map(cell -> ExcelImportUtil.getStringValue(cell)).orElse(Optional.empty());
	}
	
	/**
	 * Splitting the cell text into items is left to ExcelImportUtil.getListValue. This method only
	 * adds the missing-column and missing-cell handling.
	 */
	public Optional<@NonNull List<@NonNull String>> getListValue(Map<NavanField, Integer> columnMap, Row row){
		return getCell(columnMap, row).map(cell -> ExcelImportUtil.getListValue(cell)).orElse(Optional.empty());
	}
	
	
	
	/**
	 * The item name is built from the constant's name. Underscores become spaces, the text goes
	 * through getProperCase, and the spaces are then removed before the prefix is added. If
	 * getProperCase turns "POSTED DATE" into "Posted Date", the item is "Navan_PostedDate".
	 * Renaming a constant therefore renames the stored item, and two names that differ only in
	 * underscores would collide.
	 */
	public String getNotesFieldName(){
		return "Navan_" + EndeavourStrings.getProperCase(name().replace('_', ' ')).replaceAll(" ", "");
	}
	
	/**
	 * Null or empty input returns null at once. Otherwise the method scans all constants for a
	 * case-insensitive match. The input is trimmed, but the stored column names are not, and the
	 * first match in declaration order is returned, or null if none matches.
	 */
	public static NavanField getField(String columnName){
		if (EndeavourStrings.isEmpty(columnName)) return null;
		return Arrays.stream(NavanField.values()).filter(field -> field.getColumnName().equalsIgnoreCase(columnName.trim())).findFirst().orElse(null);
	}
	
	

}
