package net.pribeno.endeavour60.services.util;

import jakarta.nosql.mapping.Column;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;

import net.pribeno.endeavour60.util.EndeavourStrings;

/**
 * Describes one field of a form class for the "/fields" services: its name, type, the document
 * item it is stored in (its @Column, or the field name) and its annotations, such as @NotEmpty or
 * @ValidDocID.
 */
@Getter
public class FormFieldData {
	private final String name;
	private final String type;
	private final String itemName;
	private final List<String> annotations;

	private FormFieldData(final Field field) {
		this.name = field.getName();
		// Strips package qualifiers everywhere, also inside generics:
		// "java.util.List<java.lang.String>" becomes "List<String>".
		this.type = field.getGenericType().getTypeName().replaceAll("[\\w$]+\\.", ""); //$NON-NLS-1$ //$NON-NLS-2$
		final Column column = field.getAnnotation(Column.class);
		// Without @Column the item name is empty; an @Column with an empty value uses the field
		// name.
		this.itemName = column == null ? "" : EndeavourStrings.isEmpty(column.value()) ? field.getName() : column.value(); //$NON-NLS-1$
		// Simple names only, each with a leading "@"; reflection sees only annotations retained at
		// runtime.
		this.annotations = Arrays.stream(field.getAnnotations()).map(Annotation::annotationType).map(Class::getSimpleName)
				.map(n -> '@' + n).collect(Collectors.toList());
	}

	public static FormFieldData get(final Field field) {
		return new FormFieldData(field);
	}

	/** An HTML table of the fields the class declares, one row per field. */
	public static String toHtml(final Class<?> clazz) {
		// Every name is XML-encoded before it goes into the HTML, so angle brackets of generic
		// types show as text.
		final StringBuilder html = new StringBuilder("<html><body><h3>") //$NON-NLS-1$
				.append(EndeavourStrings.xmlEncode(clazz.getSimpleName()))
				.append("</h3><table border=\"1\"><tr><th>Field</th><th>Type</th><th>Item</th><th>Annotations</th></tr>"); //$NON-NLS-1$
		for (final FormFieldData field : FormParsingUtils.getFieldData(clazz)) {
			html.append("<tr><td>").append(EndeavourStrings.xmlEncode(field.name)) //$NON-NLS-1$
					.append("</td><td>").append(EndeavourStrings.xmlEncode(field.type)) //$NON-NLS-1$
					.append("</td><td>").append(EndeavourStrings.xmlEncode(field.itemName)) //$NON-NLS-1$
					.append("</td><td>").append(EndeavourStrings.xmlEncode(String.join(" ", field.annotations))) //$NON-NLS-1$ //$NON-NLS-2$
					.append("</td></tr>"); //$NON-NLS-1$
		}
		return html.append("</table></body></html>").toString(); //$NON-NLS-1$
	}
}
