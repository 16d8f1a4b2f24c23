/*
 * Drives the running program through the shared window from Tolg, one test per task of the
 * program. Most tests start with neu() to empty the document, the script and the object tree, type
 * statements through ok() or eingabe(), and then check three places: the Writer document over UNO
 * with dokument() and wert(), the script area with skript(), and the object viewer tree with
 * kinder() and knoten(). All tests share one window and one office, so state left by a test lasts
 * until the next neu(). job23Ende starts a second JVM that runs main of this class to check both
 * ways of shutting down.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static view.Tolg.*;

import com.sun.star.awt.FontSlant;
import com.sun.star.style.LineSpacing;
import com.sun.star.style.ParagraphAdjust;

import com.sun.star.text.XTextViewCursor;
import com.sun.star.text.XTextViewCursorSupplier;
import com.sun.star.uno.UnoRuntime;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Ein Test je Aufgabe des Programms, durch das laufende Programm gegen LibreOffice Writer.
 */
public class JobsTest {

	@Test
	public void job01Start() throws Exception {
		// fenster() starts the program only on the first call of the run and waits for the office;
		// every later test reuses that instance.
		Enterfield f = fenster();
		assertTrue(f.isShowing() && f.isEnabled());
		// fenster() deletes config.cfg before the start, so the first line read here is the one
		// the program wrote while starting.
		List<String> config = Files.readAllLines(new File("config.cfg").toPath());
		assertEquals("/usr/lib/libreoffice/program/", config.get(0));
		assertTrue(new File("TolgHilfe/help.html").length() > 0);
		for (String bild : new String[]{"betrachter.PNG", "beziehung.png", "beziehungKlein.png", "konstanten.png",
				"Menue.png", "methoden.PNG", "proposals.png", "Tolg.png", "Objektkarte.PNG"})
			assertTrue(bild, new File("TolgHilfe/Pictures/" + bild).length() > 0);
		// The office window must begin at or right of the program window's width, i.e. beside it
		// and not covering it.
		assertTrue("Office neben dem Fenster", officeBeimStart.X >= f.getWidth());
	}

	@Test
	public void job02Absatz() throws Exception {
		neu();
		ok("a:ABSATZ(Hallo Welt)");
		// The document always ends with an empty paragraph after the inserted ones, hence the
		// trailing "".
		assertEquals(Arrays.asList("Hallo Welt", ""), dokument());
		assertEquals("a:ABSATZ(Hallo Welt)", skript().trim());
		// Character nodes are labelled "position: symbol" counting from 1, so "Hallo Welt" gives
		// 10 nodes and the first is "1: H".
		List<String> zeichen = kinder("Absätze", "a", "enthalteneZeichen");
		assertEquals(10, zeichen.size());
		assertEquals("1: H", zeichen.get(0));
	}

	@Test
	public void job03ZeichenEinfuegen() throws Exception {
		neu();
		// Inserting at 3 makes X the third character, "Hallo" becomes "HaXllo"; wert counts
		// characters from 1, so index 3 is X itself.
		ok("a:ABSATZ(Hallo)", "z:ZEICHEN(X)", "z.fettSetzen(JA)", "z.schriftfarbeSetzen(ROT)", "a.zeichenEinfügen(z,3)");
		assertEquals("HaXllo", dokument().get(0));
		// CharWeight 150 is bold and 100 normal; the neighbour at 4 staying 100 shows that z's
		// formatting is applied only to the inserted character.
		assertEquals(150f, wert(0, 3, "CharWeight"));
		assertEquals(0xFF0000, wert(0, 3, "CharColor"));
		assertEquals(100f, wert(0, 4, "CharWeight"));
		// Position 9 lies past the end of the six characters, so positions 7 and 8 are filled with
		// spaces, and the tree then counts those spaces as characters too (9 nodes).
		ok("a.zeichenEinfügen(z,9)");
		assertEquals("HaXllo  X", dokument().get(0));
		assertEquals(9, kinder("Absätze", "a", "enthalteneZeichen").size());
	}

	@Test
	public void job04GibZeichen() throws Exception {
		neu();
		// gibZeichen returns the character already inside a, so bold set through the chained call
		// shows up on y, which names the same second character.
		ok("a:ABSATZ(Hallo)", "a.gibZeichen(2).fettSetzen(JA)", "y:ZEICHEN=a.gibZeichen(2)");
		List<String> y = kinder("Zeichen", "y");
		assertTrue(y.contains("Inhalt: a"));
		assertTrue(y.contains("Fett: JA"));
		ok("y.kursivSetzen(JA)");
		// Formatting through y reaches only character 2 of the document; character 3 stays
		// upright.
		assertEquals(FontSlant.ITALIC, wert(0, 2, "CharPosture"));
		assertEquals(FontSlant.NONE, wert(0, 3, "CharPosture"));
	}

	@Test
	public void job05Absatzformat() throws Exception {
		neu();
		ok("a:ABSATZ(Hallo)", "a.ausrichtungSetzen(ZENTRIERT)", "a.abstandVorSetzen(5)", "a.abstandNachSetzen(3)",
				"a.zeilenabstandSetzen(150)", "a.einzugLinksSetzen(10)", "a.einzugRechtsSetzen(7)",
				"a.einzugErsteZeileSetzen(4)");
		// ParaAdjust is read as a Number and narrowed to short to compare it with the enum's
		// value.
		assertEquals((short) ParagraphAdjust.CENTER.getValue(), ((Number) wert(0, 0, "ParaAdjust")).shortValue());
		// Lengths typed in mm arrive in 1/100 mm: 5 mm becomes 500, checked with nah's rounding
		// margin; line spacing 150 stays a percentage in Height.
		nah(500, wert(0, 0, "ParaTopMargin"));
		nah(300, wert(0, 0, "ParaBottomMargin"));
		assertEquals(150, ((LineSpacing) wert(0, 0, "ParaLineSpacing")).Height);
		nah(1000, wert(0, 0, "ParaLeftMargin"));
		nah(700, wert(0, 0, "ParaRightMargin"));
		nah(400, wert(0, 0, "ParaFirstLineIndent"));
		// The tree lists enthalteneZeichen first and then the properties in this fixed order, not
		// in the order they were set.
		assertEquals(Arrays.asList("enthalteneZeichen", "Ausrichtung: Zentriert", "EinzugLinks: 10 mm",
				"EinzugRechts: 7 mm", "EinzugErsteZeile: 4 mm", "AbstandVor: 5 mm", "AbstandNach: 3 mm",
				"Zeilenabstand: 150 %"), kinder("Absätze", "a"));
	}

	@Test
	public void job06Zeichenformat() throws Exception {
		neu();
		// Each of the characters 1 to 12 gets exactly one property so every assertion below looks
		// at one property on one character.
		ok("a:ABSATZ(abcdefghijklm)", "y:ZEICHEN=a.gibZeichen(1)", "y.fettSetzen(JA)",
				"a.gibZeichen(2).schriftGrößeSetzen(20)", "a.gibZeichen(3).unterstrichenSetzen(DOPPELT)",
				"a.gibZeichen(4).durchstrichenSetzen(EINFACH)", "a.gibZeichen(5).kursivSetzen(JA)",
				"a.gibZeichen(6).schriftartSetzen(ARIAL)", "y.schriftfarbeSetzen(ROT)",
				"a.gibZeichen(7).schriftfarbeSetzen(0,0,255)", "a.gibZeichen(8).schriftfarbeSetzen(ZUFALL)",
				"a.gibZeichen(9).positionSetzen(HOCHGESTELLT)", "a.gibZeichen(10).konturSetzen(JA)",
				"a.gibZeichen(11).schattenSetzen(JA)", "a.gibZeichen(12).blinkendSetzen(JA)");
		assertEquals(150f, wert(0, 1, "CharWeight"));
		assertEquals(20f, wert(0, 2, "CharHeight"));
		// DOPPELT arrives as underline value 2 and EINFACH as strikeout value 1; HOCHGESTELLT
		// arrives as escapement 50.
		assertEquals((short) 2, wert(0, 3, "CharUnderline"));
		assertEquals((short) 1, wert(0, 4, "CharStrikeout"));
		assertEquals(FontSlant.ITALIC, wert(0, 5, "CharPosture"));
		assertEquals("Arial", wert(0, 6, "CharFontName"));
		assertEquals(0xFF0000, wert(0, 1, "CharColor"));
		assertEquals(0x0000FF, wert(0, 7, "CharColor"));
		// A random colour cannot be predicted, so the check only asks that the character did not
		// keep -1.
		assertTrue((Integer) wert(0, 8, "CharColor") != -1);
		assertEquals((short) 50, wert(0, 9, "CharEscapement"));
		assertEquals(true, wert(0, 10, "CharContoured"));
		assertEquals(true, wert(0, 11, "CharShadowed"));
		assertEquals(true, wert(0, 12, "CharFlash"));
		// Character 13 ('m') was never touched and serves as the control that nothing spilled
		// over.
		assertEquals(100f, wert(0, 13, "CharWeight"));
		List<String> y = kinder("Zeichen", "y");
		assertTrue(y.contains("Fett: JA") && y.contains("Farbe: ROT"));
		// Eine Farbe ohne Namen zeigt ihre Anteile; ein Anteil ueber 255 aendert nichts.
		ok("y.schriftfarbeSetzen(255,0,255)", "y.schriftfarbeSetzen(300,0,0)");
		// 255,0,255 gives 0xFF00FF; the following 300,0,0 must leave it as is.
		assertEquals(0xFF00FF, wert(0, 1, "CharColor"));
		// The unnamed colour is listed with its components as fractions of 255, so 255 shows as
		// 1.0.
		assertTrue(kinder("Zeichen", "y").contains("Farbe: RGB[1.0,0.0,1.0]"));
	}

	@Test
	public void job07Loeschen() throws Exception {
		neu();
		// "zwei" minus its second character gives "zei"; a is deleted while y still refers to its
		// first character, and y.fettSetzen afterwards produces no message.
		ok("a:ABSATZ(eins)", "b:ABSATZ(zwei)", "b.zeichenLöschen(2)", "y:ZEICHEN=a.gibZeichen(1)", "a.löschen()",
				"y.fettSetzen(JA)");
		assertEquals(Arrays.asList("zei", ""), dokument());
		// After a is gone, paragraph 0 character 1 is the 'z' of b, which must not have become
		// bold through y.
		assertEquals(100f, wert(0, 1, "CharWeight"));
		assertNull(knoten("Absätze", "a"));
		assertEquals(3, kinder("Absätze", "b", "enthalteneZeichen").size());
	}

	@Test
	public void job08Tabelle() throws Exception {
		neu();
		// The table is inserted right after a, so it stands between a and b and is listed as
		// "TABELLE rowsxcolumns", here 2x3.
		ok("a:ABSATZ(Hallo Welt)", "b:ABSATZ(Zweiter Absatz)", "c:ABSATZ(weg)", "t:TABELLE(2,3)", "a.tabelleEinfügen(t)");
		assertEquals(Arrays.asList("Hallo Welt", "TABELLE 2x3", "Zweiter Absatz", "weg", ""), dokument());
		// Die Tabelle zaehlt beim Loeschen nicht als Absatz.
		ok("c.löschen()");
		assertEquals(Arrays.asList("Hallo Welt", "TABELLE 2x3", "Zweiter Absatz", ""), dokument());
		// The space in "1, 2" is accepted, and a table after b lands behind b.
		ok("u:TABELLE(1, 2)", "b.tabelleEinfügen(u)");
		assertEquals(Arrays.asList("Hallo Welt", "TABELLE 2x3", "Zweiter Absatz", "TABELLE 1x2", ""), dokument());
	}

	@Test
	public void job09Wiederhole() throws Exception {
		neu();
		// Loop bounds are inclusive: i=1 to 5 makes characters 1 to 5 bold, and character 6 (the
		// space) stays normal.
		ok("a:ABSATZ(Hallo Welt)", "wiederhole von i=1 bis 5 a.gibZeichen(i).fettSetzen(JA) endewiederhole",
				"wiederhole von i=7 bis 9 a.gibZeichen(i).schriftGrößeSetzen(i) endewiederhole");
		for (int i = 1; i <= 6; i++)
			assertEquals("Zeichen " + i, i <= 5 ? 150f : 100f, wert(0, i, "CharWeight"));
		// In the second loop i is also the font size, so character 7 gets 7 and character 9 gets
		// 9, while character 10, outside the loop, keeps 12.
		assertEquals(7f, wert(0, 7, "CharHeight"));
		assertEquals(9f, wert(0, 9, "CharHeight"));
		assertEquals(12f, wert(0, 10, "CharHeight"));
	}

	@Test
	public void job10Fehlermeldungen() throws Exception {
		neu();
		ok("a:ABSATZ(Hallo)", "z:ZEICHEN(X)");
		// Each rejected statement raises exactly one message dialog, whose text eingabe returns.
		assertEquals("In deiner Anweisung ist kein Punkt oder Doppelpunkt zu finden.", eingabe("aABSATZ(Hallo)"));
		assertEquals("In deiner Anweisung fehlt mindestens eine Klammer.", eingabe("b:ABSATZ(Hallo"));
		assertEquals("Diese Anweisung kenne ich nicht: a.machWas()", eingabe("a.machWas()"));
		assertEquals("Es gibt bereits ein Textobjekt mit Bezeichner a", eingabe("a:ABSATZ(Nochmal)"));
		assertEquals("Es gibt kein Zeichen mit Bezeichner q!", eingabe("q.fettSetzen(JA)"));
		assertEquals("Es gibt keinen Absatz mit Bezeichenr q!", eingabe("q.abstandVorSetzen(5)"));
		assertEquals("Ein Zeichen hat genau ein Symbol und nicht mehrere!", eingabe("x:ZEICHEN(XY)"));
		assertEquals("An der Stelle 0 kann kein Zeichen eingefügt werden!", eingabe("a.zeichenEinfügen(z,0)"));
		assertEquals("An der Stelle: 1 gibt es kein Zeichen", eingabe("q.zeichenLöschen(1)"));
		assertEquals("An der Stelle: 0 gibt es kein Zeichen", eingabe("a.zeichenLöschen(0)"));
		// None of the rejected statements reached the document or the script; only the two
		// accepted lines were appended.
		assertEquals(Arrays.asList("Hallo", ""), dokument());
		assertEquals("a:ABSATZ(Hallo)\nz:ZEICHEN(X)", skript().trim());
		// After an error the typed text remains in the field.
		assertFalse(eingabefeld().getText().isEmpty());
	}

	@Test
	public void job11Vorschlaege() throws Exception {
		neu();
		ok("a:ABSATZ(Hallo)");
		final JTextField f = eingabefeld();
		// Typing "a." opens the proposal dialog held in the window's field "dialog", listing
		// Compiler.ABSATZPROPOSALS.
		ausfuehren(() -> f.setText("a."));
		final JList<?> liste = finde((JDialog) feld(fenster, "dialog"), JList.class);
		assertEquals(Arrays.asList(compile.Compiler.ABSATZPROPOSALS), eintraege(liste));
		// Double-clicking a proposal with a parameter opens a second modal list, answered with
		// ZENTRIERT, and the field ends up with the complete call.
		ausfuehren(() -> doppelklick(liste, "ausrichtungSetzen(Ausrichtung)"), waehle("ZENTRIERT"));
		assertEquals("a.ausrichtungSetzen(ZENTRIERT)", f.getText());
		// The Vorschlagsfenster menu turns proposals off with Aus and Übernehmen; then "a." no
		// longer shows the dialog, and An turns it back on.
		klicke("Vorschlagsfenster", knoepfe("Aus", "Übernehmen"));
		ausfuehren(() -> f.setText("a."));
		assertFalse(((JDialog) feld(fenster, "dialog")).isShowing());
		klicke("Vorschlagsfenster", knoepfe("An", "Übernehmen"));
		ausfuehren(() -> f.setText("a."));
		assertTrue(((JDialog) feld(fenster, "dialog")).isShowing());
		// The field is emptied so later tests start with an empty input.
		ausfuehren(() -> f.setText(""));
	}

	@Test
	public void job12Verlauf() throws Exception {
		neu();
		ok("a:ABSATZ(eins)", "b:ABSATZ(zwei)");
		// Up walks the history from the newest line back, Down moves forward again.
		assertEquals("b:ABSATZ(zwei)", taste(KeyEvent.VK_UP));
		assertEquals("a:ABSATZ(eins)", taste(KeyEvent.VK_UP));
		assertEquals("b:ABSATZ(zwei)", taste(KeyEvent.VK_DOWN));
	}

	@Test
	public void job13Skript() throws Exception {
		neu();
		final JTextArea skript = (JTextArea) feld(fenster(), "script");
		// The script is put directly into the text area, not typed line by line, so nothing of it
		// has run yet.
		ausfuehren(() -> skript.setText("a:ABSATZ(eins)\nb:ABSATZ(zwei)\nc:ABSATZ(drei)\n"));
		// The speed dialog's sliders are set to 700 and 10 and confirmed; 700 ends up in the
		// window's delay, 10 in the compiler's delay.
		klicke("Geschwindigkeit", g -> SwingUtilities.invokeLater(() -> {
			((JSlider) feld(fenster, "slider")).setValue(700);
			((JSlider) feld(fenster, "sliderFor")).setValue(10);
			knopf(g, "Übernehmen").doClick(0);
		}));
		warte("Übernehmen", () -> dialog("Geschwindigkeit") == null);
		assertEquals(700, feld(fenster, "delay"));
		assertEquals(10, ((compile.Compiler) feld(fenster, "compiler")).getDelay());
		// One Schritt runs only the first script line.
		klickeLabel("labelSchritt");
		assertEquals(Arrays.asList("eins", ""), dokument());
		klickeLabel("labelPlay");
		warte("zweite Zeile", () -> dokument().size() == 3);
		klickeLabel("labelPause");
		// The pause is held for 1.5 s to show that no further line runs during it.
		Thread.sleep(1500);
		assertEquals(Arrays.asList("eins", "zwei", ""), dokument());
		// The second Play continues with the third line instead of starting over, and the player
		// thread ends after the last line.
		klickeLabel("labelPlay");
		warte("Play endet", () -> !((Thread) feld(fenster, "player")).isAlive());
		assertEquals(Arrays.asList("eins", "zwei", "drei", ""), dokument());
		// Stop after the fourth paragraph must keep the fifth line from running within the 1.5 s
		// that follow.
		ausfuehren(() -> skript.setText("d:ABSATZ(vier)\ne:ABSATZ(fünf)\n"));
		klickeLabel("labelPlay");
		warte("vierte Zeile", () -> dokument().size() == 5);
		klickeLabel("labelStop");
		Thread.sleep(1500);
		assertEquals(Arrays.asList("eins", "zwei", "drei", "vier", ""), dokument());
		// Stop waehrend der Pause beendet das Abspielen, und das naechste Play spielt das neue Skript.
		ausfuehren(() -> skript.setText("f:ABSATZ(sechs)\ng:ABSATZ(sieben)\n"));
		klickeLabel("labelPlay");
		warte("sechste Zeile", () -> dokument().contains("sechs"));
		klickeLabel("labelPause");
		klickeLabel("labelStop");
		warte("Stop endet", () -> !((Thread) feld(fenster, "player")).isAlive());
		ausfuehren(() -> skript.setText("h:ABSATZ(acht)\n"));
		klickeLabel("labelPlay");
		warte("neues Skript", () -> dokument().contains("acht"));
		warte("Play endet", () -> !((Thread) feld(fenster, "player")).isAlive());
		// Ein Schritt hinter der letzten Zeile beginnt wieder bei der ersten.
		ausfuehren(() -> skript.setText("h.abstandVorSetzen(5)\n"));
		// The script has one line, so the second Schritt is the step behind the last line.
		klickeLabel("labelSchritt");
		klickeLabel("labelSchritt");
	}

	@Test
	public void job14SkriptDatei() throws Exception {
		neu();
		ok("a:ABSATZ(Hallo)", "b:ABSATZ(Welt)");
		File datei = new File("skript.tolg").getAbsoluteFile();
		// Deleting first keeps a file from an earlier run from passing the check.
		datei.delete();
		// The chooser gets "skript" without extension, and the file appears as skript.tolg,
		// holding just the script lines.
		klicke("Speichern", datei(new File("skript").getAbsoluteFile()));
		assertEquals(Arrays.asList("a:ABSATZ(Hallo)", "b:ABSATZ(Welt)"), Files.readAllLines(datei.toPath()));
		neu();
		klicke("Laden", datei(datei));
		// Loading fills the script area with one newline-terminated line per statement.
		assertEquals("a:ABSATZ(Hallo)\nb:ABSATZ(Welt)\n", skript());
	}

	@Test
	public void job15OdtSpeichern() throws Exception {
		neu();
		ok("a:ABSATZ(Hallo Welt)");
		File datei = new File("dokument.odt").getAbsoluteFile();
		datei.delete();
		klicke("ODT Speichern", datei(new File("dokument").getAbsoluteFile()));
		// An ODT is a zip; the text of the paragraph must be in its content.xml entry.
		try (ZipFile zip = new ZipFile(datei)) {
			String inhalt = new String(zip.getInputStream(zip.getEntry("content.xml")).readAllBytes(), "UTF-8");
			assertTrue(inhalt.contains("Hallo Welt"));
		}
	}

	/** Gespeichert und wieder geladen wird jede Zeile einmal, LINKS bleibt LINKS. */
	@Test
	public void job16OdtLaden() throws Exception {
		neu();
		ok("a:ABSATZ(Hallo Welt)", "b:ABSATZ(Zweiter Absatz)", "a.ausrichtungSetzen(ZENTRIERT)",
				"b.ausrichtungSetzen(LINKS)", "a.abstandVorSetzen(5)");
		File datei = new File("laden.odt").getAbsoluteFile();
		datei.delete();
		klicke("ODT Speichern", datei(datei));
		neu();
		klicke("ODT Laden", datei(datei));
		// The loaded script names paragraphs absatz0, absatz1 in document order, creates all of
		// them first, then lists formats per paragraph; absatz0 also gets abstandNachSetzen(0)
		// although it was never typed.
		assertEquals("absatz0:ABSATZ(Hallo Welt)\nabsatz1:ABSATZ(Zweiter Absatz)\n"
				+ "absatz0.ausrichtungSetzen(ZENTRIERT)\nabsatz0.abstandVorSetzen(5)\nabsatz0.abstandNachSetzen(0)\n"
				+ "absatz1.ausrichtungSetzen(LINKS)\n", skript());
		// The document and the centre alignment show that the loaded script was also run.
		assertEquals(Arrays.asList("Hallo Welt", "Zweiter Absatz", ""), dokument());
		assertEquals((short) ParagraphAdjust.CENTER.getValue(), ((Number) wert(0, 0, "ParaAdjust")).shortValue());
		nah(500, wert(0, 0, "ParaTopMargin"));
	}

	@Test
	public void job17Neu() throws Exception {
		neu();
		ok("a:ABSATZ(Hallo)", "z:ZEICHEN(X)");
		// Neu must reuse the office document, so the number of open documents stays the same while
		// text, script and both tree branches are emptied.
		int offen = dokumente();
		klicke("Neu");
		assertEquals(Arrays.asList(""), dokument());
		assertEquals("", skript());
		assertEquals(0, knoten("Absätze").getChildCount());
		assertEquals(0, knoten("Zeichen").getChildCount());
		assertEquals(offen, dokumente());
	}

	@Test
	public void job18Objektkarten() throws Exception {
		neu();
		ok("a:ABSATZ(Hallo)", "y:ZEICHEN=a.gibZeichen(2)");
		// karte opens the Objektkarte of a node and returns its data, which must equal the objects
		// the Controler holds.
		assertEquals(controler().getAbsatz("a"), karte("Absätze", "a"));
		assertEquals(controler().getZeichen("y"), karte("Zeichen", "y"));
		// The node "3: l" is labelled from 1 but its Zeichen reports position 2, counted from 0.
		model.Zeichen l = (model.Zeichen) karte("Absätze", "a", "enthalteneZeichen", "3: l");
		assertEquals('l', l.getCharacter());
		assertEquals(2, l.getPosition());
	}

	@Test
	public void job19Hilfsbaeume() throws Exception {
		neu();
		ok("a:ABSATZ(Hallo Welt)");
		final JTextField f = eingabefeld();
		// Dragging the constant ROT puts exactly its name into the field.
		ziehe("Konstanten", "Farben", "ROT");
		assertEquals("ROT", f.getText());
		ausfuehren(() -> f.setText(""));
		ziehe("Methoden", "Kontrollstrukturen", "wiederhole von i=Zahl bis Zahl ABSATZ.gibZeichen(i).methode endewiederhole");
		// Dropping the loop template asks five dialogs in order: paragraph name, start, end,
		// method and value, and ausfuehren reports all five as answered.
		assertEquals(5, ausfuehren(() -> fenster.drop(new DropTargetDropEvent(f.getDropTarget().getDropTargetContext(),
				new Point(1, 1), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY)), antworte("a"), auswahl("2"),
				auswahl("4"), antworte("fettSetzen(Wahrheitswert)"), antworte("JA")));
		assertEquals("wiederhole von i=2 bis 4 a.gibZeichen(i).fettSetzen(JA) endewiederhole", f.getText());
		ausfuehren(() -> f.setText(""));
	}

	@Test
	public void job20Scrollen() throws Exception {
		neu();
		for (int i = 0; i < 80; i++)
			ok("p" + i + ":ABSATZ(Zeile " + i + ")");
		// The view cursor of the office's controller gives screen positions; 80 paragraphs make
		// the text taller than the view so scrolling has room.
		XTextViewCursor c = UnoRuntime.queryInterface(XTextViewCursorSupplier.class, feld(controler(), "xController"))
				.getViewCursor();
		c.gotoStart(false);
		int oben = c.getPosition().Y;
		// Scrolling down moves the start of the text upward on screen, i.e. raises its Y;
		// scrolling up must restore the exact value.
		klicke("Ansicht scrollen", knoepfe("nach unten scrollen", null));
		assertTrue(c.getPosition().Y > oben);
		klicke("Ansicht scrollen", knoepfe("nach oben scrollen", null));
		assertEquals(oben, c.getPosition().Y);
	}

	@Test
	public void job21Hilfe() throws Exception {
		// The help dialog is not modal, otherwise ausfuehren would fail on it; dialog() finds it
		// afterwards by its title.
		klicke("Anleitung");
		final JEditorPane seite = finde(dialog("Hilfe"), JEditorPane.class);
		// The page loads asynchronously, so the test waits until the document holds more than 1000
		// characters.
		warte("Hilfeseite", () -> seite.getDocument().getLength() > 1000);
		assertTrue(seite.getPage().toString().endsWith("TolgHilfe/help.html"));
		assertTrue(seite.getDocument().getText(0, seite.getDocument().getLength()).contains("endewiederhole"));
		dialog("Hilfe").dispose();
	}

	@Test
	public void job22Layout() throws Exception {
		// The collapse button toggles its own text; collapsed, the script pane shrinks to 25
		// pixels high and the helper pane moves to x 0.
		final JButton knopf = (JButton) feld(fenster(), "einklappen");
		JScrollPane skript = (JScrollPane) feld(fenster, "scroll");
		HelperPane helfer = (HelperPane) feld(fenster, "helper");
		ausfuehren(() -> knopf.doClick(0));
		assertEquals("ausklappen", knopf.getText());
		assertEquals(25, skript.getHeight());
		assertEquals(0, helfer.getX());
		ausfuehren(() -> knopf.doClick(0));
		assertEquals("einklappen", knopf.getText());
		// Expanded again, the helper pane starts right where the script pane ends.
		assertEquals(skript.getWidth(), helfer.getX());
		final com.sun.star.awt.XWindow office = (com.sun.star.awt.XWindow) feld(controler(), "xWindow");
		final int x = office.getPosSize().X;
		final int breite = fenster.getWidth();
		// Widening the window by 100 must move the office window right by the same 100 and put the
		// helper near half the new width, within 10.
		ausfuehren(() -> fenster.setSize(breite + 100, fenster.getHeight()));
		warte("Office folgt", () -> office.getPosSize().X == x + 100);
		assertEquals((breite + 100) / 2, helfer.getX(), 10);
		ausfuehren(() -> fenster.setSize(breite, fenster.getHeight()));
		warte("Office folgt zurueck", () -> office.getPosSize().X == x);
	}

	/** Ein zweites Tolg wird beendet, einmal ueber Datei > Beenden, einmal durch Schliessen des Fensters. */
	@Test
	public void job23Ende() throws Exception {
		// The first instance must be running so that config.cfg exists for the second one to read.
		fenster();
		for (String art : new String[]{"Beenden", "Schliessen"}) {
			// The child runs main of this class with the same classpath and gets the kind of
			// shutdown as its argument.
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), JobsTest.class.getName(), art).redirectErrorStream(true).start();
			BufferedReader aus = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String zeile, alles = "";
			// The child's output is collected until "bereit" and serves as the failure message
			// when the child ends without that line.
			while ((zeile = aus.readLine()) != null && !zeile.equals("bereit"))
				alles += zeile + "\n";
			assertEquals(alles, "bereit", zeile);
			// Der zweite Start findet das Office ueber die config.cfg des ersten.
			assertTrue(alles, alles.contains("liest config") && alles.contains("gefunden"));
			// Documents are counted while the child runs, so closing it must leave exactly one
			// fewer.
			int offen = dokumente();
			// A newline on the child's standard input releases its System.in.read and triggers the
			// shutdown.
			p.getOutputStream().write('\n');
			p.getOutputStream().flush();
			// The child must end within 60 s and with exit code 0.
			assertTrue(art, p.waitFor(60, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
			assertEquals(art, offen - 1, dokumente());
		}
	}

	/** Das zweite Tolg fuer job23Ende. */
	public static void main(String[] args) throws Exception {
		// Unlike fenster(), main keeps config.cfg, so the second program finds the office through
		// the first one's file.
		fenster = new Enterfield();
		while (statisch("xText") == null || !fenster.isEnabled())
			Thread.sleep(200);
		// The parent reads output up to this line before it continues.
		System.out.println("bereit");
		System.in.read();
		if (args[0].equals("Beenden"))
			SwingUtilities.invokeLater(() -> menueEintrag("Beenden").doClick(0));
		else
			SwingUtilities.invokeLater(() -> fenster.dispatchEvent(new WindowEvent(fenster, WindowEvent.WINDOW_CLOSING)));
		// If the program does not end itself within 30 s, exit code 1 makes the parent's exit
		// value check fail.
		Thread.sleep(30000);
		System.exit(1);
	}
}
