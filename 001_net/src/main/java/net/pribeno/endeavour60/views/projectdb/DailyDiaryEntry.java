/*
 * Holds one row of the daily diary view, covering the diary date and report number, weather
 * readings, day classification counts, site headcount and status. It has no logic or annotations
 * of its own and serves as the entry type of DailyDiaries. Its getters and setters are the only
 * access to its values.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.util.Date;

import net.pribeno.endeavour60.views.AbstractDataViewEntry;

public class DailyDiaryEntry extends AbstractDataViewEntry {
    private static final long serialVersionUID = 1L;
    
    /**
     * This is a java.util.Date, whereas DailyDiaryTotals reads the diary date as a LocalDate.
     */
    private Date diaryDate;
    private Integer reportNo;
    /**
     * Temperatures and concrete are Double, while the report number and day counts are Integer.
     * All are boxed, so a missing value is null and must be checked before unboxing.
     */
    private Double highTemp;
    private Double lowTemp;
    private String weather;
    private Double concrete;
    /**
     * rainDay, workDay and weekendDay are integers rather than booleans. DailyDiaryTotals uses the
     * same Integer type for its columns of these names.
     */
    private Integer rainDay;
    private Integer workDay;
    private Integer weekendDay;
    private Integer peopleOnSite;
    private String status;
    
    public Date getDiaryDate() {
        return this.diaryDate;
    }
    
    public Integer getReportNo() {
        return this.reportNo;
    }
    
    public Double getHighTemp() {
        return this.highTemp;
    }
    
    public Double getLowTemp() {
        return this.lowTemp;
    }
    
    public String getWeather() {
        return this.weather;
    }
    
    public Double getConcrete() {
        return this.concrete;
    }
    
    public Integer getRainDay() {
        return this.rainDay;
    }
    
    public Integer getWorkDay() {
        return this.workDay;
    }
    
    public Integer getWeekendDay() {
        return this.weekendDay;
    }
    
    public Integer getPeopleOnSite() {
        return this.peopleOnSite;
    }
    
    public String getStatus() {
        return this.status;
    }
    
    public void setDiaryDate(final Date diaryDate) {
        this.diaryDate = diaryDate;
    }
    
    public void setReportNo(final Integer reportNo) {
        this.reportNo = reportNo;
    }
    
    public void setHighTemp(final Double highTemp) {
        this.highTemp = highTemp;
    }
    
    public void setLowTemp(final Double lowTemp) {
        this.lowTemp = lowTemp;
    }
    
    public void setWeather(final String weather) {
        this.weather = weather;
    }
    
    public void setConcrete(final Double concrete) {
        this.concrete = concrete;
    }
    
    public void setRainDay(final Integer rainDay) {
        this.rainDay = rainDay;
    }
    
    public void setWorkDay(final Integer workDay) {
        this.workDay = workDay;
    }
    
    public void setWeekendDay(final Integer weekendDay) {
        this.weekendDay = weekendDay;
    }
    
    public void setPeopleOnSite(final Integer peopleOnSite) {
        this.peopleOnSite = peopleOnSite;
    }
    
    public void setStatus(final String status) {
        this.status = status;
    }
}
