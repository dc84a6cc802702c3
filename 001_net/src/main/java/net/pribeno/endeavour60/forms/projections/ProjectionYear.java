/*
 * Loads one year of monthly projection amounts from a Domino document into a month-keyed map with
 * a precomputed total, and can write those amounts back. Each amount lives in an item named by the
 * month label, then "Amt", then the year digits, so "Sept" and a year give "SeptAmt" followed by
 * that year.
 */
package net.pribeno.endeavour60.forms.projections;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Data;

import org.garvovo.domino.Document;

@Data
public class ProjectionYear implements Serializable	{
	private static final long serialVersionUID = 1L;
	private static final List<String> monthList = Arrays.asList("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec");
	private int year;
	private Map<String, Double> byMonth = new HashMap<>();
	private double total;
	
	/**
	 * Instances come only from get, which fills every field.
	 */
	private ProjectionYear() {}
	
	public static ProjectionYear get(Document doc, int year)	{
		ProjectionYear projectionYear = new ProjectionYear();
		projectionYear.setYear(year);
		// The month labels are distinct, so toMap never meets a duplicate key and the map always
		// holds all twelve months.
		Map<String, Double> byMonth = monthList.stream().collect(Collectors.toMap(month -> month, month -> doc.getItemValueDouble(month + "Amt" + String.valueOf(year))));
		projectionYear.setByMonth(byMonth);
		// The total is computed once here; later changes to byMonth do not update it.
		double total = byMonth.values().stream().mapToDouble(Double::doubleValue).sum();
		projectionYear.setTotal(total);
		return projectionYear;
	}
	/**
	 * Writes each month back under the same item name get read from; the total is not stored.
	 */
	public void write(Document doc)	{
		byMonth.entrySet().stream().forEach(entry -> {
			String itemName = entry.getKey() + "Amt" + String.valueOf(year);
			doc.replaceItemValue(itemName, entry.getValue());
		});
	}
}
