/*
 * Extracts paragraph text and formatting from the content.xml entry of an OpenDocument zip archive
 * and passes the result to an Enterfield. getText(String) resets all state, parses content.xml
 * with JDOM and starts one recursive walk through processElement. That walk collects the children
 * of office:automatic-styles, stores one String[8] per text:p and records a Format for each styled
 * text run. Styles are collected during the same walk, so a paragraph or run only finds styles
 * that appeared earlier in the document. After the walk the last stored paragraph is dropped, the
 * paragraph list goes to makeAbsaetze, and the formats and buffer text go to compile.
 */
package util;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

import view.Enterfield;

/**
 * Ein Parser fuer Open Office.</br>
 * Dieser Parser speichert den im Dokument
 * enthaltenen Text zusammen mit Formatierungen intern ab
 */
public class OpenOfficeParser {

	/**
	 * Text of the current paragraph as written by processElement. It is set to a new buffer at
	 * each text:p, so it holds only what was appended since the latest paragraph began, with
	 * text:tab as a backslash plus t and text:s as a space; Format offsets count within it.
	 */
	StringBuffer TextBuffer;
	/**
	 * Style elements taken from office:automatic-styles, in document order; both the paragraph
	 * lookup and the run lookup compare their style:name against this list.
	 */
	private Vector<Element> styleListe = new Vector<Element>();
	/**
	 * Format records collected for all runs of the file, each tagged with the index of its
	 * paragraph in absatzAttr.
	 */
	private Vector<Format> whileList = new Vector<Format>();
	/**
	 * Die Enterfield
	 */
	private Enterfield parent;
	/**
	 * Dient dem Protokollieren der Absaetze
	 */
	private int absatzNummer = 0;
	/**
	 * Hier werden die Absatzattributte,
	 * unter denen auch der Text festgehalten
	 * ist, zwischengespeichert
	 */
	private Vector<String[]> absatzAttr = new Vector<String[]>();

	/**
	 * Initialisiere den Parser
	 * @param field Enterfield, in die der Text von dieser Klasse weitergegeben wird
	 */
	public OpenOfficeParser(Enterfield field) {
		// The Enterfield receives both the paragraph attributes and the formats at the end of
		// getText(String).
		parent = field;
	}

	/**
	 * Durchlaeuft den XML-Baum rekursiv.
	 * @param o Knoten des XML-Baumes
	 */
	public void processElement(Object o) {
		// Content that is not an Element, such as Text or comments, is ignored here; text nodes
		// are read by their parent element's branch below.
		if (o instanceof Element) {
			Element e = (Element) o;
			String elementName = e.getQualifiedName();
			if (elementName.equals("office:automatic-styles")
					&& this.styleListe != null) {
				// Only the direct children of office:automatic-styles are added to the list, so
				// only their names can be matched later.
				List<Element> children = e.getChildren();
				styleListe.addAll(children);
			}
			if (elementName.equals("text:p")) {
				// Layout: index 0 is the paragraph text, and 1 to 7 are fo:text-align, margin-top,
				// margin-bottom, line-height, margin-left, margin-right and text-indent. Entries 1
				// to 7 stay null when no style matches, when the style has no paragraph-properties
				// child, or when the attribute is absent.
				String[] props = new String[8];
				props[0] = "";
				l1: for (int i = 0; i < styleListe.size(); i++) {
					// A text:p without text:style-name gives "" here and matches no style; a style
					// lacking style:name is simply not matched.
					if (e.getAttributeValue(
							"style-name",
							Namespace
									.getNamespace(
											"text",
											"urn:oasis:names:tc:opendocument:xmlns:text:1.0"), "")
							.equals(styleListe
									.get(i)
									.getAttributeValue(
											"name",
											Namespace
													.getNamespace(
															"style",
															"urn:oasis:names:tc:opendocument:xmlns:style:1.0")))) {
						List<Element> childs = styleListe.get(i).getChildren();
						Iterator<Element> childsIt = childs.iterator();
						while (childsIt.hasNext()) {
							Element momChild = childsIt.next();
							// getName is the local name, so this matches
							// style:paragraph-properties whatever its prefix.
							if (momChild.getName()
									.equals("paragraph-properties")) {
								Namespace ns = Namespace
										.getNamespace(
												"fo",
												"urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0");
								props[1] = momChild.getAttributeValue(
										"text-align", ns);
								props[2] = momChild.getAttributeValue(
										"margin-top", ns);
								props[3] = momChild.getAttributeValue(
										"margin-bottom", ns);
								props[4] = momChild.getAttributeValue(
										"line-height", ns);
								props[5] = momChild.getAttributeValue(
										"margin-left", ns);
								props[6] = momChild.getAttributeValue(
										"margin-right", ns);
								props[7] = momChild.getAttributeValue(
										"text-indent", ns);
								// Leaves the style loop at the first paragraph-properties child,
								// so later children of the style are not looked at.
								break l1;
							}
						}
						// nur der erste passende Stil wird betrachtet
						break;
					}
				}
				// Uses the recursive getText(Element), so <text:p>Hallo
				// <text:span>Welt</text:span></text:p> yields "Hallo Welt"; text:tab and text:s
				// add nothing here, unlike in TextBuffer.
				props[0] = getText(e);
				this.absatzAttr.add(props);
				// After the increment, absatzNummer - 1 is the index of this paragraph in
				// absatzAttr, which is the index the Format records below use.
				absatzNummer++;
				// The reset happens before this paragraph's children are walked in the else branch
				// below, so run offsets start at 1 again for each paragraph.
				TextBuffer = new StringBuffer();
			}
			// Elements whose qualified name does not start with "text", such as office:body or
			// style:style, only pass the walk on to their children; text:p does start with "text"
			// and so continues in the else branch.
			if (!elementName.startsWith("text")) {
				List<Content> non_text_list = e.getContent();
				Iterator<Content> it = non_text_list.iterator();
				while (it.hasNext()) {
					Object non_text_child = it.next();
					processElement(non_text_child);
				}
				return;
			} else {
				if (elementName.equals("text:tab")) {
					// Appends two characters, a backslash and a t, so this tab takes up two offset
					// positions.
					TextBuffer.append("\\t");
				} else if (elementName.equals("text:s")) {
					TextBuffer.append(" ");
				} else {
					// The attribute iterator advances once per Text child: the first text node is
					// paired with the first attribute, the second with the second, and text nodes
					// beyond the attribute count get no Format. For a text:span whose only
					// attribute is text:style-name, its single text node is formatted with that
					// style.
					List<Attribute> styles = e.getAttributes();
					Iterator<Attribute> it = styles.iterator();
					List<Content> children = e.getContent();
					Iterator<Content> iterator = children.iterator();
					while (iterator.hasNext()) {
						Object child = iterator.next();
						if (child instanceof Text) {
							Text t = (Text) child;
							// The text is appended before any Format is built, so end equals the
							// buffer length and start equals the length minus the text length plus
							// 1, a 1-based inclusive range. With "Hallo " already in the buffer
							// and "Welt" appended, start is 7 and end is 10.
							TextBuffer.append(t.getValue());
							if (it.hasNext()) {
								Attribute momAtt = it.next();
								// Every style whose name equals the attribute value contributes
								// Formats, not only the first.
								for (int i = 0; i < styleListe.size(); i++) {
									if (styleListe
											.get(i)
											.getAttributeValue(
													"name",
													Namespace
															.getNamespace(
																	"style",
																	"urn:oasis:names:tc:opendocument:xmlns:style:1.0"))
											.equals(momAtt.getValue())) {
										List<Element> childs = styleListe
												.get(i).getChildren();
										Iterator<Element> childsIt = childs
												.iterator();
										// Each child of the matched style is scanned attribute by
										// attribute by local name. The type codes are 0 font-name,
										// 1 font-size, 2 font-weight, 3 underline, 4 color, 5
										// blinking, 6 line-through, 7 italic, 8 outline, 9
										// position and 10 shadow.
										while (childsIt.hasNext()) {
											Element momChild = childsIt.next();
											List<Attribute> liste = momChild
													.getAttributes();
											// Reset for each style child: several attribute names
											// contain "text-underline" or "text-line-through", and
											// these flags let one child yield at most one
											// underline and one line-through Format.
											boolean underline = false;
											boolean lineThrough = false;
											for (int k = 0; k < liste.size(); k++) {
												if (liste.get(k).getName()
														.equals("font-name")) {
													whileList
															.add(new Format(
																	TextBuffer
																			.length()
																			- t.getText()
																					.length()
																			+ 1,
																	TextBuffer
																			.length(),
																	0,
																	liste.get(k)
																			.getValue(),
																	absatzNummer - 1));
												}
												if (liste.get(k).getName()
														.equals("font-size")) {
													whileList
															.add(new Format(
																	TextBuffer
																			.length()
																			- t.getText()
																					.length()
																			+ 1,
																	TextBuffer
																			.length(),
																	1,
																	liste.get(k)
																			.getValue(),
																	absatzNummer - 1));
												}
												if (liste.get(k).getName()
														.equals("font-weight")) {
													whileList
															.add(new Format(
																	TextBuffer
																			.length()
																			- t.getText()
																					.length()
																			+ 1,
																	TextBuffer
																			.length(),
																	2,
																	liste.get(k)
																			.getValue(),
																	absatzNummer - 1));
												}
												// Only a solid or dotted value creates an underline;
												// other values add nothing and leave the flag unset,
												// so a later matching attribute can still add one.
												if (liste.get(k).getName()
														.contains("text-underline")
														&& !underline) {
													if (liste.get(k).getValue()
															.equals("solid")) {
														String value = "EINFACH";
														underline = true;
														// Scans the whole attribute list for a double type,
														// so its position relative to the style attribute
														// does not matter.
														for (int l = 0; l < liste
																.size(); l++) {
															if (liste
																	.get(l)
																	.getName()
																	.equals("text-underline-type")) {
																if (liste
																		.get(l)
																		.getValue()
																		.equals("double")) {
																	value = "DOPPELT";
																}
															}
														}
														whileList
																.add(new Format(
																		TextBuffer
																				.length()
																				- t.getText()
																						.length()
																				+ 1,
																		TextBuffer
																				.length(),
																		3,
																		value,
																		absatzNummer - 1));
													} else if (liste.get(k)
															.getValue()
															.equals("dotted")) {
														underline = true;
														String value = "PUNKTIERT";
														whileList
																.add(new Format(
																		TextBuffer
																				.length()
																				- t.getText()
																						.length()
																				+ 1,
																		TextBuffer
																				.length(),
																		3,
																		value,
																		absatzNummer - 1));
													}
												}
												if (liste.get(k).getName()
														.equals("color")) {
													whileList
															.add(new Format(
																	TextBuffer
																			.length()
																			- t.getText()
																					.length()
																			+ 1,
																	TextBuffer
																			.length(),
																	4,
																	liste.get(k)
																			.getValue(),
																	absatzNummer - 1));
												}
												if (liste.get(k).getName()
														.equals("text-blinking")) {
													whileList
															.add(new Format(
																	TextBuffer
																			.length()
																			- t.getText()
																					.length()
																			+ 1,
																	TextBuffer
																			.length(),
																	5,
																	liste.get(k)
																			.getValue(),
																	absatzNummer - 1));
												}
												if (liste.get(k).getName()
														.contains("text-line-through")
														&& !lineThrough) {
													if (liste.get(k).getValue()
															.equals("solid")) {
														String value = "EINFACH";
														lineThrough = true;
														// Type and width are both checked for each
														// attribute, so when double and bold are both
														// present the later one in the list wins: a type
														// listed before the width gives FETT.
														for (int l = 0; l < liste
																.size(); l++) {
															if (liste
																	.get(l)
																	.getName()
																	.equals("text-line-through-type")) {
																if (liste
																		.get(l)
																		.getValue()
																		.equals("double")) {
																	value = "DOPPELT";
																}
															}
															if (liste
																	.get(l)
																	.getName()
																	.equals("text-line-through-width")) {
																if (liste
																		.get(l)
																		.getValue()
																		.equals("bold")) {
																	value = "FETT";
																}
															}
														}
														whileList
																.add(new Format(
																		TextBuffer
																				.length()
																				- t.getText()
																						.length()
																				+ 1,
																		TextBuffer
																				.length(),
																		6,
																		value,
																		absatzNummer - 1));
													}
												}
												if (liste.get(k).getName()
														.equals("font-style")) {
													// Only italic produces a Format, always with the
													// value "JA"; other font-style values are dropped.
													if (liste.get(k).getValue()
															.equals("italic")) {
														whileList
																.add(new Format(
																		TextBuffer
																				.length()
																				- t.getText()
																						.length()
																				+ 1,
																		TextBuffer
																				.length(),
																		7,
																		"JA",
																		absatzNummer - 1));
													}
												}
												if (liste.get(k).getName()
														.equals("text-outline")) {
													whileList
															.add(new Format(
																	TextBuffer
																			.length()
																			- t.getText()
																					.length()
																			+ 1,
																	TextBuffer
																			.length(),
																	8,
																	liste.get(k)
																			.getValue(),
																	absatzNummer - 1));
												}
												if (liste.get(k).getName()
														.equals("text-position")) {
													whileList
															.add(new Format(
																	TextBuffer
																			.length()
																			- t.getText()
																					.length()
																			+ 1,
																	TextBuffer
																			.length(),
																	9,
																	liste.get(k)
																			.getValue(),
																	absatzNummer - 1));
												}

												if (liste.get(k).getName()
														.equals("text-shadow")) {
													// Any text-shadow value is recorded as "JA".
													whileList
															.add(new Format(
																	TextBuffer
																			.length()
																			- t.getText()
																					.length()
																			+ 1,
																	TextBuffer
																			.length(),
																	10,
																	"JA",
																	absatzNummer - 1));
												}
											}
										}
									}
								}
							}
						} else {
							// Nested elements such as text:span or text:tab are walked with the
							// same TextBuffer, so their text continues the current paragraph's
							// offsets.
							processElement(child);
						}
					}
					return;
				}
			}
		}

		}

	/**
	 * Funktion, welche vom Parser gebraucht wird, um den Text des
	 * XML-Baumes auszulesen aber keine Formatierungen
	 * @param child XML-Baum
	 * @return den Inhalt aller Text-Elemente in XML
	 */
	private String getText(Element child) {
		// Walks all descendants depth-first and joins their text nodes in document order; content
		// that is neither Text nor Element contributes nothing.
		StringBuffer buff = new StringBuffer();
		List<Content> children = child.getContent();
		Iterator<Content> iterator = children.iterator();
		while (iterator.hasNext()) {
			Object e = iterator.next();
			if (e instanceof Text) {
				Text t = (Text) e;
				buff.append(t.getValue());
			} else if (e instanceof Element) {
				buff.append(this.getText((Element) e));
			}
		}
		return buff.toString();
	}

	/**
	 * Funktion, welche vom Parser gebraucht wird, um den gesamten Inhalt
	 * eines XML-Baumes auszulesen. Beinhaltet die Text-Elemente sowie
	 * Formatierungen. Wird vom Enterfield aufgerufen.
	 * @param fileName Pfad der zu auslesenden Datei
	 * @return den ausgelesenen Text
	 * @throws Exception Exceptions, die Zugriffsfehler beschreiben
	 */
	public String getText(String fileName) throws Exception {
		// Reset so a second call does not reuse the buffer, styles, paragraphs or formats of an
		// earlier file; a file without content.xml leaves them empty.
		TextBuffer = new StringBuffer();
		styleListe = new Vector<Element>();
		whileList = new Vector<Format>();
		absatzAttr = new Vector<String[]>();
		absatzNummer = 0;
		// Errors while opening the archive or parsing it reach the caller through the declared
		// throws Exception.
		ZipFile zipFile = new ZipFile(fileName);
		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		while (entries.hasMoreElements()) {

			ZipEntry entry = entries.nextElement();
			// Only an entry named exactly content.xml at the archive root is parsed; a file
			// without one still hands empty lists and empty text to the Enterfield.
			if (entry.getName().equals("content.xml")) {
				TextBuffer = new StringBuffer();
				SAXBuilder sax = new SAXBuilder();
				// externe Entitaeten nicht aufloesen
				sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
				sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document doc = sax.build(zipFile.getInputStream(entry));
				Element rootElement = doc.getRootElement();
				// A single walk fills styles, paragraphs and formats together, so a style lookup
				// only succeeds for styles read before the element that names them.
				processElement(rootElement);
				// Stops the enumeration after the first content.xml.
				break;
			}
		}
		// The last stored paragraph is dropped before handing over, if there is one.
		if (absatzAttr.size() > 0)
			absatzAttr.remove(absatzAttr.size() - 1);
		// Paragraph attributes go to the Enterfield before the formats.
		parent.makeAbsaetze(absatzAttr);
		parent.compile(whileList, TextBuffer.toString());
		zipFile.close();

		// Returns the same text passed to compile, which is only the text collected since the last
		// text:p began.
		return TextBuffer.toString();
	}

}
