/*
 * Declares the controller operations the rest of the program calls: adding paragraphs, characters
 * and tables, inserting objects at a position, setting attributes on an object named by an
 * identifier string, listing and looking up objects, and document actions such as new, save,
 * scroll and close. Attribute setters take their values as strings and return a boolean, and how
 * either is interpreted is left to the implementing class.
 */
package control;

import java.io.File;

import model.Absatz;
import model.Tabelle;
import model.Zeichen;

public interface XControler {
	/**
	 * Type codes that callers can compare with the int returned by getType.
	 */
	int ABSATZ = 0;
	int ZEICHEN = 1;
	int UNKNOWN = -1;

	boolean append(Absatz text);

	boolean append(Zeichen zeichen);

	String insert(String bez, String absatzName, String position);

	boolean ausrichtungSetzen(String bez, String ausrichtung);

	boolean abstandVorSetzen(String bez, String abstand);

	boolean abstandNachSetzen(String bez, String abstand);

	boolean zeilenabstandSetzen(String bez, String zeilenabstand);

	boolean abstandLinksSetzen(String bez, String abstand);

	boolean abstandRechtsSetzen(String bez, String abstand);

	boolean einzugErsteZeileSetzen(String bez, String einzug);

	boolean absatzLoeschen(String bez);

	/**
	 * A character is named by its own identifier together with the identifier of its parent
	 * paragraph.
	 */
	boolean removeZeichen(String zeichenName, String parent);

	boolean fettSetzen(String bez, String fett);

	boolean schriftGroesseSetzen(String bez, String schriftgroesse);

	boolean unterstrichenSetzen(String bez, String unterstreichen);

	boolean kursivSetzen(String bez, String kursiv);

	boolean schriftartSetzen(String bez, String schriftart);

	String wiederhole(String zeichen, int anzahl);

	boolean schriftfarbeSetzen(String bez, String farbe);

	int getType(String bez);

	void close();

	String[] getZeichenListe();

	String[] getAbsatzListe();

	void resizeOO();

	void createTable(int anzahlZeilen, int anzahlSpalten, int abstand);

	boolean append(Tabelle tabelle);

	void insertTable(String name, String position);

	String zeichenFromAbsatz(String x, String y, String parentName);

	Zeichen zeichenPrintInfo(String x, String parentName);

	boolean positionSetzen(String bez, String schriftposition);

	boolean konturSetzen(String bez, String kontur);

	boolean schattenSetzen(String bez, String schatten);

	boolean flashSetzen(String bez, String flash);

	Absatz getAbsatz(String bez);

	boolean durchstrichenSetzen(String bez, String durchstrichen);

	void scroll(int direction);

	void neu();

	void setLength(int length);
	
	Zeichen getZeichen(String bez);
	
	void save(File file);
}
