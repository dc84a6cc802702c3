/*
 * Saves a parent document and its child documents together: save() enforces the children rule,
 * saves the parent, copies the parent's key values into every child by reflection, then saves each
 * child. The key pairs come from the ParentDocument annotation on the first child's class,
 * filtered by the parent's actual type. Subclasses only hold the parent and list and answer two
 * flags, and their getters must return what their setters stored, since save() and linkChildren
 * write back and read again.
 */
package net.pribeno.endeavour60.services.resources.payload;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.annotation.ParentDocument;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;

public abstract class AbstractChildParentPayload<P extends CMSDocument, C extends CMSDocument> {

	public abstract @NonNull P getParent();

	public abstract void setParent(@NonNull P parent);

	public abstract @NonNull List<C> getChildren();

	public abstract void setChildren(@NonNull List<C> children);

	public abstract boolean isIgnorePostSave();

	/**
	 * When true, save() throws IllegalArgumentException for a null or empty list before the parent
	 * is saved.
	 */
	public abstract boolean isRequireChildren();

	public void save() {
		P parent = getParent();
		List<C> children = getChildren();

		if (isRequireChildren() && (children == null || children.isEmpty())) {
			throw new IllegalArgumentException("Must include at least one line item!");
		}

		// The parent is saved first, so linkChildren reads its key fields as they stand after the
		// save.
		parent.saveDocument();
		setParent(parent);

		// With no children, linking is skipped, which also keeps linkChildren from reading element
		// 0 of an empty list.
		if (!children.isEmpty()) {
			children = linkChildren().getChildren();

			children.stream().forEach(child -> {
				Objects.requireNonNull(child).saveDocument();
			});
		}
	}

	/*
	 * Copies the parent's key values into the linked fields of each child, as
	 * declared by the child's ParentDocument annotation.
	 */
	private AbstractChildParentPayload<P, C> linkChildren() {
		P parent = getParent();
		List<C> children = getChildren();

		@SuppressWarnings("unchecked")
		Class<P> parentClass = (Class<P>) parent.getClass();
		// The key fields are resolved once from the first child's class and then written into
		// every child.
		@SuppressWarnings("unchecked")
		Class<C> childrenClass = (Class<C>) Objects.requireNonNull(children.get(0)).getClass();

		Map<String, Field> parentChildKeyMap = new HashMap<>(); // < parentKey, child field >
		Map<String, Object> parentKeyMap = new HashMap<>(); // < parentKey, value >

		// A child class without a ParentDocument annotation makes this throw NullPointerException.
		ParentDocument childLinks = Objects.requireNonNull(childrenClass.getAnnotation(ParentDocument.class));

		// With links for parent types A and B and a B parent, only B's key pairs are collected; a
		// repeated parentKey keeps its last child field.
		Arrays.stream(childLinks.parentList())
				.filter(link -> link.parent().isInstance(parent))
				.forEach(link -> {
					Arrays.stream(link.keyList()).forEach(keyStructure -> {
						parentChildKeyMap.put(keyStructure.parentKey(), getField(childrenClass, keyStructure.childKey()));
						parentKeyMap.put(keyStructure.parentKey(), getValue(parent, getField(parentClass, keyStructure.parentKey())));
					});
				});

		List<C> childData = new ArrayList<>();
		for (C child : children) {
			// Every collected pair is written into each child, so 2 pairs and 3 children mean 6
			// setValue calls.
			for (Map.Entry<String, Field> entry : parentChildKeyMap.entrySet()) {
				Field childField = entry.getValue();
				Object parentValue = parentKeyMap.get(entry.getKey());
				setValue(child, childField, parentValue);
			}

			Objects.requireNonNull(child).setIgnorePostSave(isIgnorePostSave());
			childData.add(child);
		}

		setChildren(childData);

		return this;
	}

	private void setValue(CMSDocument document, Field field, Object value) {
		AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
			boolean accessible = field.isAccessible();

			field.setAccessible(true);

			try {
				field.set(document, value);
			} catch (IllegalAccessException e) {
			} finally {
				field.setAccessible(accessible);
			}

			return null;
		});
	}

	private Field getField(Class<? extends CMSDocument> documentClass, String fieldName) {
		return EndeavourUtil.assertNotNullType(CMSDocumentUtil.getField(documentClass, fieldName), Field.class, this, "field");
	}

	/**
	 * Failures are rethrown as RuntimeException, stopping save() after the parent is saved but
	 * before any child is.
	 */
	private Object getValue(CMSDocument document, Field field) {
		return
				AccessController.doPrivileged((PrivilegedAction<Object>) () -> {
					boolean accessible = field.isAccessible();

					field.setAccessible(true);

					try {
						return field.get(document);
					} catch (IllegalArgumentException | IllegalAccessException e) {
						throw new RuntimeException(e);
					} finally {
						field.setAccessible(accessible);
					}
				});
	}
}
