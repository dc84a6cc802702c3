/*
 * Holds one cash-flow projection period from the company projections database, and the form
 * annotation marks these records as neither editable nor removable. Each annotated field holds one
 * item of the form: a projected pay date, an owner, a list of project VPs and several currency
 * amounts. Instances are built empty or from either document wrapper type, and the document is
 * passed unchanged to the CMSDocument superclass. The class itself adds only plain getters and
 * setters, none of which compute or check values.
 */
package net.pribeno.endeavour60.forms.pmprojections;

import jakarta.nosql.mapping.Column;

import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.validation.constraints.Currency;

@FormInfo(dbKey=DbKey.COMPANYPROJECTIONS, formName="CashFlowPeriod",
	editable=false, removable=false)
public class CashFlowPeriod extends CMSDocument {
	private static final long serialVersionUID = 1L;
	/**
	 * Matches the formName in the FormInfo annotation, so changing one calls for the same change
	 * to the other.
	 */
	public static final String FORM_NAME = "CashFlowPeriod";
	
	@Column
	@DateOnly
	private Date projectedPayDate;
	
	@Column
	private String owner;
	
	@Column
	private List<String> projectVPs;
	
	/**
	 * The currency amounts are primitive doubles, so each reads 0.0 until it is set or loaded
	 * rather than null.
	 */
	@Column
	@Currency
	private double arLine;
	
	@Column
	@Currency
	private double arRetain;
	
	@Column
	@Currency
	private double arGrossRec;
	
	@Column
	@Currency
	private double ar;
	
	@Column
	@Currency
	private double ap;
	
	@Column
	@Currency
	private double upap;
	
	@Column
	@Currency
	private double projection;
	
	@Column
	@Currency
	private double periodDisplay;
	
	public CashFlowPeriod() {
		super();
	}

	/**
	 * Takes the project's own Document type; the overload below takes the garvovo type, and both
	 * pass the document to CMSDocument unchanged.
	 */
	public CashFlowPeriod(Document document) {
		super(document);
	}
	
	/**
	 * Accepts the garvovo document type directly, so callers need not convert it first.
	 */
	public CashFlowPeriod(org.garvovo.domino.Document document) {
		super(document);
	}
	
	// Getters
	
	public Date getProjectedPayDate() {
		return projectedPayDate;
	}

	public String getOwner() {
		return owner;
	}

	public List<String> getProjectVPs() {
		return projectVPs;
	}

	public double getArLine() {
		return arLine;
	}

	public double getArRetain() {
		return arRetain;
	}

	public double getArGrossRec() {
		return arGrossRec;
	}

	public double getAr() {
		return ar;
	}

	public double getAp() {
		return ap;
	}

	public double getUpap() {
		return upap;
	}

	public double getProjection() {
		return projection;
	}

	public double getPeriodDisplay() {
		return periodDisplay;
	}

	// Setters

	public void setProjectedPayDate(Date projectedPayDate) {
		this.projectedPayDate = projectedPayDate;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getProjectVPs.
	 */
	public void setProjectVPs(List<String> projectVPs) {
		this.projectVPs = projectVPs;
	}

	public void setArLine(double arLine) {
		this.arLine = arLine;
	}

	public void setArRetain(double arRetain) {
		this.arRetain = arRetain;
	}

	public void setArGrossRec(double arGrossRec) {
		this.arGrossRec = arGrossRec;
	}

	public void setAr(double ar) {
		this.ar = ar;
	}

	public void setAp(double ap) {
		this.ap = ap;
	}

	public void setUpap(double upap) {
		this.upap = upap;
	}

	public void setProjection(double projection) {
		this.projection = projection;
	}

	public void setPeriodDisplay(double periodDisplay) {
		this.periodDisplay = periodDisplay;
	}
}
