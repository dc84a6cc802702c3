/*
 * Builds a Font Awesome layered icon: a span with class fa-layers wrapping the HTML of each added
 * child icon in insertion order, plus an optional form, size and title. Setters return the same
 * instance so calls can chain. The child list is created once and only grows through addIcon or
 * through the list returned by getIconList.
 */
package net.pribeno.endeavour60.forms.icons;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComplexIcon implements FormIcon, Serializable {

	private static final long serialVersionUID = 1L;
	private String form;
	private String size;
	private String title;
	private final List<FormIcon> iconList = new ArrayList<>();

	public ComplexIcon() {

	}

	/**
	 * Example: form "ccr", size "form-icon-pa-size" and title "CCR" give class "fa-layers
	 * form-icon-ccr form-icon-pa-size" and title "CCR", followed by the children's HTML and the
	 * closing span. Null or empty parts are left out.
	 */
	@Override
	public String toHtml() {

		final StringBuilder html = new StringBuilder("<span class=\"fa-layers");
		final String form = this.form;
		if (form != null && !form.isEmpty()) {
			html.append(" form-icon-");
			html.append(form);
		}
		final String size = this.size;
		if (size != null && !size.isEmpty()) {
			html.append(' ');
			html.append(size);
		}
		html.append("\"");
		final String title = this.title;
		if (title != null && !title.isEmpty()) {
			html.append(" title=\"");
			html.append(title);
			html.append('"');
		}
		html.append('>');
		for (final FormIcon icon : iconList) {
			html.append(icon.toHtml());
		}
		html.append("</span>");
		return html.toString();
	}

	@Override
	public ComplexIcon form(final String form) {

		this.form = form;
		return this;
	}

	@Override
	public ComplexIcon size(final String size) {

		this.size = size;
		return this;
	}

	public ComplexIcon addIcon(final FormIcon icon) {

		this.iconList.add(icon);
		return this;
	}

	public ComplexIcon title(final String title) {

		this.title = title;
		return this;
	}

	@Override
	public String getForm() {

		return form;
	}

	@Override
	public String getSize() {

		return size;
	}

	public String getTitle() {

		return title;
	}

	/**
	 * Returns the internal list itself, so icons added through it also render.
	 */
	public List<FormIcon> getIconList() {

		return iconList;
	}

}
