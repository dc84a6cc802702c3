/*
 * Represents time-and-material journal item rows from the contract database. The view forwards a
 * category to the base view, and the entry stores a line number, date, description, amount and
 * attachment flag as nullable fields with plain accessors.
 */
package net.pribeno.endeavour60.views.contractdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * View of TM Journal Items
 * 
 */
@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(TMJournalItems-Export)")
public class TMJournalItems extends BaseDominoView<TMJournalItems.TMJournalItemEntry> {

	private static final long serialVersionUID = 1L;

	/**
	 * The category is passed through without checks.
	 */
	public TMJournalItems(String category) {
		super(category);
	}
	
	/**
	 * TM Journal items View Entries
	 */
	public static class TMJournalItemEntry extends AbstractDataViewEntry {
		/**
		 * Every field can be null until its setter runs.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * lineNo is a String, so any ordering on it is textual. For example, "10" sorts before
		 * "9".
		 */
		private String lineNo;
		private Date itemDate;
		private String itemDesc;
		private Double itemAmt;
		/**
		 * The Date object is shared between caller and entry, not copied. attached is a Boolean,
		 * so it reads as null, not false, when unset.
		 */
		private Boolean attached;

		public String getLineNo() {
			return lineNo;
		}
		public Date getItemDate() {
			return itemDate;
		}
		public String getItemDesc() {
			return itemDesc;
		}
		public Double getItemAmt() {
			return itemAmt;
		}
		public Boolean getAttached() {
			return attached;
		}
		public void setLineNo(String lineNo) {
			this.lineNo = lineNo;
		}
		public void setItemDate(Date itemDate) {
			this.itemDate = itemDate;
		}
		public void setItemDesc(String itemDesc) {
			this.itemDesc = itemDesc;
		}
		public void setItemAmt(Double itemAmt) {
			this.itemAmt = itemAmt;
		}
		public void setAttached(Boolean attached) {
			this.attached = attached;
		}

	}
}
