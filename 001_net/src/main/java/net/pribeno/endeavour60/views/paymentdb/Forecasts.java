/*
 * Binds the "(VendorForecast-Export)" payment view to ForecastEntry rows, each holding a billing
 * period, a vendor and three payment amounts. The entry is a plain bean that computes and checks
 * nothing. The outer class only forwards its category to BaseDominoView.
 */
package net.pribeno.endeavour60.views.paymentdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(viewName = "(VendorForecast-Export)", dbKey = DbKey.PAYMENT)
public class Forecasts extends BaseDominoView<Forecasts.ForecastEntry> {

  private static final long serialVersionUID = 1L;

  /**
   * The category reaches the base view unchanged.
   */
  public Forecasts(String category) {
    super(category);
  }

  public static class ForecastEntry extends AbstractDataViewEntry {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as a String, so periods compare as text rather than as dates.
     */
    private String ownerBillingPeriod;
    private String vendor;
    /**
     * The three amounts are independent boxed Doubles; forecastPayment is not derived from the
     * gross or current figures, and any of them may be null.
     */
    private Double forecastPayment;
    private Double grossPayment;
    private Double currentPayment;

    public String getOwnerBillingPeriod() {
      return ownerBillingPeriod;
    }

    public String getVendor() {
      return vendor;
    }

    public Double getForecastPayment() {
      return forecastPayment;
    }

    public Double getGrossPayment() {
      return grossPayment;
    }

    public Double getCurrentPayment() {
      return currentPayment;
    }

    public void setOwnerBillingPeriod(String ownerBillingPeriod) {
      this.ownerBillingPeriod = ownerBillingPeriod;
    }

    public void setVendor(String vendor) {
      this.vendor = vendor;
    }

    public void setForecastPayment(Double forecastPayment) {
      this.forecastPayment = forecastPayment;
    }

    public void setGrossPayment(Double grossPayment) {
      this.grossPayment = grossPayment;
    }

    public void setCurrentPayment(Double currentPayment) {
      this.currentPayment = currentPayment;
    }

  }

}
