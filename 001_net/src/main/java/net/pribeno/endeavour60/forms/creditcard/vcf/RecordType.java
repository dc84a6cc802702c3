/*
 * Lists the coded record types with their numeric codes. byCode turns code text into a constant,
 * and getDataType names the record class each constant is read into. Codes 12, 13, 19 and 22 to 25
 * have no constant.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Types of coded records in a VCF File
 */
public enum RecordType {
	AccountBalance	(1),
	CarRentalSummary(2),
	CardAccount		(3),
	Cardholder		(4),
	CardTransaction	(5),
	Company			(6),
	LineItemDetail	(7),
	LineItemSummary	(8),
	LodgingSummary	(9),
	Organization	(10),
	Period			(11),
	PassengerItinerary (14),
	LegSpecificInformation (15),
	Supplier		(16),
	FleetService	(17),
	FleetProduct	(18),
	TemporaryServices (20),
	ShippingServices (21),
	LodgingDetail	(26),
	CarRentalDetail	(27),
	Allocation		(28),
	AllocationDescription(29);
	
	private final int typeCode;
	
	RecordType(int typeCode) {
		this.typeCode = typeCode;
	}
	
	/**
	 * Parses the text as a base-10 int, so "09" and "9" both give LodgingSummary, then scans the
	 * constants in declaration order. Text that is not a number, or null, makes parseInt throw
	 * NumberFormatException. A number with no constant, such as 12, throws
	 * IllegalArgumentException.
	 */
	public static RecordType byCode(@NonNull String typeCodeText) {
		final int typeCode = Integer.parseInt(typeCodeText, 10);
		for (RecordType type: RecordType.values()) {
			if (typeCode == type.getTypeCode()) {
				return type;
			}
		}
		
		throw new IllegalArgumentException("No valid RecordType found for code " + typeCodeText);
	}
	
	public int getTypeCode() { return typeCode; }
	
	public Class<? extends VCFLineItem> getDataType() {
		switch (this) {
		case AccountBalance:
			return AccountBalance.class;
		case Allocation:
			return VCFAllocation.class;
		case AllocationDescription:
			return VCFAllocationDescription.class;
		case CarRentalDetail:
			return CarRentalDetail.class;
		case CarRentalSummary:
			return CarRentalSummary.class;
		case CardAccount:
			return CardAccount.class;
		case CardTransaction:
			return CardTransaction.class;
		case Cardholder:
			return Cardholder.class;
		case Company:
			return VCFCompany.class;
		case FleetProduct:
			return FleetProduct.class;
		case FleetService:
			return FleetService.class;
		case LegSpecificInformation:
			return LegSpecificInformation.class;
		case LineItemDetail:
			return LineItemDetail.class;
		case LineItemSummary:
			return LineItemSummary.class;
		case LodgingDetail:
			return LodgingDetail.class;
		case LodgingSummary:
			return LodgingSummary.class;
		case Organization:
			return VCFOrganization.class;
		case PassengerItinerary:
			return PassengerItinerary.class;
		case Period:
			return VCFPeriod.class;
		case ShippingServices:
			return ShippingService.class;
		case Supplier:
			return VCFSupplier.class;
		case TemporaryServices:
			return TemporaryService.class;
		// Every current constant has a case above, so this default, and the exception after the
		// switch, are reached only if a constant is added without a matching case.
		default:
			break;
		}
		throw new IllegalStateException("No class defined for " + this.name());
	}
}
