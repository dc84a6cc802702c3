/*
 * Binds the (Transmittals-Export) view of the EXTRANS database to TransmittalEntry beans, and the
 * constructor passes a project number to BaseDominoView. TransmittalEntry holds one transmittal's
 * number, recipient, date and contact details as plain fields, with getters and setters and no
 * checks.
 */
package net.pribeno.endeavour60.views.expeddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.EXTRANS, viewName = "(Transmittals-Export)")
public class Transmittals extends BaseDominoView<Transmittals.TransmittalEntry> {
	
	
	static public class TransmittalEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Integer, so a transmittal with no number reads back as null; unboxing it into an int
		 * throws NullPointerException.
		 */
		private Integer transmitNo;
		private String transmitTo;
		/**
		 * A mutable java.util.Date that is held and returned by reference, so a change made
		 * through the getter's result reaches this entry.
		 */
		private Date transmitDate;
		private String transmitContact;
		private String transmitAddress;
		private String transmitCity;
		private String transmitState;
		/**
		 * Zip and phone are Strings, so leading zeros, spaces and punctuation are kept exactly as
		 * stored.
		 */
		private String transmitZip;
		private String transmitPhone;
		public Integer getTransmitNo() {
			return transmitNo;
		}
		public String getTransmitTo() {
			return transmitTo;
		}
		public Date getTransmitDate() {
			return transmitDate;
		}
		public String getTransmitContact() {
			return transmitContact;
		}
		public String getTransmitAddress() {
			return transmitAddress;
		}
		public String getTransmitCity() {
			return transmitCity;
		}
		public String getTransmitState() {
			return transmitState;
		}
		public String getTransmitZip() {
			return transmitZip;
		}
		public String getTransmitPhone() {
			return transmitPhone;
		}
		public void setTransmitNo(Integer transmitNo) {
			this.transmitNo = transmitNo;
		}
		public void setTransmitTo(String transmitTo) {
			this.transmitTo = transmitTo;
		}
		public void setTransmitDate(Date transmitDate) {
			this.transmitDate = transmitDate;
		}
		public void setTransmitContact(String transmitContact) {
			this.transmitContact = transmitContact;
		}
		public void setTransmitAddress(String transmitAddress) {
			this.transmitAddress = transmitAddress;
		}
		public void setTransmitCity(String transmitCity) {
			this.transmitCity = transmitCity;
		}
		public void setTransmitState(String transmitState) {
			this.transmitState = transmitState;
		}
		public void setTransmitZip(String transmitZip) {
			this.transmitZip = transmitZip;
		}
		public void setTransmitPhone(String transmitPhone) {
			this.transmitPhone = transmitPhone;
		}
	}

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * The project number goes unchanged to BaseDominoView.
	 */
	public Transmittals(String projectNo) {
		super(projectNo);
	}
	

}
