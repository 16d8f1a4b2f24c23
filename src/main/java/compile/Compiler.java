/*
 * Checks each instruction typed into the input field against a fixed set of regular expressions,
 * turns a match into a controller call, and as a document listener offers completion proposals.
 * parse trims the text and rejects it early if it has no dot or colon, or no parenthesis. It then
 * tries the patterns in a fixed else-if order. The matching branch cuts out identifier and
 * argument by index positions and hands them on; a refusal shows a warning dialog and returns
 * false. Loop and indexed-character forms are rewritten into simpler instructions and parsed
 * again.
 */
package compile;

import control.XControler;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import model.Absatz;
import model.Tabelle;
import model.Textobjekt;
import model.Zeichen;

import util.Utilities;

import view.Enterfield;

/**
 * Der Compiler soll jede Eingabe im Eingabefeld überprüfen und evtl. Error
 * Meldungen ausgeben.
 * Zuerst überprüft er die Eingabe auf Syntax, dann wird die Anweisung an den
 * Controler weitergegeben, der z.B. prüft, ob sie auf ein vorhandenes Textobjekt zeigt.
 * Wenn diese Versuche scheitern wird eine Error Meldung mit hilfreichem Hinweis
 * angezeigt.
 */
public class Compiler implements DocumentListener {
	/**
	 * Completion entries offered after a paragraph identifier and a dot. insertUpdate also offers
	 * the last entry alone after the 'name:ZEICHEN=name.' form, so gibZeichen has to stay at the
	 * end.
	 */
	public static final String[] ABSATZPROPOSALS = new String[]{
			"ausrichtungSetzen(Ausrichtung)", 
			"abstandVorSetzen(Zahl)", 
			"abstandNachSetzen(Zahl)",
			"zeilenabstandSetzen(Zahl)",
			"einzugLinksSetzen(Zahl)", 
			"einzugRechtsSetzen(Zahl)",
			"einzugErsteZeileSetzen(Zahl)",
			"löschen()", "zeichenLöschen(Zahl)",
			"zeichenEinfügen(ZEICHEN,Zahl)",
			"gibZeichen(Zahl)"
	};
	/**
	 * Completion entries offered after a character identifier followed by a dot, or after an
	 * indexed gibZeichen(...) access followed by a dot.
	 */
	public static final String[] ZEICHENPROPOSALS = new String[]{
			"fettSetzen(Wahrheitswert)",
			"schriftGrößeSetzen(Zahl)",
			"unterstrichenSetzen(Unterstreichung)",
			"durchstrichenSetzen(Durchstreichung)",
			"kursivSetzen(Wahrheitswert)",
			"schriftartSetzen(Schriftart)",
			"schriftfarbeSetzen(Farbe)",
			"positionSetzen(Position)",
			"konturSetzen(Wahrheitswert)",
			"schattenSetzen(Wahrheitswert)",
			"blinkendSetzen(Wahrheitswert)"
	};
	/**
	 * A single-entry list, so the notice about an unknown object appears in the same proposal list
	 * as real completions.
	 */
	public static final String[] UNKNOWNTYPE = new String[]{"Das angegebene Objekt ist nicht bekannt"};
	
	// hier die Muster der einzelnen Anweisungen: 
	public static final Pattern ZEICHENEINFUEGEN = Pattern.compile("[a-z,A-Z,0-9]*.zeichenEinfügen\\([a-z,A-Z,0-9]*,[0-9]*\\)");
	/**
	 * Declares a paragraph: identifier, colon, optional whitespace, then ABSATZ with any text in
	 * the parentheses, e.g. 'a: ABSATZ(Hallo Welt)'.
	 */
	public static final Pattern ABSATZ = Pattern.compile("[a-z,A-Z,0-9]+:(\\s)*ABSATZ\\((.)*\\)");
	/**
	 * Declares a character in the same form. The pattern allows any text in the parentheses; the
	 * rule of exactly one symbol is enforced later in parse.
	 */
	public static final Pattern ZEICHEN = Pattern.compile("[a-z,A-Z,0-9]+:(\\s)*ZEICHEN\\((.)*\\)");
	/**
	 * Declares a table with two decimal sizes separated by a comma, with whitespace allowed around
	 * the comma, e.g. 't: TABELLE(3, 4)'.
	 */
	public static final Pattern TABELLE = Pattern.compile("[a-z,A-Z,0-9]+:(\\s)*TABELLE\\([0-9]+(\\s)*,(\\s)*[0-9]+\\)");
	public static final Pattern TABELLEEINFUEGEN = Pattern.compile("[a-z,A-Z,0-9]*.tabelleEinfügen\\([a-z,A-Z,0-9]*\\)");
	/**
	 * Only the four listed alignment constants are accepted. Any other word falls through to the
	 * suggestion search at the end of parse.
	 */
	public static final Pattern AUSRICHTUNG = Pattern.compile("[a-z,A-Z,0-9]*.ausrichtungSetzen\\((RECHTS|LINKS|ZENTRIERT|BLOCK)\\)");
	/**
	 * The numeric setters from here on accept one or more digits only, so negative or decimal
	 * values never match.
	 */
	public static final Pattern ABSTANDVOR = Pattern.compile("[a-z,A-Z,0-9]*.abstandVorSetzen\\([0-9]+\\)");
	public static final Pattern ABSTANDNACH = Pattern.compile("[a-z,A-Z,0-9]*.abstandNachSetzen\\([0-9]+\\)");
	public static final Pattern ZEILENABSTAND = Pattern.compile("[a-z,A-Z,0-9]*.zeilenabstandSetzen\\([0-9]+\\)");
	public static final Pattern ABSTANDLINKS = Pattern.compile("[a-z,A-Z,0-9]*.einzugLinksSetzen\\([0-9]+\\)");
	public static final Pattern ABSTANDRECHTS = Pattern.compile("[a-z,A-Z,0-9]*.einzugRechtsSetzen\\([0-9]+\\)");
	public static final Pattern EINZUGERSTEZEILE = Pattern.compile("[a-z,A-Z,0-9]*.einzugErsteZeileSetzen\\([0-9]+\\)");
	public static final Pattern ABSATZLOESCHEN = Pattern.compile("[a-z,A-Z,0-9]*.löschen\\(\\)");
	public static final Pattern ZEICHENLOESCHEN = Pattern.compile("[a-z,A-Z,0-9]*.zeichenLöschen\\([0-9]+\\)");
	/**
	 * Copies a character out of a paragraph under a new identifier, e.g.
	 * 'z:ZEICHEN=a.gibZeichen(2)'. No spaces are allowed around the colon or the equals sign.
	 */
	public static final Pattern GIBZEICHEN = Pattern.compile("[a-z,A-Z,0-9]*:ZEICHEN=[a-z,A-Z,0-9]*.gibZeichen\\([0-9]+\\)");
	
	/**
	 * Boolean character settings use the words JA and NEIN.
	 */
	public static final Pattern FETTSETZEN = Pattern.compile("[a-z,A-Z,0-9]*.fettSetzen\\((JA|NEIN)\\)");
	public static final Pattern SCHRIFTGROESSE = Pattern.compile("[a-z,A-Z.0-9]*.schriftGrößeSetzen\\([0-9]+\\)");
	public static final Pattern UNTERSTRICHENSETZEN = Pattern.compile("[a-z,A-Z,0-9]*.unterstrichenSetzen\\((NICHT|EINFACH|DOPPELT|PUNKTIERT)\\)");
	public static final Pattern DURCHSTRICHENSETZEN = Pattern.compile("[a-z,A-Z,0-9]*.durchstrichenSetzen\\((NICHT|EINFACH|DOPPELT|FETT)\\)");
	public static final Pattern KURSIVSETZEN = Pattern.compile("[a-z,A-Z,0-9]*.kursivSetzen\\((JA|NEIN)\\)");
	public static final Pattern SCHRIFTARTSETZEN = Pattern.compile("[a-z,A-Z,0-9]*.schriftartSetzen\\((TIMES|ARIAL|HELVETICA|COURIER|VERDANA|GEORGIA|COMIC)\\)");
	public static final Pattern POSITIONSETZEN = Pattern.compile("[a-z,A-Z,0-9]*.positionSetzen\\((HOCHGESTELLT|TIEFGESTELLT|NORMAL)\\)");
	public static final Pattern SCHATTENSETZEN = Pattern.compile("[a-z,A-Z,0-9]*.schattenSetzen\\((JA|NEIN)\\)");
	public static final Pattern KONTURSETZEN = Pattern.compile("[a-z,A-Z,0-9]*.konturSetzen\\((JA|NEIN)\\)");
	public static final Pattern FLASHSETZEN = Pattern.compile("[a-z,A-Z,0-9]*.blinkendSetzen\\((JA|NEIN)\\)");
	
	/**
	 * The whole loop sits on one line with single whitespace between tokens. The loop variable
	 * must be named i and must be the gibZeichen argument, and any instruction may follow up to
	 * the closing keyword, e.g. 'wiederhole von i=1 bis 3 a.gibZeichen(i).fettSetzen(JA)
	 * endewiederhole'.
	 */
	public static final Pattern WIEDERHOLE = Pattern.compile("wiederhole\\svon\\si=[0-9]+\\sbis\\s[0-9]+\\s[a-z,A-Z,0-9]*.gibZeichen\\(i\\).*\\sendewiederhole");
	/**
	 * Sets the font colour by name, by ZUFALL or AUFSTEIGEND, or as three comma-separated decimal
	 * numbers, e.g. 'z.schriftfarbeSetzen(255,0,0)'. The pattern puts no bound on the numbers.
	 */
	public static final Pattern COLORFRONT = Pattern.compile("[a-z,A-Z,0-9]*.schriftfarbeSetzen\\((ROT|GRUEN|GELB|BLAU|SCHWARZ|WEISS|PINK|ORANGE|ZUFALL|AUFSTEIGEND|([0-9]+,[0-9]+,[0-9]+))\\)");
	/**
	 * An indexed access followed by exactly one character setter, e.g.
	 * 'a.gibZeichen(2).kursivSetzen(JA)'. Each setter takes the same arguments as its single
	 * pattern above.
	 */
	public static final Pattern ABSATZGIBZEICHEN = Pattern.compile("[a-z,A-Z,0-9]*.gibZeichen\\([0-9]+\\)."
			+ "(fettSetzen\\((JA|NEIN)\\)|schriftGrößeSetzen\\([0-9]+\\)|unterstrichenSetzen\\((NICHT|EINFACH|DOPPELT|PUNKTIERT)\\)|"
			+ "durchstrichenSetzen\\((NICHT|EINFACH|DOPPELT|FETT)\\)|kursivSetzen\\((JA|NEIN)\\)|schriftartSetzen\\((TIMES|ARIAL|HELVETICA|COURIER|VERDANA|GEORGIA|COMIC)\\)|"
			+ "positionSetzen\\((HOCHGESTELLT|TIEFGESTELLT|NORMAL)\\)|konturSetzen\\((JA|NEIN)\\)|schattenSetzen\\((JA|NEIN)\\)|blinkendSetzen\\((JA|NEIN)\\)|schriftfarbeSetzen\\((ROT|GRUEN|GELB|BLAU|SCHWARZ|WEISS|PINK|ORANGE|ZUFALL|AUFSTEIGEND|([0-9]+,[0-9]+,[0-9]+))\\))");
	
	/**
	 * The fallback in parse searches these in array order with find(), so the first pattern found
	 * anywhere in a rejected input becomes the suggestion. Because the compound forms come first,
	 * they are reported in preference to the setter they contain.
	 */
	private static final Pattern[] COMMANDS = new Pattern[]{WIEDERHOLE,COLORFRONT,ABSATZGIBZEICHEN,UNTERSTRICHENSETZEN
			,DURCHSTRICHENSETZEN,KURSIVSETZEN,SCHRIFTARTSETZEN,POSITIONSETZEN,FLASHSETZEN
			,KONTURSETZEN,SCHATTENSETZEN,GIBZEICHEN,FETTSETZEN,SCHRIFTGROESSE,ABSTANDLINKS
			,ABSTANDRECHTS,EINZUGERSTEZEILE,ABSATZLOESCHEN,ZEICHENLOESCHEN,ZEICHENEINFUEGEN
			,ABSATZ,ZEICHEN,AUSRICHTUNG,ABSTANDVOR,ABSTANDNACH,ZEILENABSTAND};
	
	/**
	 * Target of every recognised instruction and of the pass-through methods at the end of the
	 * class.
	 */
	private XControler controler;
	/**
	 * Das EnterField wird hier benötigt um Proposals anzuzeigen bzw. auszublenden.
	 */
	private Enterfield enterfield;
	/**
	 * Delay von wiederhole einsetzen
	 */
	private int delay = 50;
	
	/**
	 * When true, insertUpdate still works out the object type but shows no proposals; removeUpdate
	 * closes proposals either way.
	 */
	private boolean proposalsOff;
	
	/**
	 * Only stores the two collaborators. Proposals start enabled and the loop pause starts at 50
	 * milliseconds.
	 */
	public Compiler(Enterfield enterfield,XControler control){
		this.controler = control;
		this.enterfield = enterfield;
	}
	
	/**
	 * Parsed den Eingabestring. Liefert true wenn das Modell erfolgreich aktualisiert wurde und false wenn der
	 * Parser den Befehl nicht interpretieren konnte.
	 * @param text die eingegebene Anweisung
	 */
	public boolean parse(String text){
		// Trimming here keeps surrounding whitespace away from both the patterns and the index
		// arithmetic below.
		text = text.trim();
		// These cheap checks run before any pattern so the user gets a specific message: first for
		// a missing dot or colon, then for a missing parenthesis.
		if(text.contains(".")|| text.contains(":")){
			// One parenthesis of each kind anywhere in the text passes this check; their order and
			// pairing are left to the patterns.
			if(text.contains("(") && text.contains(")")){
				// The branches are tried in this order and the first full match wins. Patterns and
				// the substrings below both use the trimmed text.
				if(ABSATZ.matcher(text.trim()).matches()){
					// bez is everything before the first colon, and arg runs from the first
					// opening parenthesis to just before the last character, which the pattern
					// guarantees is the closing one. 'a: ABSATZ(Hallo Welt)' gives bez 'a' and arg
					// 'Hallo Welt'.
					int indexfirst = text.indexOf(":");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					// A false result from append is reported as an identifier that is already in
					// use.
					if(!controler.append(new Absatz(arg, bez))){
						JOptionPane.showMessageDialog(enterfield, "Es gibt bereits ein Textobjekt mit Bezeichner "+bez, "Fehler", 
								JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(ZEICHEN.matcher(text.trim()).matches()){
					// Same cutting as the paragraph branch; 'z:ZEICHEN(x)' gives arg 'x'.
					int indexfirst = text.indexOf(":");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					// Exactly one symbol is required. 'z:ZEICHEN(xy)' and 'z:ZEICHEN()' are each
					// refused with their own message before the controller is called, while
					// 'z:ZEICHEN( )' passes with a space as the symbol.
					if(arg.length() > 1){
						JOptionPane.showMessageDialog(enterfield, "Ein Zeichen hat genau ein Symbol und nicht mehrere!", "Fehler", 
								JOptionPane.WARNING_MESSAGE);
						return false;
					}else if(arg.length() == 0){
						JOptionPane.showMessageDialog(enterfield, "Du hast vergessen ein Symbol anzugeben.", "Fehler", 
								JOptionPane.WARNING_MESSAGE);
						return false;
					}
					char cr = arg.charAt(0);
					if(!controler.append(new Zeichen(cr, bez))){
						JOptionPane.showMessageDialog(enterfield, "Es gibt bereits ein Textobjekt mit Bezeichner "+bez, "Fehler",
								JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(TABELLE.matcher(text.trim()).matches()){
					// The first comma splits the two sizes; 't: TABELLE(3, 4)' gives arg1 3 and
					// arg2 4 after trimming. A digit run beyond the int range makes parseInt throw
					// NumberFormatException, which propagates out of parse.
					int indexfirst = text.indexOf(":");
					int indexsecond = text.indexOf("(");
					int indexthird = text.indexOf(",");
					String bez = text.substring(0, indexfirst);
					int arg1 = Integer.parseInt(text.substring(indexsecond + 1, indexthird).trim());
					int arg2 = Integer.parseInt(text.substring(indexthird + 1,(text.length()-1) ).trim());
					if(!controler.append(new Tabelle(bez, arg1, arg2))){
						JOptionPane.showMessageDialog(enterfield, "Es gibt bereits eine Tabelle mit Bezeichner "+bez, "Fehler", 
								JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(ZEICHENEINFUEGEN.matcher(text.trim()).matches()){
					// bez is the text before the first dot, what lies between the parenthesis and
					// the first comma, and where follows the comma. 'a.zeichenEinfügen(z,2)' gives
					// 'a', 'z' and '2'.
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					int indexthird = text.indexOf(",");
					String bez = text.substring(0, indexfirst);
					String what = text.substring(indexsecond + 1, indexthird);
					String where = text.substring(indexthird + 1,(text.length()-1) );
					String meldung = controler.insert(bez, what, where);
					// The controller reports success with exactly Utilities.NOERROR. Any other
					// string is shown to the user as the message.
					if(!meldung.equals(Utilities.NOERROR)){
						JOptionPane.showMessageDialog(enterfield, meldung, "Fehler", JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(TABELLEEINFUEGEN.matcher(text.trim()).matches()){
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String what = text.substring(indexsecond + 1,(text.length()-1) );
					// The result of insertTable is not consulted, so this branch returns true
					// whenever its pattern matches.
					controler.insertTable(bez,what);		
					return true;
				}else if(AUSRICHTUNG.matcher(text.trim()).matches()){
					// The paragraph setters from here to ABSATZLOESCHEN share one shape: bez
					// before the first dot, arg inside the parentheses, and a false result from
					// the controller reported as an unknown paragraph identifier.
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					if(!controler.ausrichtungSetzen(bez, arg)){
						JOptionPane.showMessageDialog(enterfield, "Es gibt keinen Absatz mit Bezeichenr "+bez+"!","Fehler", 
								JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(ABSTANDVOR.matcher(text.trim()).matches()){
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					if(!controler.abstandVorSetzen(bez, arg)){
						JOptionPane.showMessageDialog(enterfield, "Es gibt keinen Absatz mit Bezeichenr "+bez+"!","Fehler", 
								JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(ABSTANDNACH.matcher(text.trim()).matches()){
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					if(!controler.abstandNachSetzen(bez, arg)){
						JOptionPane.showMessageDialog(enterfield, "Es gibt keinen Absatz mit Bezeichenr "+bez+"!","Fehler", 
								JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(ZEILENABSTAND.matcher(text.trim()).matches()){
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					if(!controler.zeilenabstandSetzen(bez, arg)){
						JOptionPane.showMessageDialog(enterfield, "Es gibt keinen Absatz mit Bezeichenr "+bez+"!","Fehler", 
								JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(ABSTANDLINKS.matcher(text.trim()).matches()){
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					if(!controler.abstandLinksSetzen(bez, arg)){
						JOptionPane.showMessageDialog(enterfield, "Es gibt keinen Absatz mit Bezeichenr "+bez+"!","Fehler", 
								JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(ABSTANDRECHTS.matcher(text.trim()).matches()){
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					if(!controler.abstandRechtsSetzen(bez, arg)){
						JOptionPane.showMessageDialog(enterfield, "Es gibt keinen Absatz mit Bezeichenr "+bez+"!","Fehler", 
								JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(EINZUGERSTEZEILE.matcher(text.trim()).matches()){
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					if(!controler.einzugErsteZeileSetzen(bez, arg)){
						JOptionPane.showMessageDialog(enterfield, "Es gibt keinen Absatz mit Bezeichenr "+bez+"!","Fehler", 
								JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(ABSATZLOESCHEN.matcher(text.trim()).matches()){
					int indexfirst = text.indexOf(".");
					String bez = text.substring(0, indexfirst);
					// Deletion takes no argument, so only the identifier is cut out.
					if(!controler.absatzLoeschen(bez)){
						JOptionPane.showMessageDialog(enterfield, "Es gibt keinen Absatz mit Bezeichenr "+bez+"!","Fehler", 
								JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(ZEICHENLOESCHEN.matcher(text.trim()).matches()){
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					// A false result here is reported as an empty position rather than an unknown
					// identifier; 'a.zeichenLöschen(7)' names position 7 in the message.
					if(!controler.removeZeichen(bez, arg)){
						JOptionPane.showMessageDialog(enterfield, "An der Stelle: "+arg+" gibt es kein Zeichen",
								"Fehler", JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(GIBZEICHEN.matcher(text.trim()).matches()){
					// Four markers split 'z:ZEICHEN=a.gibZeichen(2)' into the new identifier 'z',
					// the paragraph 'a' and the position '2'. Success is again signalled by
					// Utilities.NOERROR.
					int indexfirst = text.indexOf(":");
					int indexsecond = text.indexOf("=");
					int indexthird = text.indexOf(".");
					int indexfourth = text.indexOf("(");
					String zeichenBez = text.substring(0, indexfirst);
					String absatzBez = text.substring(indexsecond + 1, indexthird);
					String arg = text.substring(indexfourth + 1, text.length() -1);
					String meldung = controler.zeichenFromAbsatz(zeichenBez,absatzBez,arg);
					if(!meldung.equals(Utilities.NOERROR)){
						JOptionPane.showMessageDialog(enterfield, meldung, "Fehler", JOptionPane.WARNING_MESSAGE);
						return false;
					}else{
						return true;
					}
				}else if(FETTSETZEN.matcher(text.trim()).matches()){
					// The character setters from here to COLORFRONT cut bez and arg the same way
					// as the paragraph setters. A false result is reported as an unknown character
					// identifier.
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					if(controler.fettSetzen(bez, arg)){
						return true;
					}else{
						JOptionPane.showMessageDialog(enterfield, "Es gibt kein Zeichen mit Bezeichner " + bez + "!",
								"Fehler", JOptionPane.WARNING_MESSAGE);
						return false;
					}
				}else if(KONTURSETZEN.matcher(text.trim()).matches()){
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					if(!controler.konturSetzen(bez, arg)){
						JOptionPane.showMessageDialog(enterfield, "Es gibt kein Zeichen mit Bezeichner " + bez + "!",
								"Fehler", JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(SCHATTENSETZEN.matcher(text.trim()).matches()){
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					if(!controler.schattenSetzen(bez, arg)){
						JOptionPane.showMessageDialog(enterfield, "Es gibt kein Zeichen mit Bezeichner " + bez + "!",
								"Fehler", JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(FLASHSETZEN.matcher(text.trim()).matches()){
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					if(!controler.flashSetzen(bez, arg)){
						JOptionPane.showMessageDialog(enterfield, "Es gibt kein Zeichen mit Bezeichner " + bez + "!",
								"Fehler", JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(SCHRIFTGROESSE.matcher(text.trim()).matches()){
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					if(!controler.schriftGroesseSetzen(bez, arg)){
						JOptionPane.showMessageDialog(enterfield, "Es gibt kein Zeichen mit Bezeichner " + bez + "!",
								"Fehler", JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(UNTERSTRICHENSETZEN.matcher(text.trim()).matches()){
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					if(!controler.unterstrichenSetzen(bez, arg)){
						JOptionPane.showMessageDialog(enterfield, "Es gibt kein Zeichen mit Bezeichner " + bez + "!",
								"Fehler", JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(DURCHSTRICHENSETZEN.matcher(text.trim()).matches()){
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					if(!controler.durchstrichenSetzen(bez, arg)){
						JOptionPane.showMessageDialog(enterfield, "Es gibt kein Zeichen mit Bezeichner " + bez + "!",
								"Fehler", JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(KURSIVSETZEN.matcher(text.trim()).matches()){
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					if(!controler.kursivSetzen(bez, arg)){
						JOptionPane.showMessageDialog(enterfield, "Es gibt kein Zeichen mit Bezeichner " + bez + "!",
								"Fehler", JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(SCHRIFTARTSETZEN.matcher(text.trim()).matches()){
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					//arg ist eine der Schriftart-Konstanten.
					if(!controler.schriftartSetzen(bez,arg)){
						JOptionPane.showMessageDialog(enterfield, "Es gibt kein Zeichen mit Bezeichner " + bez + "!",
								"Fehler", JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(POSITIONSETZEN.matcher(text.trim()).matches()){
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					if(!controler.positionSetzen(bez, arg)){
						JOptionPane.showMessageDialog(enterfield, "Es gibt kein Zeichen mit Bezeichner " + bez + "!",
								"Fehler", JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(COLORFRONT.matcher(text.trim()).matches()){
					// arg keeps the raw colour text, so an RGB value reaches the controller as one
					// string such as '255,0,0'.
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf("(");
					String bez = text.substring(0, indexfirst);
					String arg = text.substring(indexsecond + 1,(text.length()-1) );
					if(!controler.schriftfarbeSetzen(bez, arg)){
						JOptionPane.showMessageDialog(enterfield, "Es gibt kein Zeichen mit Bezeichner " + bez + "!",
								"Fehler", JOptionPane.WARNING_MESSAGE);
						return false;
					}
					return true;
				}else if(WIEDERHOLE.matcher(text.trim()).matches()){
					//wiederhole von i=<start> bis <end> x.gibZeichen(i).<anweisung> endewiederhole
					int indexfirst = text.indexOf("=");
					// Only the first 'bis' is located, and indexthird is the first space after the
					// end number. In 'wiederhole von i=2 bis 5 a.gibZeichen(i).fettSetzen(JA)
					// endewiederhole', start is 2 and end is 5.
					int indexsecond = text.indexOf("bis");
					int indexthird = text.substring(indexsecond + 4).indexOf(" ") + indexsecond + 4;
					int start = Integer.parseInt(text.substring(indexfirst + 1, indexsecond-1));
					int end = Integer.parseInt(text.substring(indexsecond + 4, indexthird));
					// Both bounds are inclusive, so 2 to 5 runs four passes. A start above the end
					// runs no pass, and the branch still returns true.
					for(int i = start; i <=end; i++){
						// These positions depend only on text and are recomputed on every pass.
						// The first dot ends the paragraph identifier, and the first dot after the
						// first closing parenthesis starts the instruction to repeat.
						int index1 = text.indexOf("."); //erster punkt
						int index3 = text.indexOf(")"); //erste klammer
						int index4 = text.indexOf(".", index3); // zweiter punkt
						String absatzBez = text.substring(indexthird + 1, index1); // bezeichner des absatzes
						// The string returned for the paragraph and the current index is put in
						// front of the repeated instruction, so each pass is parsed as a fresh
						// instruction that starts with that string.
						String temp = controler.wiederhole(absatzBez,i);
						int index5 = text.indexOf("endewiederhole");
						// For the example, newString is '.fettSetzen(JA)'.
						String newString = text.substring(index4, index5).trim();
						// setLength receives end minus start, 3 for the loop from 2 to 5. It is
						// called on every pass, before the colour instruction is parsed.
						if(newString.startsWith(".schriftfarbeSetzen")){
							//Falls über colors gelooped wird!
							controler.setLength(end-start);
						}
						int index6 = newString.lastIndexOf("(");
						int index7 = newString.lastIndexOf(")");
						String toParse = "";
						// When the last parenthesised argument is exactly i, the loop index
						// replaces it, so '.schriftGrößeSetzen(i)' on pass 3 becomes temp followed
						// by '.schriftGrößeSetzen(3)'. Any other argument is repeated unchanged.
						if(newString.substring(index6 + 1, index7).trim().equals("i")){
							toParse = temp + newString.substring(0, index6 + 1) + i + ")";
						}else{
							toParse = temp + newString;
						}
						// Each generated instruction goes through the full parse. The first
						// failure shows its own dialog and ends the loop, while the passes before
						// it stay applied.
						if(!parse(toParse)){
							return false;
						}
						// The pause runs on the calling thread for delay milliseconds after each
						// pass. An interrupt only prints the trace, and the loop goes on.
						try {
							Thread.sleep(delay);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}						
					}
					return true;
				}else if(ABSATZGIBZEICHEN.matcher(text.trim()).matches()){
					// For 'a.gibZeichen(2).kursivSetzen(JA)', the first two dots give bez0 'a',
					// bez1 'gibZeichen(2)' and bez2 'kursivSetzen(JA)'. The index 2 is then read
					// from inside bez1.
					int indexfirst = text.indexOf(".");
					int indexsecond = text.indexOf(".", indexfirst + 1);
					String bez0 = text.substring(0,indexfirst);
					String bez1 = text.substring(indexfirst + 1, indexsecond);
					String bez2 = text.substring(indexsecond + 1);
					int klammer = bez1.indexOf("(");
					int i = Integer.parseInt(bez1.substring(klammer + 1, bez1.length() - 1));
					// The rewritten instruction, the controller's string for paragraph 'a' and
					// index 2 followed by '.kursivSetzen(JA)', is parsed again, so the setter
					// branch does the work and reports any error.
					String temp = controler.wiederhole(bez0, i);
					if(!parse(temp + "."+bez2)){
						return false;
					}
					return true;
				}
				else{
					// No pattern matched the whole text, so find() looks for any pattern inside
					// it. 'a.fettSetzen(JA)x' finds 'a.fettSetzen(JA)' and offers that as a
					// suggestion; the generic unknown-instruction message appears only when
					// nothing is found.
					boolean errorShown = false;
					for (int i = 0; i < COMMANDS.length; i++) {
						Matcher temp = COMMANDS[i].matcher(text.trim());
						if(temp.find()){
							showZuvielError(temp.group());
							errorShown = true;
							break;
						}
					}
					if(!errorShown){
						illegalArgument(text);
					}
					return false;
				}
			}else{
				showMissingKlammerError();
				return false;
			}
		}else{
			showNoDotError();
			return false;
		}
	}
	/**
	 * Suggestion dialog for the fallback search; group is the part of the input that did match a
	 * known instruction.
	 */
	private void showZuvielError(String group) {
		JOptionPane.showMessageDialog(enterfield, "Meintest du vielleicht: "+ group +" oder hast du einen falschen Bezeichner eingetippt?", "Fehler", 
				JOptionPane.WARNING_MESSAGE);
	}

	private void showMissingKlammerError() {
		JOptionPane.showMessageDialog(enterfield, "In deiner Anweisung fehlt mindestens eine Klammer.", "Fehler", 
				JOptionPane.WARNING_MESSAGE);	
	}

	private void showNoDotError() {
		JOptionPane.showMessageDialog(enterfield, "In deiner Anweisung ist kein Punkt oder Doppelpunkt zu finden.", "Fehler", 
				JOptionPane.WARNING_MESSAGE);	
	}

	/**
	 * Shown with the whole trimmed input when no instruction pattern occurs anywhere in it.
	 */
	private void illegalArgument(String eingabe) {
		JOptionPane.showMessageDialog(enterfield, "Diese Anweisung kenne ich nicht: " + eingabe,"Fehler", 
				JOptionPane.WARNING_MESSAGE);
	}
	
	/*
	 * Der Listener horcht auf das Eingabefeld
	 */
	@Override
	public void changedUpdate(DocumentEvent event) {
	}

	/**
	 * Runs after each insertion and reads the whole field. Proposals are offered only when the
	 * text ends with the dot just typed, and the branch depends on whether the text is a plain
	 * call, a loop, or a 'name:ZEICHEN=' assignment.
	 */
	@Override
	public void insertUpdate(DocumentEvent event) {
		int type;	
		try {
			String text = event.getDocument().getText(0, event.getDocument().getLength());
			// Plain calls: a dot, but no colon and no loop keyword.
			if(text.contains(".")&& !text.contains(":")&& !text.contains("wiederhole")){
				if(text.lastIndexOf(".") == text.length() - 1){
					String bez = text.substring(0,text.lastIndexOf("."));
					// bez is everything before the final dot. 'x=a.' is split at the first equals
					// sign and looks up 'a'; 'a.gibZeichen(2).' is always treated as a character;
					// otherwise bez itself, such as 'a' in 'a.', is looked up.
					if(bez.contains("=")){
						type = controler.getType(bez.split("=")[1]);
					}else if(bez.contains(".gibZeichen(")){
						type = XControler.ZEICHEN;
					}else{
						type = controler.getType(bez);
					}
					if(!proposalsOff){
						// Only the unknown, paragraph and character types have proposals; any
						// other type returned by getType shows nothing.
						switch (type) {
							case XControler.UNKNOWN:
								enterfield.makeProposals(UNKNOWNTYPE);
								break;
							case XControler.ABSATZ:
								enterfield.makeProposals(ABSATZPROPOSALS);
								break;
							case XControler.ZEICHEN:
								enterfield.makeProposals(ZEICHENPROPOSALS);
								break;
						}
					}
				}
			}else if(text.contains("wiederhole") && text.contains(".")){
				if(text.indexOf(".") == text.length() - 1){
					// das letzte Wort vor dem Punkt ist der Bezeichner
					String[] bez = text.split("\\s");
					// Here the first dot was just typed, so the identifier is the last
					// whitespace-separated token without its dot: 'wiederhole von i=1 bis 3 a.'
					// looks up 'a'.
					String bezei = bez[bez.length-1];
					String bezeichner = bezei.substring(0, bezei.length()-1);
					type = controler.getType(bezeichner);
					if(!proposalsOff){
						switch (type) {
							case XControler.UNKNOWN:
								enterfield.makeProposals(UNKNOWNTYPE);
								break;
							case XControler.ABSATZ:
								enterfield.makeProposals(ABSATZPROPOSALS);
								break;
							case XControler.ZEICHEN:
								enterfield.makeProposals(ZEICHENPROPOSALS);
								break;
						}
					}
				}else if(text.lastIndexOf(".") == text.length()-1){
					// A later dot at the end, as after 'a.gibZeichen(i).', always gets the
					// character proposals without any lookup.
					if(!proposalsOff) enterfield.makeProposals(ZEICHENPROPOSALS);
				}
			}else if(text.contains(":") && text.contains("=")&& text.contains(".")){
				if(text.indexOf(".")==text.length()-1){
					String[] proposals = {ABSATZPROPOSALS[ABSATZPROPOSALS.length-1]};
					if(!proposalsOff) enterfield.makeProposals(proposals);
				}
			}
		} catch (Exception e) {
			// Any exception, including a BadLocationException or a runtime failure in the
			// controller lookup, is printed and swallowed, so typing continues.
			e.printStackTrace();
		}
	}

	/**
	 * After a deletion, proposals are closed unless the text still ends at its first dot. 'a.'
	 * keeps them open, while 'a.f' or text without a dot closes them, whatever proposalsOff is set
	 * to.
	 */
	@Override
	public void removeUpdate(DocumentEvent event) {
		try {
			String text = event.getDocument().getText(0, event.getDocument().getLength());
			if(!text.contains(".")||(text.contains(".")&& text.length() > text.indexOf(".")+1)){
				enterfield.closeProposals();
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each method from here on either delegates to the controller or reads or writes the delay and
	 * proposalsOff fields.
	 */
	public void close() {
		controler.close();
	}
	
	public int getDelay(){
		return this.delay;
	}
	
	/**
	 * The loop in parse reads this value anew before each pause.
	 */
	public void setDelay(int value){
		this.delay = value;
	}

	public String[] getZeichenListe() {
		return this.controler.getZeichenListe();
	}

	public void resizeOO() {
		controler.resizeOO();
	}
	public String[] getAbsatzListe(){
		return this.controler.getAbsatzListe();
	}

	public Absatz getAbsatz(String bez) {
		return controler.getAbsatz(bez);
	}

	/**
	 * Only decides whether insertUpdate shows proposals; parse is not affected.
	 */
	public void setProposalsOff(boolean b) {
		this.proposalsOff = b;
	}
	
	public boolean getProposalsOff(){
		return proposalsOff;
	}

	public void scroll(int direction) {
		controler.scroll(direction);
	}

	public void neu() {
		controler.neu();
	}

	/**
	 * The same lookup that insertUpdate uses to choose between the proposal lists.
	 */
	public int getType(String bez) {
		return controler.getType(bez);
	}
	
	public Zeichen getZeichen(String string) {
		return controler.getZeichen(string);
	}

	public void save(File file) {
		this.controler.save(file);
	}

	/**
	 * Delegates to zeichenPrintInfo, passing the paragraph identifier and the position text
	 * unchanged.
	 */
	public Textobjekt getEnthaltenesZeichen(String absatzBez, String arg) {
		return controler.zeichenPrintInfo(absatzBez,arg);
	}
}
