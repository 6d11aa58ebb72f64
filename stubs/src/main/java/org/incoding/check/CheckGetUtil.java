/*
 * Stand-in for the picture-code library org.incoding.check (CheckGetUtil), which can't be had here:
 * makes a random code and checks what was typed against it.
 */
package org.incoding.check;

import java.util.Random;

public class CheckGetUtil {

	// 去掉了容易看错的 0/O、1/I/l
	private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
	private static final Random RANDOM = new Random();

	/** A code of count random characters, one per entry. */
	public static String[] getRandomString(int count) {
		String[] code = new String[count];
		for (int i = 0; i < count; i++)
			code[i] = String.valueOf(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		return code;
	}

	/** Whether input is the code, letters in either case. */
	public static boolean checkNum(String input, String[] code) {
		if (input == null || code == null)
			return false;
		return input.trim().equalsIgnoreCase(String.join("", code));
	}
}
