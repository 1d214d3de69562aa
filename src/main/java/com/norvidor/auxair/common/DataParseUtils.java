package com.norvidor.auxair.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reflection helpers for turning beans into request parameters.
 */
public class DataParseUtils {

	/**
	 * The declared fields of clazz and of its superclasses, stopping before stopClass (which
	 * must be one of them, e.g. Object.class). Static fields are left out.
	 */
	public static Field[] getFields(Class<?> clazz, Class<?> stopClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != stopClass; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					fields.add(field);
				}
			}
		}
		return fields.toArray(new Field[fields.size()]);
	}
}
