package net.pribeno.endeavour60.services;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

/**
 * Data representation for Select2 (with HTML label)
 */
public class Select2HtmlItem extends Select2Item {
	
	private static final long serialVersionUID = 1L;
	
	private String primaryLabel="";
	private String secondaryLabel="";
	private String detail="";

	
	/**
	 * No argument constructor
	 */
	public Select2HtmlItem() {
		
	}
	
	
	
	/**
	 * Create an empty object 
	 * 
	 * @return {@link Select2HtmlItem}
	 */
	public static Select2HtmlItem create() {
		return new Select2HtmlItem();
	}
	
	/**
	 * Create using a value-label pair 
	 * 
	 * @param value the value to use for id
	 * @param label the label to use for text and primaryLabel
	 * @return {@link Select2HtmlItem}
	 */
	public static Select2HtmlItem createFromValueLabel(String value, String label) {
		Select2HtmlItem item=new Select2HtmlItem();
		item.setId(value);
		item.setText(label);
		item.setPrimaryLabel(label);
		return item;
	}
	
	/**
	 * Build the text value
	 */
	private void buildLabel() {
		// The text shown is "primary (secondary)" when a secondary label is set, otherwise just
		// the primary label; both setters rebuild it.
		if (EndeavourStrings.isNotEmpty(secondaryLabel)) {
			String label = NullUtil.format("{0} ({1})", primaryLabel, secondaryLabel);
			super.setText(label);
		} else {
			super.setText(primaryLabel);
		}
	}

	/**
	 * Set the primary label
	 * 
	 * @param primaryLabel the primary label
	 */
	public void setPrimaryLabel(String primaryLabel) {
		this.primaryLabel = primaryLabel;
		buildLabel();
	}

	/**
	 * Set the secondary label
	 * 
	 * @param secondaryLabel the secondary label
	 */
	public void setSecondaryLabel(String secondaryLabel) {
		this.secondaryLabel = secondaryLabel;
		buildLabel();
	}

	/**
	 * Get the primary label
	 * 
	 * @return primaryLabel
	 */
	public String getPrimaryLabel() {
		return primaryLabel;
	}

	/**
	 * Get the secondary label
	 * 
	 * @return secondaryLabel
	 */
	public String getSecondaryLabel() {
		return secondaryLabel;
	}
	
	/**
	 * Get the detail
	 * 
	 * @return detail
	 */
	public String getDetail() {
		return detail;
	}

	/**
	 * Set the detail
	 * 
	 * @param detail the detail
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	// ---- Porting of Lombok annotations follows...
	
	@Override
	public String toString() {
		return "Select2HtmlItem(primaryLabel=" + this.getPrimaryLabel() + ", secondaryLabel=" + this.getSecondaryLabel() + ", detail=" + this.getDetail() + ")";
	}
	
	/**
	 * Equality and hash use only the labels and detail, not id or text, unlike Select2Item which
	 * uses id.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof Select2HtmlItem)) return false;
		Select2HtmlItem other = (Select2HtmlItem) o;
		// canEqual keeps equality symmetric with subclasses that override it.
		if (!other.canEqual(this)) return false;
		Object this$primaryLabel = this.getPrimaryLabel();
		Object other$primaryLabel = other.getPrimaryLabel();
		if (this$primaryLabel == null ? other$primaryLabel != null : !this$primaryLabel.equals(other$primaryLabel)) return false;
		Object this$secondaryLabel = this.getSecondaryLabel();
		Object other$secondaryLabel = other.getSecondaryLabel();
		if (this$secondaryLabel == null ? other$secondaryLabel != null : !this$secondaryLabel.equals(other$secondaryLabel)) return false;
		Object this$detail = this.getDetail();
		Object other$detail = other.getDetail();
		if (this$detail == null ? other$detail != null : !this$detail.equals(other$detail)) return false;
		return true;
	}
	
	protected boolean canEqual(Object other) {
		return other instanceof Select2HtmlItem;
	}
	
	@Override
	public int hashCode() {
		// Each field adds to a running hash multiplied by 59, with 43 standing in for a null
		// field.
		final int PRIME = 59;
		int result = 1;
		Object $primaryLabel = this.getPrimaryLabel();
		result = result * PRIME + ($primaryLabel == null ? 43 : $primaryLabel.hashCode());
		Object $secondaryLabel = this.getSecondaryLabel();
		result = result * PRIME + ($secondaryLabel == null ? 43 : $secondaryLabel.hashCode());
		Object $detail = this.getDetail();
		result = result * PRIME + ($detail == null ? 43 : $detail.hashCode());
		return result;
	}
	
	
}
