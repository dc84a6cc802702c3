/*
 * Maps a retainage record in the company projections database onto a bean. Its owner, VP list and
 * three @Currency amounts are bound to stored items by Jakarta NoSQL @Column and exposed through
 * plain getters and setters.
 */
package net.pribeno.endeavour60.forms.pmprojections;

import jakarta.nosql.mapping.Column;

import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.validation.constraints.Currency;

/**
 * Sets no editable or removable flags, unlike Projection, so the FormInfo defaults apply.
 */
@FormInfo(dbKey = DbKey.COMPANYPROJECTIONS, formName = Retainage.FORM_NAME)
public class Retainage extends CMSDocument {

  private static final long serialVersionUID = 1L;
  public static final String FORM_NAME = "Retainage";

  @Column
  private String owner;

  @Column
  private List<String> projectVPs;

  @Column
  @Currency
  private double ar;

  @Column
  @Currency
  private double ap;

  @Column
  @Currency
  private double projection;

  public Retainage() {
    super();
  }

  public Retainage(final Document document) {
    super(document);
  }

  public Retainage(final org.garvovo.domino.Document document) {
    super(document);
  }

  public String getOwner() {
    return owner;
  }

  public List<String> getProjectVPs() {
    return projectVPs;
  }

  public double getAr() {
    return ar;
  }

  public double getAp() {
    return ap;
  }

  public double getProjection() {
    return projection;
  }

  public void setOwner(final String owner) {
    this.owner = owner;
  }

  /**
   * Stores the caller's list reference as is, so later changes to that list show through
   * getProjectVPs.
   */
  public void setProjectVPs(final List<String> projectVPs) {
    this.projectVPs = projectVPs;
  }

  public void setAr(final double ar) {
    this.ar = ar;
  }

  public void setAp(final double ap) {
    this.ap = ap;
  }

  public void setProjection(final double projection) {
    this.projection = projection;
  }
}
