package net.pribeno.endeavour60.persistence;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;

import org.garvovo.domino.Document;

public class EnumConverter implements DocumentContextConverter<Enum<?>, String> {



	@Override
	public String convertToDatabaseColumn(final Document doc, final String itemName, final Enum<?> value) {

		// Enums with their own item value are stored by that value. This check comes before the
		// null check, which is fine because instanceof is false for null.
		if (value instanceof DominoItemValueEnum) {
			return ((DominoItemValueEnum) value).getItemValue( );
		}
		if (value == null) {
			return "";
		}
		return value.name( );

	}


	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Enum<?> convertToEntityAttribute(final Document doc, final String itemName, final Class<Enum<?>> clazz) {

		if (DominoItemValueEnum.class.isAssignableFrom(clazz)) {
			return DominoItemValueEnum.fromDominoDocument(doc, itemName, clazz);
		}

		// Other enums are looked up by exact name. An empty item, which is how null is stored,
		// reads back as null; an unknown name makes valueOf throw.
		final String name = doc.getItemValueString(itemName);
		if (name.isEmpty( )) {
			return null;
		}
		return Enum.valueOf((Class) clazz, name);
	}

}
