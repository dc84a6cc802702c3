/*
 * Fixed snapshot of the to-date diary totals read from one document's items, as DailyDiary_Totals
 * writes them when saving; the no-argument constructor gives all zeros.
 */
package net.pribeno.endeavour60.forms;

import java.io.Serializable;

import org.garvovo.domino.Document;

public class DiarySummary implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private final double concrete;
	private final int rainDays;
	private final int reportDays;
	private final int weekDays;
	private final int weekendDays;

	public DiarySummary() {
		concrete = 0;
		rainDays = 0;
		reportDays = 0;
		weekDays = 0;
		weekendDays = 0;
	}
	
	public DiarySummary(Document doc) {
		concrete = doc.getItemValueDouble("DiaryConcreteTD");
		rainDays = doc.getItemValueInteger("DiaryRainDaysTD");
		// reportDays comes from DiaryReportNo, which holds the running report count rather than a
		// day count.
		reportDays = doc.getItemValueInteger("DiaryReportNo");
		weekDays = doc.getItemValueInteger("DiaryWorkdaysTD");
		weekendDays = doc.getItemValueInteger("DiaryWeekendDaysTD");
	}

	public double getConcrete() {
		return concrete;
	}

	public int getRainDays() {
		return rainDays;
	}

	public int getReportDays() {
		return reportDays;
	}

	public int getWeekDays() {
		return weekDays;
	}

	public int getWeekendDays() {
		return weekendDays;
	}
}
