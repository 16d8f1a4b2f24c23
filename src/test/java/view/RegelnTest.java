/*
 * Checks the rules behind the tasks, mostly through the shared window from Tolg: rejected
 * statements give exact messages and leave document, script and objects unchanged, wiederhole
 * honours its bounds, AUFSTEIGEND spreads colours over the length of the loop, and a hand-built
 * ODT is turned into a script of creation, paragraph and character statements. The last two tests
 * call TolgFileView and the Absatz model directly without the office.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static view.Tolg.*;

import com.sun.star.style.ParagraphAdjust;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import model.Absatz;
import model.Zeichen;

import org.junit.Test;

import util.TolgFileView;

/**
 * Die Regeln, auf denen die Aufgaben beruhen: Meldungen des Compilers und Pruefungen des
 * Controlers, die Grenzen von wiederhole, das Laden eines ODT, die aufsteigenden Farben.
 */
public class RegelnTest {

	@Test
	public void compilerMeldungen() throws Exception {
		neu();
		ok("a:ABSATZ(Hallo)");
		// A known call followed by stray text gets the suggestion without the trailing x.
		assertEquals("Meintest du vielleicht: a.fettSetzen(JA) oder hast du einen falschen Bezeichner eingetippt?",
				eingabe("a.fettSetzen(JA)x"));
		assertEquals("Du hast vergessen ein Symbol anzugeben.", eingabe("x:ZEICHEN()"));
		assertEquals(Arrays.asList("Hallo", ""), dokument());
		// The rejected ZEICHEN() must not leave a character x behind.
		assertNull(controler().getZeichen("x"));
	}

	@Test
	public void controlerPruefungen() throws Exception {
		neu();
		// A paragraph, a character and a table exist so that each name clash and each lookup below
		// hits its own check.
		ok("a:ABSATZ(Hallo)", "z:ZEICHEN(X)", "t:TABELLE(1,1)");
		assertEquals("Den Absatz mit Namen q gibt es nicht!", eingabe("q.zeichenEinfügen(z,1)"));
		assertEquals("Das Zeichen mit Namen q gibt es nicht!", eingabe("a.zeichenEinfügen(q,1)"));
		assertEquals("0 ist keine positive Zahl. Die Nummerierung beginnt bei 1!", eingabe("y:ZEICHEN=a.gibZeichen(0)"));
		assertEquals("Es gibt kein Zeichen an der 6 Stelle!", eingabe("y:ZEICHEN=a.gibZeichen(6)"));
		assertEquals("Es gibt keinen Absatz mit Namen: q!", eingabe("y:ZEICHEN=q.gibZeichen(1)"));
		assertEquals("Es gibt bereits ein Textobjekt mit Namen: z!", eingabe("z:ZEICHEN=a.gibZeichen(1)"));
		assertEquals("Es gibt bereits eine Tabelle mit Bezeichner a", eingabe("a:TABELLE(2,2)"));
		assertEquals("Es gibt bereits ein Textobjekt mit Bezeichner t", eingabe("t:ABSATZ(Tabelle)"));
		assertEquals("An der Stelle: 6 gibt es kein Zeichen", eingabe("a.zeichenLöschen(6)"));
		// None of the rejected statements changed the text or the five characters of a.
		assertEquals(Arrays.asList("Hallo", ""), dokument());
		assertEquals(5, kinder("Absätze", "a", "enthalteneZeichen").size());
	}

	@Test
	public void wiederholeGrenzen() throws Exception {
		neu();
		ok("a:ABSATZ(abcdef)", "wiederhole von i=2 bis 4 a.gibZeichen(i).fettSetzen(JA) endewiederhole",
				"wiederhole von i=5 bis 3 a.gibZeichen(i).kursivSetzen(JA) endewiederhole");
		for (int i = 1; i <= 5; i++) {
			// Only characters 2 to 4 are bold: both bounds are inclusive.
			assertEquals("Zeichen " + i, i >= 2 && i <= 4 ? 150f : 100f, wert(0, i, "CharWeight"));
			assertEquals(com.sun.star.awt.FontSlant.NONE, wert(0, i, "CharPosture"));
		}
		// Each loop stays one line in the script, three lines in all.
		assertEquals(3, skript().split("\n").length);
	}

	/** AUFSTEIGEND laeuft ueber die Laenge der Wiederholung von Rot ueber Gruen und Blau nach Magenta. */
	@Test
	public void aufsteigendeFarben() throws Exception {
		neu();
		ok("a:ABSATZ(abcde)", "wiederhole von i=1 bis 5 a.gibZeichen(i).schriftfarbeSetzen(AUFSTEIGEND) endewiederhole");
		// Expected colour per position, starting at pure red and ending at magenta; hex strings
		// make a failing value readable.
		int[] soll = {0xFF0000, 0xECFF00, 0x00FFB4, 0x0062FF, 0xFF00FF};
		for (int i = 1; i <= 5; i++)
			assertEquals("Zeichen " + i, Integer.toHexString(soll[i - 1]),
					Integer.toHexString((Integer) wert(0, i, "CharColor")));
	}

	/**
	 * Ein kleines ODT: Laeufe mit gleichem Wert werden zu einer Wiederholung, benachbarte Farben von
	 * Rot bis Magenta zu AUFSTEIGEND; Groessen, Ausrichtung und Abstaende werden zu Anweisungen.
	 */
	@Test
	public void odtLaden() throws Exception {
		// Namespace prefix shared by the four ODF namespaces in the hand-built content.xml.
		String t = "urn:oasis:names:tc:opendocument:xmlns:";
		// Paragraph 1 holds "Hallo" in two bold spans, which merge into one bold run of 5
		// characters; paragraph 2 has R, G and B in red, green and magenta, adjacent colours that
		// become AUFSTEIGEND over 1 to 3; in paragraph 3 only x is 14pt and red, y is plain;
		// "ohne" has no style and the empty Standard paragraph yields no absatz.
		String inhalt = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><office:document-content xmlns:office=\"" + t
				+ "office:1.0\" xmlns:style=\"" + t + "style:1.0\" xmlns:text=\"" + t + "text:1.0\" xmlns:fo=\"" + t
				+ "xsl-fo-compatible:1.0\"><office:automatic-styles>"
				+ "<style:style style:name=\"P1\"><style:paragraph-properties fo:text-align=\"center\" "
				+ "fo:margin-top=\"0.5cm\" fo:line-height=\"150%\"/></style:style>"
				+ "<style:style style:name=\"P2\"><style:paragraph-properties fo:text-align=\"start\"/></style:style>"
				+ "<style:style style:name=\"P3\"><style:paragraph-properties fo:text-align=\"justify\"/></style:style>"
				+ "<style:style style:name=\"T1\"><style:text-properties fo:font-weight=\"bold\"/></style:style>"
				+ "<style:style style:name=\"T2\"><style:text-properties fo:color=\"#ff0000\"/></style:style>"
				+ "<style:style style:name=\"T3\"><style:text-properties fo:color=\"#00ff00\"/></style:style>"
				+ "<style:style style:name=\"T4\"><style:text-properties fo:color=\"#ff00ff\"/></style:style>"
				+ "<style:style style:name=\"T5\"><style:text-properties fo:font-size=\"14pt\" fo:color=\"#ff0000\"/>"
				+ "</style:style></office:automatic-styles><office:body><office:text>"
				+ "<text:p text:style-name=\"P1\"><text:span text:style-name=\"T1\">Hal</text:span>"
				+ "<text:span text:style-name=\"T1\">lo</text:span></text:p>"
				+ "<text:p text:style-name=\"P2\"><text:span text:style-name=\"T2\">R</text:span>"
				+ "<text:span text:style-name=\"T3\">G</text:span><text:span text:style-name=\"T4\">B</text:span></text:p>"
				+ "<text:p text:style-name=\"P3\"><text:span text:style-name=\"T5\">x</text:span>y</text:p>"
				+ "<text:p>ohne</text:p><text:p text:style-name=\"Standard\"/></office:text></office:body></office:document-content>";
		File datei = new File("regeln.odt").getAbsoluteFile();
		// The zip holds only content.xml, and the loader reads the paragraphs from that one entry.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(datei))) {
			zip.putNextEntry(new ZipEntry("content.xml"));
			zip.write(inhalt.getBytes("UTF-8"));
		}
		neu();
		klicke("ODT Laden", datei(datei));
		// Order: all paragraph creations, then paragraph formats, then character formats; 0.5cm
		// becomes abstandVorSetzen(5), start becomes LINKS, justify becomes BLOCK.
		assertEquals(Arrays.asList("absatz0:ABSATZ(Hallo)", "absatz1:ABSATZ(RGB)", "absatz2:ABSATZ(xy)",
				"absatz3:ABSATZ(ohne)",
				"absatz0.ausrichtungSetzen(ZENTRIERT)", "absatz0.abstandVorSetzen(5)", "absatz0.zeilenabstandSetzen(150)",
				"absatz1.ausrichtungSetzen(LINKS)", "absatz2.ausrichtungSetzen(BLOCK)",
				"wiederhole von i=1 bis 5 absatz0.gibZeichen(i).fettSetzen(JA) endewiederhole",
				"wiederhole von i=1 bis 3 absatz1.gibZeichen(i).schriftfarbeSetzen(AUFSTEIGEND) endewiederhole",
				"absatz2.gibZeichen(1).schriftGrößeSetzen(14)", "absatz2.gibZeichen(1).schriftfarbeSetzen(ROT)"),
				Arrays.asList(skript().split("\n")));
		assertEquals(Arrays.asList("Hallo", "RGB", "xy", "ohne", ""), dokument());
		// wert counts paragraphs from 0, so index 2 is "xy".
		assertEquals((short) ParagraphAdjust.BLOCK.getValue(), ((Number) wert(2, 0, "ParaAdjust")).shortValue());
		assertEquals(150f, wert(0, 5, "CharWeight"));
		assertEquals(14f, wert(2, 1, "CharHeight"));
		assertEquals(0xFF0000, wert(2, 1, "CharColor"));
		// R, the first character of the colour run, is red as the start of AUFSTEIGEND.
		assertEquals(0xFF0000, wert(1, 1, "CharColor"));
	}

	@Test
	public void dateiendung() {
		// A name made only of a dot plus extension and a name ending in a dot have no extension;
		// the extension comes back in lower case.
		assertNull(TolgFileView.getExtension(new File(".tolg")));
		assertNull(TolgFileView.getExtension(new File("skript.")));
		assertEquals("tolg", TolgFileView.getExtension(new File("SKRIPT.TOLG")));
	}

	@Test
	public void einfuegenHinterDemEnde() {
		// Model positions count from 0: position 5 in "abc" puts X at index 5, padding indexes 3
		// and 4 with spaces.
		Absatz a = new Absatz("abc", "a");
		a.insertZeichen(new Zeichen('X', "z"), (short) 5);
		assertEquals("abc  X", a.getText());
		// Position 1 places Y behind the first character, giving "aYbc  X".
		a.insertZeichen(new Zeichen('Y', "y"), (short) 1);
		assertEquals("aYbc  X", a.getText());
	}
}
