/*
 * Sets a field's value by reflection even when the field is private or declared in a superclass:
 * setFieldValue looks the field up through getDeclaredField, opens it with makeAccessible, then
 * assigns the value.
 */
package com.beldelin.platform.android.floatbutton.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class BeanUtils {

	private BeanUtils() {
	}

	/**
	 * Walks from clazz up the superclass chain and returns the first declared field with that
	 * name, or null if none is found before Object; Object's own fields are never searched.
	 */
	protected static Field getDeclaredField(Class clazz, String name) {
		Field field = null;
		Class superClass = clazz;
		while (superClass != Object.class) {
			try {
				field = superClass.getDeclaredField(name);
				break;
			} catch (NoSuchFieldException e) {
				// Field 不在这个类中, 到父类中查找
			}
			superClass = superClass.getSuperclass();
		}
		return field;
	}

	protected static Field getDeclaredField(Object object, String name) {
		return getDeclaredField(object.getClass(), name);
	}

	protected static void makeAccessible(Field field) {
		if (!Modifier.isPublic(field.getModifiers())
				|| !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
			field.setAccessible(true);
		}
	}

	public static void setFieldValue(Object object, String fieldName,
			Object value) {
		Field field = getDeclaredField(object, fieldName);
		if (field == null)
			throw new IllegalArgumentException("Could not find field ["
					+ fieldName + "] on target [" + object + "]");
		makeAccessible(field);
		// An IllegalAccessException is only printed, and the field keeps its old value.
		try {
			field.set(object, value);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

}
