/*
 * Read-only record of one actual-cost line, marked neither editable nor removable, with phase,
 * code, type, quantity, unit, amounts, hours and detail mapped onto document items. Two derived
 * flags drive display. One says whether hours apply to the line. The other says whether the
 * commitment amount applies; it is set in doInitialize from a contract-level costing method.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.references.ContractKeys;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;

@FormInfo(formName = "", editable = false, removable = false)
public class ActualCost extends CMSDocument
{
	private static final long serialVersionUID = 1L;

	@Column
	private String costPhase;

	@Column
	private String costCode;

	@Column
	private String costType;

	@Column
	private String costDesc;

	@Column
	private double costQty;

	@Column
	private String costUnit;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double costAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double commitAmt;

	@Column
	private double costHours;

	@Column
	private String costDetail;
	
	/**
	 * Not mapped to any item; it is only set in doInitialize, so it reads false before that runs.
	 */
	private boolean commitShown;
		
	public ActualCost()
	{
		super();
	}

	public ActualCost(Document document)
	{
		super(document);
	}
	
	/**
	 * Joins phase, code and type with hyphens: phase 01, code 2200 and type L give 01-2200-L.
	 */
	public String getCost()
	{
		return NullUtil.format("{0}-{1}-{2}", costPhase, costCode, costType);
	}

	public boolean isHoursShown()
	{
		// True only for type L in either case together with non-zero hours: type l with 8 hours
		// shows, type L with 0 hours does not, and neither does type M with 8 hours.
		return "L".equalsIgnoreCase(costType) && costHours != 0;
	}

	@Override
	protected void doInitialize()
	{
		// A missing costing method becomes an empty string, so commitShown stays false; the match
		// on Cost Code is exact and case-sensitive.
		String costingMethod = ContractKeys.CostingMethod.text().orElse("");
		commitShown = "Cost Code".equals(costingMethod);
	}

	public String getCostPhase()
	{
		return costPhase;
	}

	public void setCostPhase(String costPhase)
	{
		this.costPhase = costPhase;
	}

	public String getCostCode()
	{
		return costCode;
	}

	public void setCostCode(String costCode)
	{
		this.costCode = costCode;
	}

	public String getCostType()
	{
		return costType;
	}

	public void setCostType(String costType)
	{
		this.costType = costType;
	}

	public String getCostDesc()
	{
		return costDesc;
	}

	public void setCostDesc(String costDesc)
	{
		this.costDesc = costDesc;
	}

	public double getCostQty()
	{
		return costQty;
	}

	public void setCostQty(double costQty)
	{
		this.costQty = costQty;
	}

	public String getCostUnit()
	{
		return costUnit;
	}

	public void setCostUnit(String costUnit)
	{
		this.costUnit = costUnit;
	}

	public double getCostAmt()
	{
		return costAmt;
	}

	public void setCostAmt(double costAmt)
	{
		this.costAmt = costAmt;
	}

	public double getCommitAmt()
	{
		return commitAmt;
	}

	public void setCommitAmt(double commitAmt)
	{
		this.commitAmt = commitAmt;
	}

	public double getCostHours()
	{
		return costHours;
	}

	public void setCostHours(double costHours)
	{
		this.costHours = costHours;
	}

	public String getCostDetail()
	{
		return costDetail;
	}

	public void setCostDetail(String costDetail)
	{
		this.costDetail = costDetail;
	}

	public boolean isCommitShown()
	{
		return commitShown;
	}

}
