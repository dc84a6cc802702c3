/*
 * Request body for creating a company. create fills it from an Organization, and
 * ACCAPIUtil.createCompany serializes it with EndeavourJson and posts it. The trade comes from the
 * access role or the given trade, and the address is sent only when a state name can be parsed
 * from the organization's state. Fields create does not set stay null. Equality, hash and text
 * form cover all thirteen fields.
 */
package net.pribeno.endeavour60.acc;

import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.util.EndeavourStrings;

// Payload for creating a company in ACC.
public class CompanyPost {
  private String name;
  private String trade;
  private String address_line_1;
  private String address_line_2;
  private String city;
  private String state_or_province;
  private String postal_code;
  private String country;
  private String phone;
  private String website_url;
  private String description;
  private String erp_id;
  private String tax_id;

  /**
   * Fills name, trade and erp_id from the organization and inputs; address_line_2, description and
   * tax_id are never set here and stay null.
   */
  public static CompanyPost create(final Organization org, final String accTrade, final String accessRole) {
    final CompanyPost company = new CompanyPost();
    // The access role can override the given trade, so a company created for an architect or owner
    // role gets a fixed trade.
    final String trade = getTrade(accTrade, accessRole);
    final String state = getStateName(org.getState());

    company.setName(org.getOrganizationName());
    company.setTrade(trade);

    // erp_id carries the organization's docId, which lets ACCAPIUtil.getCompany find the company
    // again by erpId when the name lookup fails.
    company.setErp_id(org.getDocId());

    // The five address fields are set together or all left null. An organization with a street and
    // city but a state with no dash, such as "Texas", sends no address at all, while "TX - Texas"
    // sends the full address with state "Texas".
    if (EndeavourStrings.isNotEmpty(state)) {
      company.setAddress_line_1(org.getAddress());
      company.setCity(org.getCity());
      company.setState_or_province(state);
      company.setPostal_code(org.getZip());
      company.setCountry(org.getCountry());
    } else {
      company.setAddress_line_1(null);
      company.setCity(null);
      company.setState_or_province(null);
      company.setPostal_code(null);
      company.setCountry(null);
    }

    final String phone = org.getPhone();
    // An empty phone becomes null rather than an empty string.
    if (EndeavourStrings.isNotEmpty(phone)) {
      company.setPhone(phone);
    } else {
      company.setPhone(null);
    }

    // To Do: validate whether this is a legal URL
    final String companyUrl = org.getWebsite();
    // As with the phone, an empty website becomes null rather than an empty string.
    if (EndeavourStrings.isNotEmpty(companyUrl)) {
      company.setWebsite_url(companyUrl);
    } else {
      company.setWebsite_url(null);
    }

    return company;
  }

  private static String getTrade(final String accTrade, final String accessRole) {
    // The role match is exact and case-sensitive: "Architect" gives "Architecture", "Owner" gives
    // "Owner", and any other role, including "architect", returns accTrade unchanged, which may be
    // null.
    if ("Architect".equals(accessRole)) {
      return "Architecture";
    } else if ("Owner".equals(accessRole)) {
      return "Owner";
    } else {
      return accTrade;
    }
  }

  // Takes the part after the first "-" as the state name.
  private static String getStateName(final String text) {
    // A null or empty state gives "", which create treats as no state and so leaves out the
    // address.
    if (EndeavourStrings.isEmpty(text)) {
      return "";
    }
    // The limit of 2 splits only at the first dash, so later dashes stay in the state name: "US -
    // New-York" gives "New-York".
    final String[] stateParts = text.split("-", 2);
    // Text without a dash yields one part and so an empty state name.
    if (stateParts == null || stateParts.length < 2) {
      return "";
    } else {
      return stateParts[1].trim();
    }
  }
  /**
   * @return the name
   */
  public String getName() {
    return this.name;
  }
  /**
   * @return the trade
   */
  public String getTrade() {
    return this.trade;
  }
  /**
   * @return the address_line_1
   */
  public String getAddress_line_1() {
    return this.address_line_1;
  }
  /**
   * @return the address_line_2
   */
  public String getAddress_line_2() {
    return this.address_line_2;
  }
  /**
   * @return the city
   */
  public String getCity() {
    return this.city;
  }
  /**
   * @return the state_or_province
   */
  public String getState_or_province() {
    return this.state_or_province;
  }
  /**
   * @return the postal_code
   */
  public String getPostal_code() {
    return this.postal_code;
  }
  /**
   * @return the country
   */
  public String getCountry() {
    return this.country;
  }
  /**
   * @return the phone
   */
  public String getPhone() {
    return this.phone;
  }
  /**
   * @return the website_url
   */
  public String getWebsite_url() {
    return this.website_url;
  }
  /**
   * @return the description
   */
  public String getDescription() {
    return this.description;
  }
  /**
   * @return the erp_id
   */
  public String getErp_id() {
    return this.erp_id;
  }
  /**
   * @return the tax_id
   */
  public String getTax_id() {
    return this.tax_id;
  }
  /**
   * @param name the name to set
   */
  public void setName(final String name) {
    this.name = name;
  }
  /**
   * @param trade the trade to set
   */
  public void setTrade(final String trade) {
    this.trade = trade;
  }
  /**
   * @param address_line_1 the address_line_1 to set
   */
  public void setAddress_line_1(final String address_line_1) {
    this.address_line_1 = address_line_1;
  }
  /**
   * @param address_line_2 the address_line_2 to set
   */
  public void setAddress_line_2(final String address_line_2) {
    this.address_line_2 = address_line_2;
  }
  /**
   * @param city the city to set
   */
  public void setCity(final String city) {
    this.city = city;
  }
  /**
   * @param state_or_province the state_or_province to set
   */
  public void setState_or_province(final String state_or_province) {
    this.state_or_province = state_or_province;
  }
  /**
   * @param postal_code the postal_code to set
   */
  public void setPostal_code(final String postal_code) {
    this.postal_code = postal_code;
  }
  /**
   * @param country the country to set
   */
  public void setCountry(final String country) {
    this.country = country;
  }
  /**
   * @param phone the phone to set
   */
  public void setPhone(final String phone) {
    this.phone = phone;
  }
  /**
   * @param website_url the website_url to set
   */
  public void setWebsite_url(final String website_url) {
    this.website_url = website_url;
  }
  /**
   * @param description the description to set
   */
  public void setDescription(final String description) {
    this.description = description;
  }
  /**
   * @param erp_id the erp_id to set
   */
  public void setErp_id(final String erp_id) {
    this.erp_id = erp_id;
  }
  /**
   * @param tax_id the tax_id to set
   */
  public void setTax_id(final String tax_id) {
    this.tax_id = tax_id;
  }
  @Override
  public boolean equals(final Object o) {
      if (o == this) return true;
      if (!(o instanceof CompanyPost)) return false;
      final CompanyPost other = (CompanyPost) o;
      // canEqual lets a subclass refuse equality, keeping the comparison symmetric; each field is
      // then compared null-safely in declaration order.
      if (!other.canEqual((Object) this)) return false;
      final Object this$name = this.getName();
      final Object other$name = other.getName();
      if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
      final Object this$trade = this.getTrade();
      final Object other$trade = other.getTrade();
      if (this$trade == null ? other$trade != null : !this$trade.equals(other$trade)) return false;
      final Object this$address_line_1 = this.getAddress_line_1();
      final Object other$address_line_1 = other.getAddress_line_1();
      if (this$address_line_1 == null ? other$address_line_1 != null : !this$address_line_1.equals(other$address_line_1)) return false;
      final Object this$address_line_2 = this.getAddress_line_2();
      final Object other$address_line_2 = other.getAddress_line_2();
      if (this$address_line_2 == null ? other$address_line_2 != null : !this$address_line_2.equals(other$address_line_2)) return false;
      final Object this$city = this.getCity();
      final Object other$city = other.getCity();
      if (this$city == null ? other$city != null : !this$city.equals(other$city)) return false;
      final Object this$state_or_province = this.getState_or_province();
      final Object other$state_or_province = other.getState_or_province();
      if (this$state_or_province == null ? other$state_or_province != null : !this$state_or_province.equals(other$state_or_province)) return false;
      final Object this$postal_code = this.getPostal_code();
      final Object other$postal_code = other.getPostal_code();
      if (this$postal_code == null ? other$postal_code != null : !this$postal_code.equals(other$postal_code)) return false;
      final Object this$country = this.getCountry();
      final Object other$country = other.getCountry();
      if (this$country == null ? other$country != null : !this$country.equals(other$country)) return false;
      final Object this$phone = this.getPhone();
      final Object other$phone = other.getPhone();
      if (this$phone == null ? other$phone != null : !this$phone.equals(other$phone)) return false;
      final Object this$website_url = this.getWebsite_url();
      final Object other$website_url = other.getWebsite_url();
      if (this$website_url == null ? other$website_url != null : !this$website_url.equals(other$website_url)) return false;
      final Object this$description = this.getDescription();
      final Object other$description = other.getDescription();
      if (this$description == null ? other$description != null : !this$description.equals(other$description)) return false;
      final Object this$erp_id = this.getErp_id();
      final Object other$erp_id = other.getErp_id();
      if (this$erp_id == null ? other$erp_id != null : !this$erp_id.equals(other$erp_id)) return false;
      final Object this$tax_id = this.getTax_id();
      final Object other$tax_id = other.getTax_id();
      if (this$tax_id == null ? other$tax_id != null : !this$tax_id.equals(other$tax_id)) return false;
      return true;
  }
  protected boolean canEqual(final Object other) {
      return other instanceof CompanyPost;
  }
  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $name = this.getName();
    // A null field adds 43 and a set field adds its own hash, each mixed by 59, so two payloads
    // that are equal under equals always hash alike.
    result = result * PRIME + ($name == null ? 43 : $name.hashCode());
    final Object $trade = this.getTrade();
    result = result * PRIME + ($trade == null ? 43 : $trade.hashCode());
    final Object $address_line_1 = this.getAddress_line_1();
    result = result * PRIME + ($address_line_1 == null ? 43 : $address_line_1.hashCode());
    final Object $address_line_2 = this.getAddress_line_2();
    result = result * PRIME + ($address_line_2 == null ? 43 : $address_line_2.hashCode());
    final Object $city = this.getCity();
    result = result * PRIME + ($city == null ? 43 : $city.hashCode());
    final Object $state_or_province = this.getState_or_province();
    result = result * PRIME + ($state_or_province == null ? 43 : $state_or_province.hashCode());
    final Object $postal_code = this.getPostal_code();
    result = result * PRIME + ($postal_code == null ? 43 : $postal_code.hashCode());
    final Object $country = this.getCountry();
    result = result * PRIME + ($country == null ? 43 : $country.hashCode());
    final Object $phone = this.getPhone();
    result = result * PRIME + ($phone == null ? 43 : $phone.hashCode());
    final Object $website_url = this.getWebsite_url();
    result = result * PRIME + ($website_url == null ? 43 : $website_url.hashCode());
    final Object $description = this.getDescription();
    result = result * PRIME + ($description == null ? 43 : $description.hashCode());
    final Object $erp_id = this.getErp_id();
    result = result * PRIME + ($erp_id == null ? 43 : $erp_id.hashCode());
    final Object $tax_id = this.getTax_id();
    result = result * PRIME + ($tax_id == null ? 43 : $tax_id.hashCode());
    return result;
  }
  @Override
  public String toString() {
    // The text form includes every field, nulls shown as "null".
    return "CompanyPost(name=" + this.getName() + ", trade=" + this.getTrade() + ", address_line_1=" + this.getAddress_line_1() + ", address_line_2=" + this.getAddress_line_2() + ", city=" + this.getCity() + ", state_or_province=" + this.getState_or_province() + ", postal_code=" + this.getPostal_code() + ", country=" + this.getCountry() + ", phone=" + this.getPhone() + ", website_url=" + this.getWebsite_url() + ", description=" + this.getDescription() + ", erp_id=" + this.getErp_id() + ", tax_id=" + this.getTax_id() + ")";
  }
}
