/*
 * Holds the values for a payment request as a mutable bean: an amount as a double and eleven
 * strings, each read and written through its own getter and setter. Lombok's @Data adds equals,
 * hashCode, toString and a no-argument constructor, but skips any accessor already written out, so
 * the hand-written ones here are the ones used.
 */
package net.pribeno.endeavour60.services.resources.external;

import lombok.Data;

@Data
public class PaymentParameters {

	/**
	 * Being a primitive double, an unset amount reads as 0.0, while every string field starts as
	 * null.
	 */
	private double ssl_amount;
	private String ssl_invoice_number;
	private String ssl_first_name;
	private String ssl_last_name;
	private String ssl_email;
	private String ssl_company;
	private String ssl_avs_address;
	private String ssl_city;
	private String ssl_state;
	private String ssl_avs_zip;
	private String ssl_country;
	private String ssl_phone;
	public double getSsl_amount() {
		return ssl_amount;
	}
	public String getSsl_invoice_number() {
		return ssl_invoice_number;
	}
	public String getSsl_first_name() {
		return ssl_first_name;
	}
	public String getSsl_last_name() {
		return ssl_last_name;
	}
	public String getSsl_email() {
		return ssl_email;
	}
	public String getSsl_company() {
		return ssl_company;
	}
	public String getSsl_avs_address() {
		return ssl_avs_address;
	}
	public String getSsl_city() {
		return ssl_city;
	}
	public String getSsl_state() {
		return ssl_state;
	}
	public String getSsl_avs_zip() {
		return ssl_avs_zip;
	}
	public String getSsl_country() {
		return ssl_country;
	}
	public String getSsl_phone() {
		return ssl_phone;
	}
	/**
	 * Stores the value as given, with no check here, so a zero or negative amount passes through
	 * unchanged.
	 */
	public void setSsl_amount(double ssl_amount) {
		this.ssl_amount = ssl_amount;
	}
	public void setSsl_invoice_number(String ssl_invoice_number) {
		this.ssl_invoice_number = ssl_invoice_number;
	}
	public void setSsl_first_name(String ssl_first_name) {
		this.ssl_first_name = ssl_first_name;
	}
	public void setSsl_last_name(String ssl_last_name) {
		this.ssl_last_name = ssl_last_name;
	}
	public void setSsl_email(String ssl_email) {
		this.ssl_email = ssl_email;
	}
	public void setSsl_company(String ssl_company) {
		this.ssl_company = ssl_company;
	}
	public void setSsl_avs_address(String ssl_avs_address) {
		this.ssl_avs_address = ssl_avs_address;
	}
	public void setSsl_city(String ssl_city) {
		this.ssl_city = ssl_city;
	}
	public void setSsl_state(String ssl_state) {
		this.ssl_state = ssl_state;
	}
	public void setSsl_avs_zip(String ssl_avs_zip) {
		this.ssl_avs_zip = ssl_avs_zip;
	}
	public void setSsl_country(String ssl_country) {
		this.ssl_country = ssl_country;
	}
	public void setSsl_phone(String ssl_phone) {
		this.ssl_phone = ssl_phone;
	}
}
