/*
 * Looks up an app string by resource name through reflection on the application's generated
 * R$string class, which is loaded once and cached.
 */
package com.teldatro.sdk.utility;

import android.content.Context;

public class Resources {


	static Class<?> stringClass;

	private static int getStringId(Context context,String name) {
		if (stringClass == null) {
			try {
				// Uses the package of the first context passed in; later calls reuse that class.
				stringClass = Class.forName(context.getPackageName()+".R$string");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (stringClass != null) {
			try {
				return stringClass.getField(name).getInt(stringClass);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		// Reached when the class or field is missing; getResString then passes 0 to
		// context.getString.
		return 0;
	}

	public static String getResString(Context context,String resName) {
		int id = getStringId(context,resName);
		return context.getString(id);
	}
}
