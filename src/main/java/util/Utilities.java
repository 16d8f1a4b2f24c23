package util;

import java.io.File;

/**
 * Enthaelt globale Konstanten.
 *
 */
public class Utilities {

	/**
	 * Zeilenumbruch
	 */
	public static final String NEWLINE = System.getProperty("line.separator");
	/**Farbe Weiss.
	 */
	public static final int OOWHITE = 16777215; // Weiss
	/**Farbe Schwarz.
	 */
	public static final int OOBLACK = -1;
	/**Pfad, an dem die Hilfe vorhanden ist
	 */
	public static final String HELPPATH = (System.getProperty("user.dir") + File.separator + "TolgHilfe");
	/**Richtung rueckwaerts
	 */
	public static final int BACK = -1;
	/**Richtung vorwaerts
	 */
	public static final int FORWARD = +1;
	/**
	 * Gibt an, dass kein Fehler auftrat
	 */
	public static final String NOERROR = "no error";
}
