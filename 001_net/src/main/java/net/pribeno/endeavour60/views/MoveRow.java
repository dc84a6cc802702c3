/*
 * Reorders a numbered list by swapping sequence numbers stored in an index field of documents.
 * Subclasses supply the database, the field name, how to read an entry's number, the ordered entry
 * list and the text format of a number. move swaps one document with its neighbour, and renumber
 * rewrites the whole list starting from 1.
 */
package net.pribeno.endeavour60.views;

import java.util.List;
import java.util.Vector;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Document;

public abstract class MoveRow<T extends AbstractDataViewEntry> {
	
	public enum Direction {
		Up, Down
	}
	
	public abstract DbKey getDbKey();
	public abstract String getIndexFieldName();
	public abstract int getEntryNumber(T data);
	public abstract List<T> getData();
	
	public abstract String formatNumber(int number);
	
	/**
	 * Scans getData for the entry whose number is the document's number minus 1 for Up or plus 1
	 * for Down. It then writes each document the other's number and saves both. Moving Up from
	 * number 1 targets 0 and returns success without any change. If several entries carry the
	 * target number, the last one in the list wins. If none does, nothing is saved.
	 */
	public StatusResponse move(final String unid, final Direction direction) {
		if (unid==null || unid.isEmpty()) {
			throw EndeavourUtil.errorIllegalEmptyArgument(this, "unid");
		}
		
		final DbKey dbKey = getDbKey();
		final Document doc = dbKey.getDocumentByUNID(unid);
		final int currentNumber = getNumber(doc);
		final int nextNumber = currentNumber + (direction==Direction.Up ? -1 : 1);
		if (direction==Direction.Up && nextNumber==0) {
			return StatusResponse.success();
		}
		
		String otherUnid = null;
		final List<T> dataList = getData();
		for (final T entry : dataList) {
			if (entry!=null) {
				final int entryNumber = getEntryNumber(entry); 
				if (entryNumber == nextNumber) {
					otherUnid = entry.getUnid();
				}
			}
		}
		if (otherUnid==null) {
			return StatusResponse.unsuccessful("Next sequence not found!");
		}
		
		final Document otherDoc = dbKey.getDocumentByUNID(otherUnid);
		doc.replaceItemValue(getIndexFieldName(), formatNumber(nextNumber));
		doc.save(true, false);
		otherDoc.replaceItemValue(getIndexFieldName(), formatNumber(currentNumber));
		otherDoc.save(true, false);
		return StatusResponse.success();
	}
	
	/**
	 * Assigns 1, 2, 3 and so on in getData order and saves each document as it goes; null entries
	 * are skipped without using up a number.
	 */
	public StatusResponse renumber() {
		int number = 1;
		final DbKey dbKey = getDbKey();
		final List<T> dataList = getData();
		for (final T data : dataList) {
			if (data!=null) {
				final String unid = data.getUnid();
				final Document doc = dbKey.getDocumentByUNID(unid);
				doc.replaceItemValue(getIndexFieldName(), formatNumber(number));
				doc.save(true, false);
				++number;
			}
		}
		return StatusResponse.success();
	}
	
	/**
	 * Reads only the first value of the index field. A missing item or a null value counts as 0,
	 * and a Number is truncated with intValue. Anything else is parsed as base-10 text, so "03"
	 * gives 3 and non-numeric text throws NumberFormatException.
	 */
	private int getNumber(final Document doc) {
		final Vector<Object> valueList = doc.getItemValue(getIndexFieldName());
		if (valueList==null) {
			return 0;
		}
		final Object value = valueList.get(0);
		if (value==null) {
			return 0;
		}
		if (value instanceof Number) {
			return ((Number)value).intValue();
		}
		return Integer.parseInt(value.toString(), 10);
	}
}
