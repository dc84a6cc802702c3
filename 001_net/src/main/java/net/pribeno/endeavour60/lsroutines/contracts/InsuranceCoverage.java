/*
 * Links each of the six insurance coverage types to the matching status, amount and expiry-date
 * accessors on a VendorContract, so callers can iterate the constants instead of calling each
 * getter by name. Every method switches on the constant and delegates to exactly one contract
 * getter or setter.
 */
package net.pribeno.endeavour60.lsroutines.contracts;

import java.util.Date;

import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.contract.InsuranceStatus;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public enum InsuranceCoverage {
	GL, Auto, Excess, WC, Pollution, Professional;
	
	/**
	 * Never returns null: a missing status from the contract, or an unmatched constant, is
	 * reported as InsuranceStatus.None.
	 */
	public @NonNull InsuranceStatus getStatus(VendorContract contract) {
		InsuranceStatus status;
		
		switch (this) {
		case Auto:
			status = contract.getAutoStatus();
			break;
		case Excess:
			status = contract.getExcessStatus();
			break;
		case GL:
			status = contract.getgLStatus();
			break;
		case Pollution:
			status = contract.getPollutionStatus();
			break;
		case Professional:
			status = contract.getProfessionalStatus();
			break;
		case WC:
			status = contract.getWcStatus();
			break;
		default:
			status = InsuranceStatus.None;
			break;			
		}
		
		if (status == null) {
			status = InsuranceStatus.None;
		}

		return status;
	}

	/**
	 * Writes the given status through the contract setter for this coverage; the default branch
	 * leaves the contract unchanged.
	 */
	public void setStatus(VendorContract contract, InsuranceStatus status) {
		switch (this) {
		case Auto:
			contract.setAutoStatus(status);
			break;
		case Excess:
			contract.setExcessStatus(status);
			break;
		case GL:
			contract.setgLStatus(status);
			break;
		case Pollution:
			contract.setPollutionStatus(status);
			break;
		case Professional:
			contract.setProfessionalStatus(status);
			break;
		case WC:
			contract.setWcStatus(status);
			break;
		default:
			break;
		}
	}

	/**
	 * Pollution and Professional read limit fields, while the other four types read contract
	 * amount fields; an unmatched constant yields 0.0.
	 */
	public double getAmount(VendorContract contract) {
		double amount;

		switch (this) {
		case Auto:
			amount = contract.getContractAutoAmount();
			break;
		case Excess:
			amount = contract.getContractExcessAmount();
			break;
		case GL:
			amount = contract.getContractGLAmount();
			break;
		case Pollution:
			amount = contract.getPollutionLimits();
			break;
		case Professional:
			amount = contract.getProfessionalLimits();
			break;
		case WC:
			amount = contract.getContractWrkCompAmount();
			break;
		default:
			amount = 0.0D;
			break;
		}

		return amount;
	}

	/**
	 * Returns the expiry date for this coverage, which is null whenever the contract getter
	 * returns null.
	 */
	public @Nullable Date getDate(VendorContract contract) {
		Date date;
		switch (this) {
		case Auto:
			date = contract.getContractAutoExpires();
			break;
		case Excess:
			date = contract.getContractExcessExpires();
			break;
		case GL:
			date = contract.getContractGLExpires();
			break;
		case Pollution:
			date = contract.getPollutionExpires();
			break;
		case Professional:
			date = contract.getProfessionalExpires();
			break;
		case WC:
			date = contract.getContractWrkCompExpires();
			break;
		default:
			date = null;
			break;
		}

		return date;
	}	
}
