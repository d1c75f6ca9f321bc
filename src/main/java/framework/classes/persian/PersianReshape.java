/*
 * Reshapes Persian and Arabic text character by character. Each character found in TABLE is
 * replaced by its isolated code plus an offset from 0 to 3, chosen from its own joining type and
 * that of its neighbours. Characters not in the table pass through untouched and count as
 * non-joining, so spaces, digits and Latin letters break any join. The output is the same length
 * as the input; a null input throws NullPointerException.
 */
package framework.classes.persian;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts Persian and Arabic letters in their joined presentation forms: isolated, final, initial
 * or medial, by whether each letter joins its neighbours.
 */
public class PersianReshape {
	/**
	 * NONE never connects, RIGHT connects only to the letter before it, and DUAL connects on both
	 * sides.
	 */
	private static final int NONE = 0, RIGHT = 1, DUAL = 2;

	/** Each letter, the code of its isolated form, and how it joins; the other forms follow the isolated one. */
	private static final Object[][] LETTERS = { { '\u0621', 0xFE80, NONE },
			{ '\u0622', 0xFE81, RIGHT }, { '\u0623', 0xFE83, RIGHT }, { '\u0624', 0xFE85, RIGHT },
			{ '\u0625', 0xFE87, RIGHT }, { '\u0626', 0xFE89, DUAL }, { '\u0627', 0xFE8D, RIGHT },
			{ '\u0628', 0xFE8F, DUAL }, { '\u0629', 0xFE93, RIGHT }, { '\u062A', 0xFE95, DUAL },
			{ '\u062B', 0xFE99, DUAL }, { '\u062C', 0xFE9D, DUAL }, { '\u062D', 0xFEA1, DUAL },
			{ '\u062E', 0xFEA5, DUAL }, { '\u062F', 0xFEA9, RIGHT }, { '\u0630', 0xFEAB, RIGHT },
			{ '\u0631', 0xFEAD, RIGHT }, { '\u0632', 0xFEAF, RIGHT }, { '\u0633', 0xFEB1, DUAL },
			{ '\u0634', 0xFEB5, DUAL }, { '\u0635', 0xFEB9, DUAL }, { '\u0636', 0xFEBD, DUAL },
			{ '\u0637', 0xFEC1, DUAL }, { '\u0638', 0xFEC5, DUAL }, { '\u0639', 0xFEC9, DUAL },
			{ '\u063A', 0xFECD, DUAL }, { '\u0641', 0xFED1, DUAL }, { '\u0642', 0xFED5, DUAL },
			{ '\u0643', 0xFED9, DUAL }, { '\u0644', 0xFEDD, DUAL }, { '\u0645', 0xFEE1, DUAL },
			{ '\u0646', 0xFEE5, DUAL }, { '\u0647', 0xFEE9, DUAL }, { '\u0648', 0xFEED, RIGHT },
			{ '\u0649', 0xFEEF, RIGHT }, { '\u064A', 0xFEF1, DUAL }, { '\u067E', 0xFB56, DUAL },
			{ '\u0686', 0xFB7A, DUAL }, { '\u0698', 0xFB8A, RIGHT }, { '\u06A9', 0xFB8E, DUAL },
			{ '\u06AF', 0xFB92, DUAL }, { '\u06CC', 0xFBFC, DUAL } };

	/**
	 * Filled once by the static block below and only read afterwards.
	 */
	private static final Map<Character, Object[]> TABLE = new HashMap<Character, Object[]>();
	static {
		for (Object[] letter : LETTERS)
			TABLE.put((Character) letter[0], letter);
	}

	private static int joining(char c) {
		Object[] letter = TABLE.get(c);
		// Anything outside the table counts as NONE.
		return letter == null ? NONE : (Integer) letter[2];
	}

	public static String reshape(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			Object[] letter = TABLE.get(c);
			if (letter == null) {
				out.append(c);
				continue;
			}
			int type = (Integer) letter[2];
			// A letter joins the one before it only if that letter is DUAL; a RIGHT letter before
			// it, such as ا, ends the join.
			boolean joinsPrev = type != NONE && i > 0 && joining(text.charAt(i - 1)) == DUAL;
			boolean joinsNext = type == DUAL && i + 1 < text.length()
					&& joining(text.charAt(i + 1)) != NONE;
			// isolated, final, initial, medial
			int form = joinsPrev ? (joinsNext ? 3 : 1) : (joinsNext ? 2 : 0);
			out.append((char) ((Integer) letter[1] + form));
		}
		return out.toString();
	}
}
