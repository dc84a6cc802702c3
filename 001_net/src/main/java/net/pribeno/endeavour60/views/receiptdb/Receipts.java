/*
 * Defines the row type for the receipt export view in the receipt database, and how those rows
 * sort. Each ReceiptEntry holds a receipt date, amount, notes, a recommended flag and two
 * attachment links. The two link setters pass incoming file URLs through EndeavourPaths before
 * storing them, so the getters return the converted form. compareTo puts recommended entries first
 * and orders entries of equal standing by receipt date, earliest first.
 */
package net.pribeno.endeavour60.views.receiptdb;

import java.util.Date;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey=DbKey.RECEIPT, viewName="(Receipts-Export)")
public class Receipts extends BaseDominoView<Receipts.ReceiptEntry> {

	private static final long serialVersionUID = 1L;

	/**
	 * The category string goes unchanged to the base view constructor, which is the only
	 * constructor this class offers.
	 */
	public Receipts(String category) {
		super(category);
	}

	public static class ReceiptEntry extends AbstractDataViewEntry implements Comparable<ReceiptEntry> {

		private static final long serialVersionUID = 1L;

		private Date receiptDate;
		private Double amount;
		private String notes;
		private String thumbnail;
		private String receipt;
		private Boolean recommended;
		
		/**
		 * A null thumbnail is stored as an empty string. Any other value is stored only after
		 * conversion, so getThumbnail returns the converted link and not the value passed in.
		 */
		public void setThumbnail(String thumbnail) {
			this.thumbnail = (null==thumbnail) ? "" : EndeavourPaths.fileUrlToAttachmentUrlView(thumbnail);
		}
		/**
		 * Same rule as the thumbnail setter: null becomes an empty string, and anything else is
		 * converted before it is stored.
		 */
		public void setReceipt(String receipt) {
			this.receipt = (null==receipt) ? "" : EndeavourPaths.fileUrlToAttachmentUrlView(receipt);
		}

		@Override
		public int compareTo(ReceiptEntry other) {
			if (recommended.equals(other.getRecommended())) {
				return receiptDate.compareTo(Objects.requireNonNull(other.getReceiptDate()));
			} else if (recommended) {
				return -1;
			} else if (other.getRecommended()) {
				return 1;
			} else {
				return receiptDate.compareTo(Objects.requireNonNull(other.getReceiptDate()));
			}
		}

		public Date getReceiptDate() {
			return receiptDate;
		}

		public Double getAmount() {
			return amount;
		}

		public String getNotes() {
			return notes;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public String getReceipt() {
			return receipt;
		}

		public Boolean getRecommended() {
			return recommended;
		}

		public void setReceiptDate(Date receiptDate) {
			this.receiptDate = receiptDate;
		}

		public void setAmount(Double amount) {
			this.amount = amount;
		}

		public void setNotes(String notes) {
			this.notes = notes;
		}

		public void setRecommended(Boolean recommended) {
			this.recommended = recommended;
		}
		
	}
}
