/*
 * Builds a single Font Awesome glyph as an i element. Its class joins the glyph classes, an
 * optional form-icon- class and an optional size class, and it can carry data-fa-transform and
 * title attributes. Setters return this instance so calls chain, as getIcon in FormIcon does.
 */
package net.pribeno.endeavour60.forms.icons;

import java.io.Serializable;

public class SimpleIcon implements Serializable, FormIcon {

	private static final long serialVersionUID = 1L;
	private String icon;
	private String form;
	private String size;
	private String transforms;
	private String title;

	public SimpleIcon() {

	}

	/**
	 * Example: icon "fad fa-book", form "journal" and title "Time and Material Journal" give class
	 * "fad fa-book form-icon-journal" and that title, with no transform attribute. The icon
	 * classes are appended unconditionally, so a null icon renders as the text null. The other
	 * parts are skipped when null or empty.
	 */
	@Override
	public String toHtml() {

		final StringBuilder html = new StringBuilder("<i class=\"");
		html.append(icon);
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
		html.append('"');
		final String transforms = this.transforms;
		if (transforms != null && !transforms.isEmpty()) {
			html.append(" data-fa-transform=\"");
			html.append(transforms);
			html.append('"');
		}
		final String title = this.title;
		if (title != null && !title.isEmpty()) {
			html.append(" title=\"");
			html.append(title);
			html.append('"');
		}
		html.append("></i>");
		return html.toString();
	}

	public SimpleIcon icon(final String icon) {

		this.icon = icon;
		return this;
	}

	@Override
	public SimpleIcon form(final String form) {

		this.form = form;
		return this;
	}

	@Override
	public SimpleIcon size(final String size) {

		this.size = size;
		return this;
	}

	public SimpleIcon title(final String title) {

		this.title = title;
		return this;
	}

	/**
	 * Takes a space-separated Font Awesome transform list, such as "shrink-7 down-5 right-4",
	 * which toHtml writes into data-fa-transform.
	 */
	public SimpleIcon transforms(final String transforms) {

		this.transforms = transforms;
		return this;
	}

	public String getIcon() {

		return icon;
	}

	@Override
	public String getForm() {

		return form;
	}

	@Override
	public String getSize() {

		return size;
	}

	public String getTransforms() {

		return transforms;
	}

	public String getTitle() {

		return title;
	}

}
