/*
 * Keeps the program's model of a Writer document and mirrors every change into a live
 * LibreOffice/OpenOffice document over UNO. The model is three name-keyed lists: paragraphs
 * (Absatz), characters (Zeichen) and tables (Tabelle). An Absatz's index in its list is also its
 * paragraph index in Writer. Most commands look up an object by name, step a paragraph cursor
 * forward to that index, select text and set UNO properties, then refresh the Enterfield. The
 * constructor copies help files and starts a background thread that finds an office installation,
 * connects, and opens the Writer window beside the field. That thread sets the shared xText and
 * xTextCursor last, and disposing ends the JVM unless neu() set the restart flag just before.
 */
package control;

import com.sun.star.awt.FontSlant;
import com.sun.star.awt.FontUnderline;
import com.sun.star.awt.FontWeight;
import com.sun.star.awt.PosSize;
import com.sun.star.awt.Rectangle;
import com.sun.star.awt.XTopWindow2;
import com.sun.star.awt.XWindow;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.PropertyVetoException;
import com.sun.star.beans.UnknownPropertyException;
import com.sun.star.beans.XPropertySet;
import com.sun.star.comp.helper.BootstrapException;
import com.sun.star.container.NoSuchElementException;
import com.sun.star.container.XEnumeration;
import com.sun.star.container.XEnumerationAccess;
import com.sun.star.document.EventObject;
import com.sun.star.document.XEventListener;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.frame.XController;
import com.sun.star.frame.XFrame;
import com.sun.star.frame.XModel;
import com.sun.star.frame.XStorable;
import com.sun.star.lang.IllegalArgumentException;
import com.sun.star.lang.WrappedTargetException;
import com.sun.star.lang.XComponent;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.style.LineSpacing;
import com.sun.star.style.ParagraphAdjust;
import com.sun.star.text.ControlCharacter;
import com.sun.star.text.XParagraphCursor;
import com.sun.star.text.XText;
import com.sun.star.text.XTextContent;
import com.sun.star.text.XTextCursor;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextTable;
import com.sun.star.text.XTextViewCursor;
import com.sun.star.text.XTextViewCursorSupplier;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;
import com.sun.star.util.CloseVetoException;
import com.sun.star.util.XCloseable;
import com.sun.star.view.XScreenCursor;
import com.sun.star.view.XViewSettingsSupplier;

import java.awt.Color;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import model.Absatz;
import model.Tabelle;
import model.Textobjekt;
import model.Zeichen;

import ooo.connector.BootstrapSocketConnector;

import util.Colors;
import util.Utilities;

import view.Enterfield;
import view.WaitingDialog;

/**
 * Implements the XControler commands used by the GUI, and the document event listener interface so
 * that disposing is called when the opened Writer component goes away.
 */
public class Controler implements XControler, XEventListener {
	/**
	 * Paragraph objects in document order. Each object's index here is the number of
	 * gotoNextParagraph steps taken from the document start, so this vector must stay in step with
	 * the Writer paragraphs.
	 */
	private Vector<Absatz> absaetze = new Vector<Absatz>();
	/**
	 * Named characters. Index 0 holds the internal "temp" entry, added in the constructor and
	 * again in neu() after clearing; getZeichenListe skips it by starting at 1.
	 */
	private Vector<Zeichen> zeichenListe = new Vector<Zeichen>();
	/**
	 * Tables registered by name; they share one namespace with paragraphs and characters through
	 * sameBezeichner and enter the document only via insertTable.
	 */
	private Vector<Tabelle> tabellenListe = new Vector<Tabelle>();
	/**
	 * Every search thread ever started, including children started by other search threads. The
	 * connection thread polls it through sucheLaeuft, and each thread walks it to set found on all
	 * of them; Vector's synchronized methods allow these concurrent adds and reads.
	 */
	private Vector<HelpList> helpLists = new Vector<Controler.HelpList>();
	/**
	 * Lock used for wait/notifyAll between the connection thread, which waits for a search result,
	 * and the HelpList threads, which report a hit.
	 */
	private Object monitor = new Object();
	/**
	 * Loader of the Desktop service, set by whichever bootstrap attempt in getOfficeConnection
	 * succeeds and used by openNewTextDocument to open Writer.
	 */
	public static XComponentLoader xCompLoader;
	/**
	 * The Writer document currently open; replaced by each call to openNewTextDocument and used
	 * for saving, table creation and disposing.
	 */
	private XComponent xComponent;
	/**
	 * Text of the current document, static and shared by all methods; it is null until the
	 * connection thread has opened the first document.
	 */
	private static XText xText;
	private static XTextCursor xTextCursor;
	/**
	 * The GUI panel: it is disabled during startup, supplies widths and margins for placing the
	 * office window, and receives the refreshed paragraph and character lists after each change.
	 */
	private Enterfield field;
	private Colors farbpalette = new Colors();
	/**
	 * Office program folder found by a HelpList thread or chosen by the user; it stays null until
	 * one of them sets it, which ends the wait loop.
	 */
	private File openOfficePath;
	/**
	 * Container window of the document frame. resizeOO checks it for null because it is only set
	 * once the first document is open.
	 */
	private XWindow xWindow;
	private XMultiComponentFactory xLocalServiceManager;
	private XComponentContext xLocalContext;
	private XController xController;
	/**
	 * Set by neu() just before disposing the old document, so that the resulting disposing call
	 * resets it instead of ending the program.
	 */
	private boolean restart = false;
	/**
	 * Value passed in from outside via setLength and handed to the colour palette whenever a
	 * character gets the AUFSTEIGEND colour.
	 */
	private int colorsLength;
	/**
	 * Model of the current document; close() uses it to close or dispose the document.
	 */
	private XModel xModel;
	
	//Typen fuer das getType Abfragen
	public static final int CONTENT = 2;
	
	//Standardadressen zur LibreOffice/OpenOffice-Installation. Ziemlich experimentell...
	protected final static String[] STANDARDADRESSEN = new String[]{"C:\\Program Files\\OpenOffice.org 3\\program\\", "/usr/lib/openoffice/program/", "C:\\Program Files (x86)\\OpenOffice.org 3\\program\\", "/Applications/OpenOffice.org.app/Contents/MacOS/", "/usr/lib/libreoffice/program/", "C:\\Program Files\\LibreOffice\\program\\", "C:\\Program Files (x86)\\LibreOffice\\program\\"};
	
	/**
	 * The constructor returns once getOfficeConnection has started its thread. Any exception while
	 * copying the help files is printed and also skips getOfficeConnection, because both are in
	 * the same try block.
	 */
	public Controler(Enterfield enterfield)
	{
		try
		{
			// The field stays disabled until the connection thread finishes, so no command reaches
			// the document before xText exists.
			field = enterfield;
			field.setEnabled(false);
			//Zeitweise Werte speicherndes Zeichen
			zeichenListe.add(new Zeichen('a', "temp"));
			
			//Hilfedateien werden erstellt
			File tolgFiles = new File(Utilities.HELPPATH);
			// The help files are copied only when the help folder is missing; if the folder
			// exists, it is left as it is, even when files in it are missing.
			if(!tolgFiles.exists())
			{
				tolgFiles.mkdir();
				// The Pictures subfolder is created first, because createNewFile cannot create a
				// file whose parent folder does not exist.
				new File(tolgFiles.getAbsolutePath() + File.separator + "Pictures").mkdir();
				
				//List der zu kopierend Dateien
				String[] list = new String[]{"help.html", "Pictures/betrachter.PNG", "Pictures/beziehung.png", "Pictures/beziehungKlein.png", "Pictures/konstanten.png", "Pictures/Menue.png", "Pictures/methoden.PNG",
						"Pictures/proposals.png", "Pictures/Tolg.png", "Pictures/Objektkarte.PNG"};
				BufferedInputStream reader;
				BufferedOutputStream writer;
				byte[] b;
				File file;
				// Each resource is streamed through a 4096-byte buffer, and only the len bytes
				// that read reports are written. For example, a 10000-byte picture takes reads of
				// 4096, 4096 and 1808 bytes, and then -1 ends the loop.
				for(int i = 0; i < list.length; i++)
				{
					// A relative resource name resolves against the package of Enterfield, so the
					// files are read from resources below the view package in the class path.
					reader = new BufferedInputStream(Enterfield.class.getResourceAsStream("resources/" + list[i]));
					// A name with a slash, such as "Pictures/Tolg.png", is split into folder and
					// file name and joined again with the platform separator, so the copy lands in
					// the Pictures subfolder on every system.
					file = null;
					//String wird ggf. getrennt bei bildern
					if(list[i].contains("/")) file = new File(tolgFiles.getAbsolutePath() + File.separator + list[i].split("/")[0] + File.separator + list[i].split("/")[1]);
					else file = new File(tolgFiles.getAbsolutePath() + File.separator + list[i]);
					file.createNewFile();
					writer = new BufferedOutputStream(new FileOutputStream(file));
					b = new byte[4096];
					int len;
					while((len = reader.read(b)) != -1) writer.write(b, 0, len);
					writer.flush();
					writer.close();
					reader.close();
				}
			}
			
			//Connection zu OO wird hergestellt
			getOfficeConnection();
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Fuegt einen Absatz an das bestehende Dokument an
	 */
	@Override
	public boolean append(Absatz absatz)
	{
		// Prueft ob der Bezeichner schon existiert
		if (sameBezeichner(absatz))
			return false;
		else
		{
			// The model and the GUI information are updated before the text goes into Writer.
			absaetze.add(absatz);
			field.setInformation(absaetze);
			// The text is inserted at the shared cursor, which then moves to the document end. The
			// paragraph break below makes each appended Absatz exactly one Writer paragraph, so
			// its index in absaetze matches its paragraph number.
			xText.insertString(xTextCursor, absatz.getText(), false);
			xTextCursor.gotoEnd(false);
			try
			{
				xText.insertControlCharacter(xTextCursor,
						ControlCharacter.PARAGRAPH_BREAK, false);
			} catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			return true;
		}
	}

	/**
	 * Überprüft ob schon ein Bezeichner existiert
	 * 
	 * @param o
	 *            Zu prüfendes Objekt
	 * @return Ob der Bezeichner schon vorhanden ist
	 */
	private boolean sameBezeichner(Textobjekt o)
	{
		// Names are compared across all three lists, so a paragraph, a character and a table never
		// share a name. The "temp" character is in zeichenListe, so the name "temp" is always
		// taken.
		for (int i = 0; i < absaetze.size(); i++)
		{
			if (absaetze.get(i).getBezeichner().equals(o.getBezeichner()))
				return true;
		}
		for (int i = 0; i < zeichenListe.size(); i++)
		{
			if (zeichenListe.get(i).getBezeichner().equals(o.getBezeichner()))
				return true;
		}
		for (int i = 0; i < tabellenListe.size(); i++)
		{
			if (tabellenListe.get(i).getBezeichner().equals(o.getBezeichner()))
				return true;
		}
		return false;
	}
	
	/**
	 * LibreOffice wird evtl ueber ein Expertenfenster gesucht und dann gestartet
	 */
	private void getOfficeConnection()
	{
		// Runs on a separate thread so the GUI is not blocked. The steps are: find the program
		// folder, record it in config.cfg, bootstrap the office, open a new Writer document, then
		// set the shared text and cursor and enable the field.
		new Thread(){
			@Override
			public void run()
			{
				// config.cfg is looked for in the working directory given by user.dir, and the
				// same directory is used when the file is written later.
				File file = new File(System.getProperty("user.dir"));
				File config = null;
				String oooExeFolder = "";
				//Config-datei wird gesucht
				
				//Config Datei wird abgefragt, bei vorhandensein wird sie gelesen
				String[] files = file.list();
				// Only an entry named exactly "config.cfg" counts; the loop stops at the first
				// match.
				for (int i = 0; i < files.length; i++)
				{
					if (files[i].equals("config.cfg"))
					{
						config = new File(file.getAbsolutePath() + File.separator
								+ files[i]);
						break;
					}
				}
				// With no config file, the standard folders are tried in array order, and the
				// first one that exists wins without any disk search.
				if (config == null)
				{
					//Kein File: Es wird geguggt ob in den oben beschriebenen Standardpfaden.
					for (int i = 0; i < STANDARDADRESSEN.length; i++)
					{
						if (new File(STANDARDADRESSEN[i]).exists())
						{
							oooExeFolder = STANDARDADRESSEN[i];
							break;
						}
					}
					//LibreOffice auf dem System wird gesucht und ueber die Startdatei (executable) wird die Adresse ermittelt
					if (oooExeFolder.equals(""))
					{
						// The waiting dialog stays up only during the disk search, and
						// setWait(false) below ends it whether or not a folder was found.
						WaitingDialog waiting = new WaitingDialog();
						waiting.start();
						field.setEnabled(false);
						// Waits until a HelpList thread finds the executable and calls notifyAll
						// on this monitor, or until every search thread has ended. The search is
						// started while the monitor is held, so no hit is missed.
						synchronized (monitor)
						{
							getOpenOffice();
							try
							{
								// wait(500) also wakes every half second to recheck sucheLaeuft,
								// because the last search thread can end without a hit and then
								// sends no notify.
								while (openOfficePath == null && sucheLaeuft())
									monitor.wait(500);
							} catch (InterruptedException e1)
							{
								e1.printStackTrace();
							}
						}
						waiting.setWait(false);
						field.setEnabled(true);
						// A search hit is stored as the folder's absolute path plus a separator,
						// the same form as the STANDARDADRESSEN entries.
						if (openOfficePath != null)
						{
							oooExeFolder = openOfficePath.getAbsolutePath()
									+ File.separator;
						} else
						{
							//Wenn nicht gefunden, muss Benutzer eingreifen
							JOptionPane
									.showMessageDialog(
											null,
											"Konnte OpenOffice nicht finden. Bitte selbst Pfad ausw\u00ef\u00bf\u00bdhlen.",
											"Nachricht", JOptionPane.INFORMATION_MESSAGE);
							JFileChooser chooser = new JFileChooser();
							int choosen = chooser.showOpenDialog(null);
							if (choosen == JFileChooser.APPROVE_OPTION)
							{
								openOfficePath = chooser.getCurrentDirectory();
							} else
							{
								// Cancelling the chooser ends the program, because no connection
								// can be made without a folder.
								System.exit(0);
							}
							// The directory used is the chooser's current directory, not the
							// selected file.
							oooExeFolder = openOfficePath.getAbsolutePath() + File.separator;
						}
					}
					// In this branch the folder found by any of the above means becomes the only
					// line of a new config.cfg, so the next start reads it instead of searching
					// again.
					config = new File(file.getAbsolutePath() + File.separator
							+ "config.cfg");
					try
					{
						//File aktualisieren
						config.createNewFile();
						PrintWriter writer = new PrintWriter(
								new OutputStreamWriter(new FileOutputStream(config)));
						// println appends the line separator, and readLine strips it again when
						// the file is read back.
						writer.println(oooExeFolder);
						writer.flush();
						writer.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				} else
				{
					//Vorhandene config Datei wird nun gelesen, solange bis anhand eines Strings die Adresse bestimmt werden kann
					System.out.println("liest config");
					// The config file is read line by line; a line counts only if that path
					// exists. If no line does, oooExeFolder stays "" and is passed to bootstrap as
					// is.
					BufferedReader reader;
					try
					{
						reader = new BufferedReader(new InputStreamReader(
								new FileInputStream(config)));
						String line;
						// Each line is tried in order and the first one that names an existing
						// path is used. The retry path below writes a new path before the old
						// contents.
						while ((line = reader.readLine()) != null)
						{
							System.out.println(line);
							File file2 = new File(line);
							if (file2.exists())
							{
								oooExeFolder = line;
								System.out.println("gefunden");
								break;
							}
						}
						reader.close();
					} catch (FileNotFoundException e)
					{
						e.printStackTrace();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				//Schnittstelle zu LibreOffice aufBasis von oben ermittelten Adresse herstellen
				try
				{
					// The connector receives the folder and returns a component context for the
					// running office. That context's service manager creates the Desktop, whose
					// XComponentLoader is the only result kept from this step.
					XComponentContext xLocalContext = BootstrapSocketConnector
							.bootstrap(oooExeFolder);
					xLocalServiceManager = xLocalContext.getServiceManager();
					Object desktop = xLocalServiceManager
							.createInstanceWithContext(
									"com.sun.star.frame.Desktop", xLocalContext);
					xCompLoader = (XComponentLoader) UnoRuntime.queryInterface(
							XComponentLoader.class, desktop);
				} catch (BootstrapException e)
				{
					// The folder from config.cfg or the search could not be used, so the same
					// search order runs again: standard folders, then a disk search, then the file
					// chooser.
					System.out.println("findet dass Adresse nicht stimmt!");
					oooExeFolder = "";
					for (int i = 0; i < STANDARDADRESSEN.length; i++)
					{
						if (new File(STANDARDADRESSEN[i]).exists())
						{
							oooExeFolder = STANDARDADRESSEN[i];
							break;
						}
					}
					if (oooExeFolder.equals(""))
					{
						WaitingDialog waiting = new WaitingDialog();
						waiting.start();
						field.setEnabled(false);
						synchronized (monitor)
						{
							getOpenOffice();
							try
							{
								while (openOfficePath == null && sucheLaeuft())
									monitor.wait(500);
							} catch (InterruptedException e1)
							{
								e1.printStackTrace();
							}
						}
						waiting.setWait(false);
						field.setEnabled(true);
						if (openOfficePath != null)
						{
							oooExeFolder = openOfficePath.getAbsolutePath()
									+ File.separator;
						} else
						{
							JOptionPane
									.showMessageDialog(
											null,
											"Konnte OpenOffice nicht finden. Bitte selbst Pfad ausw\u00ef\u00bf\u00bdhlen.",
											"Nachricht", JOptionPane.INFORMATION_MESSAGE);
							JFileChooser chooser = new JFileChooser();
							int choosen = chooser.showOpenDialog(null);
							if (choosen == JFileChooser.APPROVE_OPTION)
							{
								openOfficePath = chooser.getCurrentDirectory();
							} else
							{
								System.exit(0);
							}
							oooExeFolder = openOfficePath.getAbsolutePath() + File.separator;
						}
					}
					config = new File(file.getAbsolutePath() + File.separator
							+ "config.cfg");
					PrintWriter writer;
					try
					{
						// The old config lines are collected, each with Utilities.NEWLINE
						// appended, so they can be written back after the new folder.
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(new FileInputStream(config)));
						String line;
						// The old config lines are kept and the new folder is written before them,
						// so a later start checks it first.
						StringBuffer buff = new StringBuffer();
						while ((line = reader.readLine()) != null)
							buff.append(line + Utilities.NEWLINE);
						reader.close();
						writer = new PrintWriter(new OutputStreamWriter(
								new FileOutputStream(config)));
						// The file then holds the new folder, the old lines, and one blank line,
						// because println adds a separator after a buffer that already ends in
						// one. A blank line names no existing file and is skipped when read.
						writer.println(oooExeFolder);
						writer.println(buff.toString());
						writer.flush();
						writer.close();
						// This assigns the xLocalContext field, because the local variable of the
						// same name declared in the first try block is not in scope inside this
						// catch block.
						xLocalContext = BootstrapSocketConnector
								.bootstrap(oooExeFolder);
						xLocalServiceManager = xLocalContext.getServiceManager();
						Object desktop = xLocalServiceManager
								.createInstanceWithContext(
										"com.sun.star.frame.Desktop", xLocalContext);
						xCompLoader = (XComponentLoader) UnoRuntime
								.queryInterface(XComponentLoader.class, desktop);
					} catch (BootstrapException e1)
					{
						// On a second bootstrap failure the user is asked for a folder. Answering
						// No, closing the dialog or cancelling the chooser each end the program.
						int option = JOptionPane
								.showConfirmDialog(
										null,
										"Der angegebene oder gefundene Pfad: "
												+ oooExeFolder
												+ " ist leider falsch. Neuen ausw\u00ef\u00bf\u00bdhlen?",
										"Fehler", JOptionPane.YES_NO_OPTION,
										JOptionPane.ERROR_MESSAGE);
						if (option == JOptionPane.YES_OPTION)
						{
							JFileChooser chooser = new JFileChooser();
							int choosen = chooser.showOpenDialog(null);
							if (choosen == JFileChooser.APPROVE_OPTION)
							{
								openOfficePath = chooser.getCurrentDirectory();
								oooExeFolder = openOfficePath.getAbsolutePath()
										+ File.separator;
								// A folder chosen here overwrites config.cfg with that single
								// line, so earlier lines are dropped.
								config = new File(file.getAbsolutePath() + File.separator
										+ "config.cfg");
								try
								{
									if (!config.exists())
										config.createNewFile();
									writer = new PrintWriter(new OutputStreamWriter(
											new FileOutputStream(config)));
									writer.println(oooExeFolder);
									writer.flush();
									writer.close();
									// These are locals that shadow the fields, so from this third
									// attempt only xCompLoader is stored. A failure here is
									// reported and ends the program.
									XComponentContext xLocalContext = BootstrapSocketConnector
											.bootstrap(oooExeFolder);
									XMultiComponentFactory xLocalServiceManager = xLocalContext.getServiceManager();
									Object desktop = xLocalServiceManager
											.createInstanceWithContext(
													"com.sun.star.frame.Desktop",
													xLocalContext);
									xCompLoader = (XComponentLoader) UnoRuntime
											.queryInterface(XComponentLoader.class,
													desktop);
								} catch (BootstrapException lastEx)
								{
									JOptionPane
											.showMessageDialog(
													null,
													"Der angegebene Pfad stimmt leider immer noch nicht. Das Programm wird nun beendet",
													"Fehler", JOptionPane.ERROR_MESSAGE);
									System.exit(0);
								} catch (Exception lastE)
								{
									lastE.printStackTrace();
								}
							} else
							{
								System.exit(0);
							}
						} else
						{
							System.exit(0);
						}

					} catch (Exception ex)
					{
						ex.printStackTrace();
					}
				} catch (com.sun.star.uno.Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					openNewTextDocument();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				// The shared text and a single text cursor are taken from the freshly opened
				// document; the cursor starts at the document start, where the first append
				// inserts its text.
				XTextDocument xTextDocument = (XTextDocument) UnoRuntime
						.queryInterface(XTextDocument.class, xComponent);
				xText = xTextDocument.getText();
				xTextCursor = xText.createTextCursor();
				// The field is enabled only after xText and xTextCursor are set, which lets the
				// GUI issue document commands.
				field.setEnabled(true);
			}
		}.start();
	}

	/**
	 * Startverzeichnis wird gesucht
	 */
	private void getOpenOffice()
	{
		try
		{
			// One HelpList thread is started per file-system root, for example one for / on Unix
			// or one per drive letter on Windows. Each is added to helpLists before it starts, so
			// sucheLaeuft counts it at once.
			File[] roots = File.listRoots();
			for (int i = 0; i < roots.length; i++)
			{
				HelpList suche = new HelpList(roots[i]);
				helpLists.add(suche);
				suche.start();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Ob noch ein Suchthread laeuft
	 */
	private boolean sucheLaeuft()
	{
		// Returns true while any search thread is alive. A thread adds and starts its children
		// before its own loop ends, so the count does not reach zero while deeper directories
		// still wait to be searched.
		for (int i = 0; i < helpLists.size(); i++)
			if (helpLists.get(i).isAlive())
				return true;
		return false;
	}
	
	/**
	 * HelpList wird benoetigt um Verzeichnisse zu durchsuchen
	 * Diese Threads schalten sich frei, wenn ein Verzeichnis gefunden wird
	 */
	class HelpList extends Thread
	{
		/**
		 * volatile, so a setFound call from another thread is seen by this thread's loop condition
		 * without further locking.
		 */
		private volatile boolean found = false;
		private File file;

		public HelpList(File file)
		{
			this.file = file;
		}

		/*
		 * Wird ausgeführt (nur durch .start();)
		 */
		@Override
		public void run()
		{
			helpList(file);
		}

		/**
		 * Rekusiv wird das gesamte System nach der Startdatei gesucht
		 * @param file zu durchsuchendes verzeichnis
		 */
		private void helpList(File file)
		{
			// found is checked before each entry at every recursion level, so after a hit anywhere
			// the whole recursion unwinds once the entries currently being handled are done.
			String[] files = file.list();
			//man muss hier prüfen, dass files nicht null ist
			if (files != null)
				for (int i = 0; i < files.length && !found; i++)
				{
					// A directory named "OpenOffice.org.app" counts as a hit by name alone, before
					// the directory tests, so the search does not descend into it.
					if (files[i].equals("OpenOffice.org.app"))
					{
						openOfficePath = new File(file.getAbsolutePath()
								+ File.separator + files[i] + File.separator + "Contents" + File.separator
								+ "program" + File.separator);
						// Every listed search thread, this one's root thread among them, stops
						// after the first hit.
						for (int k = 0; k < helpLists.size(); k++)
							helpLists.get(k).setFound(true);
						synchronized (monitor)
						{
							monitor.notifyAll();
						}
					} else if (new File(file.getAbsolutePath() + File.separator
							+ files[i]).isDirectory()
							&& isRoot(file))
					{
						// Only directories directly below a root get their own thread, so a
						// machine with one root and ten top-level folders runs eleven search
						// threads.
						HelpList suche = new HelpList(new File(file.getAbsolutePath()
								+ File.separator + files[i] + File.separator));
						helpLists.add(suche);
						suche.start();
					} else if (new File(file.getAbsolutePath() + File.separator
							+ files[i]).isDirectory())
						helpList(new File(file.getAbsolutePath() + File.separator
								+ files[i] + File.separator));
					else if (files[i].equals("soffice.bin"))
					{
						// The folder reported is the one that contains soffice.bin, with a
						// trailing separator. This test is reached only for entries that are not
						// directories.
						openOfficePath = new File(file.getAbsolutePath()
								+ File.separator);
						for (int k = 0; k < helpLists.size(); k++)
							helpLists.get(k).setFound(true);
						synchronized (monitor)
						{
							monitor.notifyAll();
						}
					}

				}
		}

		public void setFound(boolean found)
		{
			this.found = found;
		}

		/**
		 * Compares the absolute path with every file-system root; on Unix only "/" matches, so
		 * only the root thread spawns children.
		 */
		private boolean isRoot(File other)
		{
			File[] roots = File.listRoots();
			for (int i = 0; i < roots.length; i++)
			{
				if (roots[i].getAbsolutePath().equals(other.getAbsolutePath()))
					return true;
			}
			return false;
		}
	}

	/**
	 * Ein neues Dokument im LibreOffice wird geoeffnet
	 * @throws Exception
	 */
	private void openNewTextDocument() throws Exception
	{
		// Leeres Writer Dokument oeffnen
		PropertyValue pPropValues[] = new PropertyValue[2];
		// Visible=true makes the new document window show on screen.
		pPropValues[0] = new PropertyValue();
		pPropValues[0].Name = "Visible";
		pPropValues[0].Value = new Boolean(true);

		// The "private:factory/swriter" URL with the "_blank" target makes the loader open a new,
		// empty Writer document in a new frame.
		xComponent = xCompLoader.loadComponentFromURL("private:factory/swriter",
				"_blank", 0, pPropValues);
		// Registering this object makes the office call disposing when the document is disposed or
		// closed, and disposing decides whether the program ends.
		xComponent.addEventListener(this);
		// Model, controller, frame and container window are fetched in this order, because each is
		// reached only through the one before it.
		xModel = (XModel) UnoRuntime.queryInterface(XModel.class, xComponent);
		xController = xModel.getCurrentController();
		XFrame xFrame = xController.getFrame();
		xWindow = xFrame.getContainerWindow();
		// A fresh office profile opens the window maximized, and a maximized window keeps its place.
		((XTopWindow2) UnoRuntime.queryInterface(XTopWindow2.class, xWindow)).setIsMaximized(false);
		//vier Werte werden gesetzt, um das Object und das Tolg-Fenster passend hinzulegen
		int[] x = field.getTotalWidth();
		// Polls every 50 ms until the first two values from getTotalWidth are both nonzero. The
		// loop has no time limit, so the document window is not placed until the field reports its
		// widths.
		while (x[0] == 0 || x[1] == 0)
		{
			Thread.sleep(50);
			x = field.getTotalWidth();
		}
		// Worked numbers: a 1920×1080 screen, widths 400 and 200, left margin 10, top margin 20
		// and bottom margin 40 give x = 610, y = 20, width 1310 and height 1020.
		int hoehe = Toolkit.getDefaultToolkit().getScreenSize().height - field.getBottomMargin() - field.getTopMargin();
		int weite = Toolkit.getDefaultToolkit().getScreenSize().width - x[0] - x[1] - field.getLeftMargin();
		xWindow.setPosSize(x[0] + x[1] + field.getLeftMargin(),
				field.getTopMargin(), weite, hoehe,
				PosSize.POSSIZE);
		// The Y that the window reports after the first call is subtracted from the height in a
		// second call; with the numbers above and a reported Y of 20, the height becomes 1000.
		Rectangle r = xWindow.getPosSize();
		xWindow.setPosSize(x[0] + x[1] + field.getLeftMargin(),
				field.getTopMargin(), weite, hoehe - r.Y,
				PosSize.POSSIZE);

		XViewSettingsSupplier xViewSetting = (XViewSettingsSupplier) UnoRuntime
				.queryInterface(XViewSettingsSupplier.class, xController);
		XPropertySet viewProperties = xViewSetting.getViewSettings();
		viewProperties.setPropertyValue("ZoomType", (short) 4);
		// The document window is disabled for input, so the text changes only through this class's
		// methods, which keeps the model lists and the paragraphs in step.
		xWindow.setEnable(false);
		// Non-printing characters, paragraph marks and spaces are shown, so that padding spaces
		// from insert and empty paragraphs are visible.
		viewProperties.setPropertyValue("ShowNonprintingCharacters", true);
		viewProperties.setPropertyValue("ShowParaBreaks", true);
		viewProperties.setPropertyValue("ShowSpaces", true);
	}

	/**
	 * Das angegebene Zeichen wird eingefuegt basierend auf die vorhandenen Stil des Cursors. Zudem wird der Liste
	 * hinzugefuegt, sofern Bezeichner eindeutig ist.
	 */
	@Override
	public boolean append(Zeichen zeichen)
	{
		// A new character takes over every character property of the shared cursor, which sits at
		// the document end after the last append. Its symbol is not inserted here.
		if(!sameBezeichner(zeichen))
		{
			XPropertySet cursorProps = (XPropertySet) UnoRuntime
				.queryInterface(XPropertySet.class, xTextCursor);
			try
			{
				String font = (String) cursorProps.getPropertyValue("CharFontName");
				zeichen.setFont(font);
				zeichen.setColor((Integer) cursorProps.getPropertyValue("CharColor"));
				zeichen.setHeight((Float) cursorProps.getPropertyValue("CharHeight"));
				zeichen.setSlant((FontSlant) cursorProps.getPropertyValue("CharPosture"));
				zeichen.setUnderline((Short) cursorProps.getPropertyValue("CharUnderline"));
				zeichen.setStrikeout((Short) cursorProps.getPropertyValue("CharStrikeout"));
				zeichen.setWeight((Float) cursorProps.getPropertyValue("CharWeight"));
				zeichen.setLinePosition((Short) cursorProps.getPropertyValue("CharEscapement"));
				zeichen.setSchatten((Boolean) cursorProps.getPropertyValue("CharShadowed"));
				zeichen.setKontur((Boolean) cursorProps.getPropertyValue("CharContoured"));
				zeichen.setFlash((Boolean) cursorProps.getPropertyValue("CharFlash"));
			} catch (UnknownPropertyException e){e.printStackTrace();
			} catch (WrappedTargetException e){e.printStackTrace();
			}
			// The character is stored without a parent, so later setters change only the model
			// until insert places it in a paragraph.
			zeichenListe.add(zeichen);
			field.setZeichenInformation(zeichenListe);
			return true;
		}else return false;
	}

	/**
	 * Bestimmt die Position des Absatzes anhand eines AbsatzObjektes
	 * 
	 * @param parent
	 *            Der Absatz, wessen Position gefragt ist
	 * @return -1, wenn absatz nicht existiert, ansonsten die Position
	 */
	private int getAbsatzPosition(Absatz parent)
	{
		// Returns the list index of the first paragraph whose name matches, or -1 if none does.
		// Callers use the index as the number of gotoNextParagraph steps.
		for (int i = 0; i < absaetze.size(); i++)
		{
			if (absaetze.get(i).getBezeichner().equals(parent.getBezeichner()))
				return i;
		}
		return -1;
	}
	
	/**
	 * Liefert zu einem Bezeichner (Name) ein Absatzobjekt
	 */
	@Override
	public Absatz getAbsatz(String bezeichner)
	{
		for (int i = 0; i < absaetze.size(); i++)
		{
			if (absaetze.get(i).getBezeichner().equals(bezeichner))
				return absaetze.get(i);
		}
		return null;
	}

	/**
	 * Fuegt ein Zeichen anhand des bezeichners ein. Im Dokument und in eventuelles Absatzobjekt
	 */
	@Override
	public String insert(String bez, String what, String where)
	{
		// Order of steps: resolve the paragraph and the character by name, turn the 1-based where
		// into an index, walk to the paragraph, insert the text, select the new character, apply
		// the stored format, and finally record it in the Absatz.
		Absatz absatzMom = getAbsatz(bez);
		if (absatzMom == null)
			return "Den Absatz mit Namen " + bez + " gibt es nicht!";
		else
		{
			int absatzPosition = getAbsatzPosition(absatzMom);
			Zeichen zeichenMom = getZeichen(what);
			if (zeichenMom == null)
				return "Das Zeichen mit Namen " + what + " gibt es nicht!";
			else
			{
				// where is 1-based and parsed as a short. For example, "1" gives 0, while "0"
				// gives -1 and is rejected just below. A non-numeric value, or one above 32767,
				// throws NumberFormatException, which this method does not catch.
				short zeichenPosition = (short) (Short.parseShort(where) - 1);
				if (zeichenPosition < 0)
					return "An der Stelle " + where
							+ " kann kein Zeichen eingefügt werden!";
				else
				{
					// The same Zeichen object is reused, so inserting a named character again
					// moves its parent and position to the latest insertion, and later setters act
					// on that spot.
					zeichenMom.setParent(absatzMom);
					zeichenMom.setPosition(zeichenPosition);
					// Absatz wird gesucht
					XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
							.queryInterface(XParagraphCursor.class, xText
									.createTextCursor());
					xParagraphCursor.gotoStart(false);
					// For example, paragraph index 2 takes two gotoNextParagraph steps from the
					// document start and lands on the third paragraph.
					while (absatzPosition > 0)
					{
						xParagraphCursor.gotoNextParagraph(false);
						absatzPosition--;
					}
					XTextCursor xZeichenCursor = (XTextCursor) UnoRuntime
							.queryInterface(XTextCursor.class, xParagraphCursor);

					// Worked case: a paragraph with 3 characters and where "6" gives index 5. The
					// cursor moves 3 to the paragraph end, and toAdd is two spaces (for i = 3 and
					// 4) plus the character, so the character lands at index 5. For where "4" the
					// else branch inserts it right at the end.
					if (zeichenPosition > absatzMom.getZeichenkette().size())
					{
						// Luecke bis zur Position wird mit Leerzeichen aufgefuellt
						xZeichenCursor.goRight(
								(short) absatzMom.getZeichenkette().size(), false);
						String toAdd = "";
						for (int i = absatzMom.getZeichenkette().size(); i < zeichenPosition; i++)
							toAdd += " ";
						toAdd += zeichenMom.getCharacter();
						xText.insertString(xZeichenCursor, toAdd, false);
					} else
					{
						xZeichenCursor.goRight(zeichenPosition, false);
						xText.insertString(xZeichenCursor,
								zeichenMom.getCharacter() + "", false);
					}
					// After insertString the cursor sits just past the new text, so going one left
					// with expand=true selects exactly the inserted character and not the padding
					// spaces.
					xZeichenCursor.goLeft((short) 1, true);
					XPropertySet xZeichenProps = (XPropertySet) UnoRuntime
							.queryInterface(XPropertySet.class, xZeichenCursor);
					try
					{
						// The UNO properties read in append(Zeichen) are written back here one by
						// one, from the values now stored in the Zeichen.
						xZeichenProps.setPropertyValue("CharFontName",
								zeichenMom.getFont());
						xZeichenProps.setPropertyValue("CharColor",
								zeichenMom.getColor() == Utilities.OOBLACK ? Utilities.OOBLACK : zeichenMom.getColor() & 0xFFFFFF);
						xZeichenProps.setPropertyValue("CharHeight",
								zeichenMom.getHeight());
						xZeichenProps.setPropertyValue("CharPosture",
								zeichenMom.getSlant());
						xZeichenProps.setPropertyValue("CharUnderline",
								zeichenMom.getUnderline());
						xZeichenProps.setPropertyValue("CharStrikeout",
								zeichenMom.getStrikeout());
						xZeichenProps.setPropertyValue("CharWeight",
								zeichenMom.getWeight());
						xZeichenProps.setPropertyValue("CharEscapement",
								zeichenMom.getLinePosition());
						xZeichenProps.setPropertyValue("CharShadowed",
								zeichenMom.isSchatten());
						xZeichenProps.setPropertyValue("CharContoured",
								zeichenMom.isKontur());
						xZeichenProps.setPropertyValue("CharFlash",
								zeichenMom.isFlash());
						// The escapement height is 100 percent for normal text and 50 percent for
						// raised or lowered text, the same pairs that positionSetzen writes.
						if (zeichenMom.getLinePosition() == 0)
							xZeichenProps.setPropertyValue("CharEscapementHeight",
									(byte) 100);
						else
							xZeichenProps.setPropertyValue("CharEscapementHeight",
									(byte) 50);
					} catch (Exception e)
					{
						e.printStackTrace();
						return "Ein unerwarteter Fehler ist aufgetreten!";
					}
					// An exception while setting properties returns before this step, in which
					// case the character is in the document but not in the Absatz's list.
					absatzMom.insertZeichen(zeichenMom, zeichenPosition);
					field.setInformation(absaetze);
					return Utilities.NOERROR;
				}
			}
		}
	}
	
	/**
	 * Liefert das Zeichenobjekt zu einen Bezeichner
	 */
	@Override
	public Zeichen getZeichen(String what)
	{
		// Linear search by name that returns the first match or null; "temp" is found like any
		// other name.
		for (int i = 0; i < zeichenListe.size(); i++)
		{
			if (zeichenListe.get(i).getBezeichner().equals(what))
				return zeichenListe.get(i);
		}
		return null;
	}
	
	/**
	 * Setzt die Ausrichtung
	 */
	@Override
	public boolean ausrichtungSetzen(String bez, String wert)
	{
		Absatz mom = getAbsatz(bez);
		if (mom == null) return false;
		else
		{
			//Suche nach Absatz
			int absatzPosition = getAbsatzPosition(mom);
			// Each paragraph setter walks its own new cursor to the paragraph, so the shared
			// append cursor keeps its place at the document end.
			XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
					.queryInterface(XParagraphCursor.class, xText
							.createTextCursor());
			xParagraphCursor.gotoStart(false);
			while (absatzPosition > 0)
			{
				xParagraphCursor.gotoNextParagraph(false);
				absatzPosition--;
			}
			XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
					XPropertySet.class, xParagraphCursor);
			try
			{
				// Only the four keywords LINKS, RECHTS, ZENTRIERT and BLOCK change the paragraph.
				// Any other value still returns true and refreshes the field.
				if (wert.equals("LINKS"))
				{
					cursorProps.setPropertyValue("ParaAdjust",
							ParagraphAdjust.LEFT);
					mom.setAusrichtung("Links");
				}
				else if (wert.equals("RECHTS"))
				{
					cursorProps.setPropertyValue("ParaAdjust",
							ParagraphAdjust.RIGHT);
					mom.setAusrichtung("Rechts");
				}
				else if (wert.equals("ZENTRIERT"))
				{
					cursorProps.setPropertyValue("ParaAdjust",
							ParagraphAdjust.CENTER);
					mom.setAusrichtung("Zentriert");
				}
				else if (wert.equals("BLOCK"))
				{
					cursorProps.setPropertyValue("ParaAdjust",
							ParagraphAdjust.BLOCK);
					mom.setAusrichtung("Block");
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			field.setInformation(absaetze);
			return true;
		}
	}

	/**
	 * Setzt den Abstand vor dem Absatz
	 */
	@Override
	public boolean abstandVorSetzen(String bez, String wert)
	{
		Absatz mom = getAbsatz(bez);
		if (mom == null) return false;
		else
		{
			//Suche nach Absatz
			int absatzPosition = getAbsatzPosition(mom);
			XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
					.queryInterface(XParagraphCursor.class, xText
							.createTextCursor());
			xParagraphCursor.gotoStart(false);
			while (absatzPosition > 0)
			{
				xParagraphCursor.gotoNextParagraph(false);
				absatzPosition--;
			}
			XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
					XPropertySet.class, xParagraphCursor);
			try
			{
				// Writer paragraph margins are in 1/100 mm, so "5" becomes 500, that is 5 mm, and
				// the model stores the scaled 500. A non-numeric value is caught by the general
				// catch, and the method still returns true.
				int argument = Integer.parseInt(wert);
				argument = argument * 100;
				cursorProps.setPropertyValue("ParaTopMargin", new Integer(
						argument));
				mom.setAbstandVor(argument);
			} catch (IllegalArgumentException il)
			{
				il.printStackTrace();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			field.setInformation(absaetze);
			return true;
		}
	}
	
	/**
	 * Setzt den Abstand nach den Absatz
	 */
	@Override
	public boolean abstandNachSetzen(String bez, String wert)
	{
		Absatz mom = getAbsatz(bez);
		if (mom == null) return false;
		else
		{
			//Suche nach Absatz
			int absatzPosition = getAbsatzPosition(mom);
			XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
					.queryInterface(XParagraphCursor.class, xText
							.createTextCursor());
			xParagraphCursor.gotoStart(false);
			while (absatzPosition > 0)
			{
				xParagraphCursor.gotoNextParagraph(false);
				absatzPosition--;
			}
			XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
					XPropertySet.class, xParagraphCursor);
			try
			{
				// Same scaling as for the space above: "3" is stored and set as 300, that is 3 mm
				// below the paragraph.
				int argument = Integer.parseInt(wert);
				argument = argument * 100;
				cursorProps.setPropertyValue("ParaBottomMargin", new Integer(argument));
				mom.setAbstandNach(argument);
			} catch (IllegalArgumentException il)
			{
				il.printStackTrace();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			field.setInformation(absaetze);
			return true;
		}
	}

	/**
	 * Setzt den Zeilenabstand
	 */
	@Override
	public boolean zeilenabstandSetzen(String bez, String wert)
	{
		Absatz mom = getAbsatz(bez);
		if (mom == null) return false;
		else
		{
			//Suche nach Absatz
			int absatzPosition = getAbsatzPosition(mom);
			XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
					.queryInterface(XParagraphCursor.class, xText
							.createTextCursor());
			xParagraphCursor.gotoStart(false);
			while (absatzPosition > 0)
			{
				xParagraphCursor.gotoNextParagraph(false);
				absatzPosition--;
			}
			XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
					XPropertySet.class, xParagraphCursor);
			try
			{
				// In PROP mode the height is a percentage of single spacing, so "150" gives one
				// and a half line spacing. Unlike the margins, the value is stored unscaled.
				short argument = Short.parseShort(wert);
				LineSpacing spacing = new LineSpacing();
				spacing.Mode = com.sun.star.style.LineSpacingMode.PROP;
				spacing.Height = argument;
				cursorProps.setPropertyValue("ParaLineSpacing", spacing);
				mom.setZeilenabstand(argument);
			} catch (IllegalArgumentException il)
			{
				il.printStackTrace();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			field.setInformation(absaetze);
			return true;
		}
	}

	/**
	 * Setzt den Abstand links
	 */
	@Override
	public boolean abstandLinksSetzen(String bez, String wert)
	{
		Absatz mom = getAbsatz(bez);
		if (mom == null) return false;
		else
		{
			//Suche nach Absatz
			int absatzPosition = getAbsatzPosition(mom);
			XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
					.queryInterface(XParagraphCursor.class, xText
							.createTextCursor());
			xParagraphCursor.gotoStart(false);
			while (absatzPosition > 0)
			{
				xParagraphCursor.gotoNextParagraph(false);
				absatzPosition--;
			}
			XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
					XPropertySet.class, xParagraphCursor);
			try
			{
				// Left indent in 1/100 mm after multiplying by 100, for example "2" gives 200,
				// that is 2 mm.
				int argument = Integer.parseInt(wert);
				argument = argument * 100;
				cursorProps.setPropertyValue("ParaLeftMargin", new Integer(argument));
				mom.setAbstandLinks(argument);
			} catch (IllegalArgumentException il)
			{
				il.printStackTrace();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			field.setInformation(absaetze);
			return true;
		}
	}

	/**
	 * Setzt den Abstand rechts
	 */
	@Override
	public boolean abstandRechtsSetzen(String bez, String wert)
	{
		Absatz mom = getAbsatz(bez);
		if (mom == null) return false;
		else
		{
			//Suche nach Absatz
			int absatzPosition = getAbsatzPosition(mom);
			XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
					.queryInterface(XParagraphCursor.class, xText
							.createTextCursor());
			xParagraphCursor.gotoStart(false);
			while (absatzPosition > 0)
			{
				xParagraphCursor.gotoNextParagraph(false);
				absatzPosition--;
			}
			XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
					XPropertySet.class, xParagraphCursor);
			try
			{
				// Right indent, scaled the same way: "2" gives 200, that is 2 mm.
				int argument = Integer.parseInt(wert);
				argument = argument * 100;
				cursorProps.setPropertyValue("ParaRightMargin", new Integer(argument));
				mom.setAbstandRechts(argument);
			} catch (IllegalArgumentException il)
			{
				il.printStackTrace();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			field.setInformation(absaetze);
			return true;
		}
	}
	
	/**
	 * Setzt den Einzug der ersten Zeile
	 */
	@Override
	public boolean einzugErsteZeileSetzen(String bez, String wert)
	{
		Absatz mom = getAbsatz(bez);
		if(mom == null) return false;
		else
		{
			//Suche nach Absatz
			int absatzPosition = getAbsatzPosition(mom);
			XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
					.queryInterface(XParagraphCursor.class, xText
							.createTextCursor());
			xParagraphCursor.gotoStart(false);
			while (absatzPosition > 0)
			{
				xParagraphCursor.gotoNextParagraph(false);
				absatzPosition--;
			}
			XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
					XPropertySet.class, xParagraphCursor);
			try
			{
				// First-line indent, relative to the left indent. A negative value such as "-5"
				// gives -500, a hanging first line.
				int argument = Integer.parseInt(wert);
				argument = argument * 100;
				cursorProps.setPropertyValue("ParaFirstLineIndent", new Integer(argument));
				mom.setEinzugErsteZeile(argument);
			} catch (IllegalArgumentException il)
			{
				il.printStackTrace();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			field.setInformation(absaetze);
			return true;
		}
	}

	/**
	 * Ein Absatz wird mit seinen Zeichen aus dem Dokument geloescht
	 * Liefert false, wenn der Absatz nicht existiert
	 */
	@Override
	public boolean absatzLoeschen(String bez)
	{
		Absatz mom = getAbsatz(bez);
		if(mom == null) return false;
		else
		{
			// The index is taken before the Absatz is removed from the model; it then picks the
			// matching Writer paragraph below.
			int index = getAbsatzPosition(mom);
			absaetze.remove(index);
			XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
					.queryInterface(XParagraphCursor.class, xText
							.createTextCursor());
			xParagraphCursor.gotoStart(false);
			// The paragraph is found through the text's element enumeration, which yields
			// paragraphs and tables. For example, index 1 over [P0, table, P1] takes P0 (index 0),
			// then the table (no change), then P1 (index -1), and stops with P1.
			XEnumerationAccess xEnumerationAccess = (XEnumerationAccess) UnoRuntime
					.queryInterface(XEnumerationAccess.class, xText);
			XEnumeration xParagraphEnumeration = xEnumerationAccess
					.createEnumeration();
			Object o1 = null;
			// Takes elements until index+1 paragraphs are counted, so o1 ends as the paragraph at
			// that index, counting from 0; tables are elements too and are not counted.
			while (index >= 0)
			{
				try
				{
					o1 = xParagraphEnumeration.nextElement();
				} catch (NoSuchElementException e)
				{
					e.printStackTrace();
				} catch (WrappedTargetException e)
				{
					e.printStackTrace();
				}
				if (UnoRuntime.queryInterface(XTextTable.class, o1) == null)
					index--;
			}
			XTextContent xTextElement = (XTextContent) UnoRuntime.queryInterface(
					XTextContent.class, o1);
			// Disposing the paragraph removes it from the text. Characters that referred to it
			// lose their parent, so they are no longer placed in the document.
			xTextElement.dispose();
			// Matching is by object identity. The characters keep their stored position values.
			for (int i = 0; i < zeichenListe.size(); i++)
				if (zeichenListe.get(i).getParent() == mom)
					zeichenListe.get(i).setParent(null);
			field.setInformation(absaetze);
			return true;
		}
	}

	/**
	 * Ein Zeichen wird aus dem Dokument geloescht und aus der Zeichenkette des Absatzes entfernt
	 */
	@Override
	public boolean removeZeichen(String bez, String wert)
	{
		Absatz mom = getAbsatz(bez);
		if (mom == null) return false;
		int absatzPosition = getAbsatzPosition(mom);
		// wert is 1-based.
		int zeichenPosition = Integer.parseInt(wert) - 1;
		// Worked case: for a paragraph of 3 characters, wert "3" gives index 2 and is accepted,
		// while "4" gives 3 and "0" gives -1 and are rejected with false.
		if (zeichenPosition < 0 || mom.getZeichenkette().size() <= zeichenPosition)
			return false;
		else
		{
			// Only the Absatz's own character list shrinks; named Zeichen objects after this
			// position keep their stored position values.
			mom.getZeichenkette().remove(zeichenPosition);

			// Absatz wird gesucht
			XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
					.queryInterface(XParagraphCursor.class, xText
							.createTextCursor());
			xParagraphCursor.gotoStart(false);
			while (absatzPosition > 0)
			{
				xParagraphCursor.gotoNextParagraph(false);
				absatzPosition--;
			}
			XTextCursor zeichenCursor = (XTextCursor) UnoRuntime.queryInterface(
					XTextCursor.class, xParagraphCursor);
			// The cursor moves to the character, selects one character, and replacing the
			// selection with "" deletes it.
			zeichenCursor.goRight((short) zeichenPosition, false);
			zeichenCursor.goRight((short) 1, true);
			xText.insertString(zeichenCursor, "", true);
			field.setInformation(absaetze);
			return true;
		}
	}
	
	/**
	 * Fuegt ein Zeichen anahnd der absatzBez in das Zeichenobjekt
	 * 
	 */
	@Override
	public String zeichenFromAbsatz(String zeichenBez, String absatzBez, String wert)
	{
		Absatz mom = getAbsatz(absatzBez);
		if(mom != null)
		{
			// wert is a 1-based position; a non-numeric value throws NumberFormatException, which
			// this method does not catch.
			if (Integer.parseInt(wert) <= 0) return wert + " ist keine positive Zahl. Die Nummerierung beginnt bei 1!";
			else
			{
				if ((Integer.parseInt(wert) - 1) >= mom.getZeichenkette().size()) return "Es gibt kein Zeichen an der " + wert + " Stelle!";
				else
				{
					// The symbol comes from the model's character list, while its formatting is
					// read below from the document at the same spot. Both must agree for the copy
					// to be right.
					char symbol = mom.getZeichenkette().get(Integer.parseInt(wert) - 1);
					int absatzPosition = getAbsatzPosition(mom);
					
					Zeichen zeichen = new Zeichen(symbol, zeichenBez);
					zeichen.setParent(mom);
					zeichen.setPosition(Integer.parseInt(wert) - 1);
					//Suche nach Absatz im Writer
					int zeichenPosition = Integer.parseInt(wert) - 1;
					XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
					.queryInterface(XParagraphCursor.class, xText.createTextCursor());
					xParagraphCursor.gotoStart(false);
					while (absatzPosition > 0)
					{
						xParagraphCursor.gotoNextParagraph(false);
						absatzPosition--;
					}
					XTextCursor zeichenCursor = (XTextCursor) UnoRuntime.queryInterface(
							XTextCursor.class, xParagraphCursor);
					zeichenCursor.goRight((short) zeichenPosition, false);
					zeichenCursor.goRight((short) 1, true);
					XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
							XPropertySet.class, zeichenCursor);
					try
					{
						String font = (String) cursorProps.getPropertyValue("CharFontName");
						zeichen.setFont(font);
						zeichen.setColor((Integer) cursorProps.getPropertyValue("CharColor"));
						zeichen.setHeight((Float) cursorProps.getPropertyValue("CharHeight"));
						zeichen.setSlant((FontSlant) cursorProps.getPropertyValue("CharPosture"));
						zeichen.setUnderline((Short) cursorProps.getPropertyValue("CharUnderline"));
						zeichen.setStrikeout((Short) cursorProps.getPropertyValue("CharStrikeout"));
						zeichen.setWeight((Float) cursorProps.getPropertyValue("CharWeight"));
						zeichen.setLinePosition((Short) cursorProps.getPropertyValue("CharEscapement"));
						zeichen.setSchatten((Boolean) cursorProps.getPropertyValue("CharShadowed"));
						zeichen.setKontur((Boolean) cursorProps.getPropertyValue("CharContoured"));
						zeichen.setFlash((Boolean) cursorProps.getPropertyValue("CharFlash"));
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					// The name is checked only after the Zeichen is built. On a duplicate the new
					// object is dropped and an error text is returned.
					if(sameBezeichner(zeichen) == false)
					{
						zeichenListe.add(zeichen);
						field.setZeichenInformation(zeichenListe);
						return Utilities.NOERROR;
					}else return "Es gibt bereits ein Textobjekt mit Namen: " + zeichenBez + "!";
				}
			}
		}else return "Es gibt keinen Absatz mit Namen: " + absatzBez + "!";
		
	}

	/**
	 * Holt die Informationen einen aus dem Dokuemnt uebernommenen Zeichens
	 */
	@Override
	public Zeichen zeichenPrintInfo(String absatzBez, String wert)
	{
		// There are no checks here, so callers must pass an existing paragraph name and a 1-based
		// position within it. The result uses wert as its name and is never added to zeichenListe.
		Absatz mom = getAbsatz(absatzBez);
		char symbol = mom.getZeichenkette().get(Integer.parseInt(wert) - 1);
		int absatzPosition = getAbsatzPosition(mom);

		Zeichen zeichen = new Zeichen(symbol, wert + "");
		zeichen.setParent(mom);
		zeichen.setPosition(Integer.parseInt(wert) - 1);
		int zeichenPosition = Integer.parseInt(wert) - 1;

		// Suche nach Absatz im Writer
		XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
				.queryInterface(XParagraphCursor.class, xText.createTextCursor());
		xParagraphCursor.gotoStart(false);
		while (absatzPosition > 0)
		{
			xParagraphCursor.gotoNextParagraph(false);
			absatzPosition--;
		}
		XTextCursor zeichenCursor = (XTextCursor) UnoRuntime.queryInterface(
				XTextCursor.class, xParagraphCursor);
		zeichenCursor.goRight((short) zeichenPosition, false);
		zeichenCursor.goRight((short) 1, true);
		XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
				XPropertySet.class, zeichenCursor);
		try
		{
			String font = (String) cursorProps.getPropertyValue("CharFontName");
			zeichen.setFont(font);
			zeichen.setColor((Integer) cursorProps.getPropertyValue("CharColor"));
			zeichen.setHeight((Float) cursorProps.getPropertyValue("CharHeight"));
			zeichen.setSlant((FontSlant) cursorProps.getPropertyValue("CharPosture"));
			zeichen.setUnderline((Short) cursorProps.getPropertyValue("CharUnderline"));
			zeichen.setStrikeout((Short) cursorProps.getPropertyValue("CharStrikeout"));
			zeichen.setWeight((Float) cursorProps.getPropertyValue("CharWeight"));
			zeichen.setLinePosition((Short) cursorProps.getPropertyValue("CharEscapement"));
			zeichen.setSchatten((Boolean) cursorProps.getPropertyValue("CharShadowed"));
			zeichen.setKontur((Boolean) cursorProps.getPropertyValue("CharContoured"));
			zeichen.setFlash((Boolean) cursorProps.getPropertyValue("CharFlash"));
		} catch (UnknownPropertyException e)
		{
			e.printStackTrace();
		} catch (WrappedTargetException e)
		{
			e.printStackTrace();
		}
		return zeichen;
	}

	/**
	 * Setzt ob Zeichen fett ist
	 */
	@Override
	public boolean fettSetzen(String bez, String wert)
	{
		Zeichen mom = getZeichen(bez);
		if(mom == null) return false;
		else
		{
			// The character setters share one scheme. With a parent, they walk to the paragraph,
			// move to the stored position, select one character and set the UNO property, then
			// update the model. Without a parent only the Zeichen changes, and insert applies it
			// later.
			int zeichenPosition = mom.getPosition();
			Absatz parent = mom.getParent();
			
			if (parent != null)
			{
				// Absatz wird gesucht
				int absatzPosition = getAbsatzPosition(parent);
				XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
						.queryInterface(XParagraphCursor.class, xText
								.createTextCursor());
				xParagraphCursor.gotoStart(false);
				while (absatzPosition > 0)
				{
					xParagraphCursor.gotoNextParagraph(false);
					absatzPosition--;
				}
				XTextCursor zeichenCursor = (XTextCursor) UnoRuntime.queryInterface(
						XTextCursor.class, xParagraphCursor);
				zeichenCursor.goRight((short) zeichenPosition, false);
				// cursorProps is taken before the selection is extended, but it is the same
				// cursor, so the property applies to the one-character selection made on the next
				// line.
				XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
						XPropertySet.class, zeichenCursor);
				zeichenCursor.goRight((short) 1, true);
				// With a parent, values other than JA and NEIN change nothing; without a parent,
				// any value other than JA sets normal weight.
				if (wert.equals("JA"))
				{
					try
					{
						cursorProps.setPropertyValue("CharWeight",
								FontWeight.BOLD);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setWeight(FontWeight.BOLD);
				}
				else if (wert.equals("NEIN"))
				{
					try
					{
						cursorProps.setPropertyValue("CharWeight",
								FontWeight.NORMAL);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setWeight(FontWeight.NORMAL);
				}
			}else
			{
				if (wert.equals("JA"))mom.setWeight(FontWeight.BOLD);
				else mom.setWeight(FontWeight.NORMAL);
			}
			field.setZeichenInformation(zeichenListe);
			return true;
		}
	}

	/**
	 * Setzt die Schriftgroesse
	 */
	@Override
	public boolean schriftGroesseSetzen(String bez, String wert)
	{
		Zeichen mom = getZeichen(bez);
		if(mom == null) return false;
		else
		{
			int zeichenPosition = mom.getPosition();
			Absatz parent = mom.getParent();
			if(parent != null)
			{
				//Suche nach Absatz
				int absatzPosition = getAbsatzPosition(parent);
				XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime.
							queryInterface(XParagraphCursor.class, xText.createTextCursor());
				xParagraphCursor.gotoStart(false);
				while (absatzPosition > 0)
				{
					xParagraphCursor.gotoNextParagraph(false);
					absatzPosition--;
				}
				XTextCursor zeichenCursor = (XTextCursor) UnoRuntime.queryInterface(
						XTextCursor.class, xParagraphCursor);
				zeichenCursor.goRight((short) zeichenPosition, false);
				XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
						XPropertySet.class, zeichenCursor);
				zeichenCursor.goRight((short) 1, true);
				try
				{
					// The size is parsed as a float, for example "12.5". A non-numeric value
					// throws NumberFormatException, which is not caught here.
					cursorProps.setPropertyValue("CharHeight", Float.parseFloat(wert));
				} catch (UnknownPropertyException e)
				{
					e.printStackTrace();
				} catch (PropertyVetoException e)
				{
					e.printStackTrace();
				} catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				} catch (WrappedTargetException e)
				{
					e.printStackTrace();
				}
				mom.setHeight(Float.parseFloat(wert));
			}else mom.setHeight(Float.parseFloat(wert));
			field.setZeichenInformation(zeichenListe);
			return true;
		}
	}

	/**
	 * Setzt den Stil der Unterstrichung
	 */
	@Override
	public boolean unterstrichenSetzen(String bez, String wert)
	{
		Zeichen mom = getZeichen(bez);
		if(mom == null) return false;
		else
		{
			int zeichenPosition = mom.getPosition();
			Absatz parent = mom.getParent();
			if (parent != null)
			{
				// Absatz wird gesucht
				int absatzPosition = getAbsatzPosition(parent);
				XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
						.queryInterface(XParagraphCursor.class, xText
								.createTextCursor());
				xParagraphCursor.gotoStart(false);
				while (absatzPosition > 0)
				{
					xParagraphCursor.gotoNextParagraph(false);
					absatzPosition--;
				}
				XTextCursor zeichenCursor = (XTextCursor) UnoRuntime.queryInterface(
						XTextCursor.class, xParagraphCursor);
				zeichenCursor.goRight((short) zeichenPosition, false);
				XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
						XPropertySet.class, zeichenCursor);
				zeichenCursor.goRight((short) 1, true);
				// NICHT, EINFACH, DOPPELT and PUNKTIERT map to the FontUnderline constants; any
				// other value leaves both the document and the model unchanged.
				if (wert.equals("NICHT"))
				{
					try
					{
						cursorProps.setPropertyValue("CharUnderline",
								FontUnderline.NONE);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setUnderline(FontUnderline.NONE);
				}
				else if (wert.equals("EINFACH"))
				{
					try
					{
						cursorProps.setPropertyValue("CharUnderline",
								FontUnderline.SINGLE);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setUnderline(FontUnderline.SINGLE);
				}
				else if (wert.equals("DOPPELT"))
				{
					try
					{
						cursorProps.setPropertyValue("CharUnderline",
								FontUnderline.DOUBLE);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setUnderline(FontUnderline.DOUBLE);
				}
				else if (wert.equals("PUNKTIERT"))
				{
					try
					{
						cursorProps
								.setPropertyValue("CharUnderline", FontUnderline.DOTTED);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setUnderline(FontUnderline.DOTTED);
				}
			}else
			{
				if (wert.equals("NICHT")) mom.setUnderline(FontUnderline.NONE);
				else if (wert.equals("EINFACH")) mom.setUnderline(FontUnderline.SINGLE);
				else if (wert.equals("DOPPELT")) mom.setUnderline((short)2);
				else if (wert.equals("PUNKTIERT")) mom.setUnderline(FontUnderline.DOTTED);
			}
			field.setZeichenInformation(zeichenListe);
			return true;
		}
	}

	/**
	 * Setzt den Stil der DUrchstreichung
	 */
	@Override
	public boolean durchstrichenSetzen(String bez, String wert)
	{
		Zeichen mom = getZeichen(bez);
		if(mom == null) return false;
		else
		{
			int zeichenPosition = mom.getPosition();
			Absatz parent = mom.getParent();
			if(parent != null)
			{
				// Suche nach Absatz
				int absatzPosition = getAbsatzPosition(parent);
				XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
						.queryInterface(XParagraphCursor.class, xText
								.createTextCursor());
				xParagraphCursor.gotoStart(false);
				while (absatzPosition > 0)
				{
					xParagraphCursor.gotoNextParagraph(false);
					absatzPosition--;
				}
				XTextCursor zeichenCursor = (XTextCursor) UnoRuntime.queryInterface(
						XTextCursor.class, xParagraphCursor);
				zeichenCursor.goRight((short) zeichenPosition, false);
				XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
						XPropertySet.class, zeichenCursor);
				zeichenCursor.goRight((short) 1, true);
				// NICHT, EINFACH, DOPPELT and FETT map to FontStrikeout NONE, SINGLE, DOUBLE and
				// BOLD; other values change nothing.
				if (wert.equals("NICHT"))
				{
					try
					{
						cursorProps.setPropertyValue("CharStrikeout",
								com.sun.star.awt.FontStrikeout.NONE);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setStrikeout(com.sun.star.awt.FontStrikeout.NONE);
				}
				else if (wert.equals("EINFACH"))
				{
					try
					{
						cursorProps.setPropertyValue("CharStrikeout",
								com.sun.star.awt.FontStrikeout.SINGLE);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setStrikeout(com.sun.star.awt.FontStrikeout.SINGLE);
				}
				else if (wert.equals("DOPPELT"))
				{
					try
					{
						cursorProps.setPropertyValue("CharStrikeout",
								com.sun.star.awt.FontStrikeout.DOUBLE);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setStrikeout(com.sun.star.awt.FontStrikeout.DOUBLE);
				}
				else if (wert.equals("FETT"))
				{
					try
					{
						cursorProps.setPropertyValue("CharStrikeout",
								com.sun.star.awt.FontStrikeout.BOLD);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setStrikeout(com.sun.star.awt.FontStrikeout.BOLD);
				}
			}else
			{
				if (wert.equals("NICHT"))
					mom.setStrikeout(com.sun.star.awt.FontStrikeout.NONE);
				else if (wert.equals("EINFACH"))
					mom.setStrikeout(com.sun.star.awt.FontStrikeout.SINGLE);
				else if (wert.equals("DOPPELT"))
					mom.setStrikeout(com.sun.star.awt.FontStrikeout.DOUBLE);
				else if (wert.equals("FETT"))
					mom.setStrikeout(com.sun.star.awt.FontStrikeout.BOLD);
			}
			field.setZeichenInformation(zeichenListe);
			return true;
		}
	}

	/**
	 * Setzt ob Kursiv
	 */
	@Override
	public boolean kursivSetzen(String bez, String wert)
	{
		Zeichen mom = getZeichen(bez);
		if(mom == null) return false;
		else
		{
			int zeichenPosition = mom.getPosition();
			Absatz parent = mom.getParent();
			if (parent != null)
			{
				int absatzPosition = getAbsatzPosition(parent);
				XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
						.queryInterface(XParagraphCursor.class, xText
								.createTextCursor());
				xParagraphCursor.gotoStart(false);
				while (absatzPosition > 0)
				{
					xParagraphCursor.gotoNextParagraph(false);
					absatzPosition--;
				}
				XTextCursor zeichenCursor = (XTextCursor) UnoRuntime.queryInterface(
						XTextCursor.class, xParagraphCursor);
				zeichenCursor.goRight((short) zeichenPosition, false);
				XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
						XPropertySet.class, zeichenCursor);
				zeichenCursor.goRight((short) 1, true);
				// JA sets an italic posture and NEIN none; other values change nothing.
				if (wert.equals("JA"))
				{
					try
					{
						cursorProps.setPropertyValue("CharPosture",
								FontSlant.ITALIC);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setSlant(FontSlant.ITALIC);
				}
				else if (wert.equals("NEIN"))
				{
					try
					{
						cursorProps.setPropertyValue("CharPosture",
								FontSlant.NONE);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setSlant(FontSlant.NONE);
				}
			}else
			{
				if (wert.equals("JA"))
					mom.setSlant(FontSlant.ITALIC);
				else if (wert.equals("NEIN"))
					mom.setSlant(FontSlant.NONE);
			}
			field.setZeichenInformation(zeichenListe);
			return true;
		}
	}

	/**
	 * Setzt die Schriftart
	 */
	@Override
	public boolean schriftartSetzen(String bez, String wert)
	{
		Zeichen mom = getZeichen(bez);
		if(mom == null) return false;
		else
		{
			int zeichenPosition = mom.getPosition();
			Absatz parent = mom.getParent();
			if(parent != null)
			{
				// Suche nach Absatz
				int absatzPosition = getAbsatzPosition(parent);
				XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
						.queryInterface(XParagraphCursor.class, xText
								.createTextCursor());
				xParagraphCursor.gotoStart(false);
				while (absatzPosition > 0)
				{
					xParagraphCursor.gotoNextParagraph(false);
					absatzPosition--;
				}
				XTextCursor zeichenCursor = (XTextCursor) UnoRuntime.queryInterface(
						XTextCursor.class, xParagraphCursor);
				zeichenCursor.goRight((short) zeichenPosition, false);
				XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
						XPropertySet.class, zeichenCursor);
				zeichenCursor.goRight((short) 1, true);
				// Keyword-to-font table, for example COMIC becomes "Comic Sans MS" and TIMES
				// becomes "Times New Roman". The model-only branch below uses the same table, and
				// unknown keywords change nothing.
				if (wert.equals("TIMES"))
				{
					try
					{
						cursorProps.setPropertyValue("CharFontName",
								"Times New Roman");
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setFont("Times New Roman");
				}
				else if (wert.equals("ARIAL"))
				{
					try
					{
						cursorProps.setPropertyValue("CharFontName", "Arial");
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setFont("Arial");
				}
				else if (wert.equals("HELVETICA"))
				{
					try
					{
						cursorProps.setPropertyValue("CharFontName",
								"Helvetica");
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setFont("Helvetica");
				}
				else if (wert.equals("COURIER"))
				{
					try
					{
						cursorProps.setPropertyValue("CharFontName", "Courier");
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setFont("Courier");
				}
				else if (wert.equals("COMIC"))
				{
					try
					{
						cursorProps
								.setPropertyValue("CharFontName", "Comic Sans MS");
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setFont("Comic Sans MS");
				}
				else if (wert.equals("VERDANA"))
				{
					try
					{
						cursorProps.setPropertyValue("CharFontName", "Verdana");
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setFont("Verdana");
				}
				else if (wert.equals("GEORGIA"))
				{
					try
					{
						cursorProps.setPropertyValue("CharFontName", "Georgia");
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setFont("Georgia");
				}
			}else
			{
				if (wert.equals("TIMES"))
					mom.setFont("Times New Roman");
				else if (wert.equals("ARIAL"))
					mom.setFont("Arial");
				else if (wert.equals("HELVETICA"))
					mom.setFont("Helvetica");
				else if (wert.equals("COURIER"))
					mom.setFont("Courier");
				else if (wert.equals("COMIC"))
					mom.setFont("Comic Sans MS");
				else if (wert.equals("VERDANA"))
					mom.setFont("Verdana");
				else if (wert.equals("GEORGIA"))
					mom.setFont("Georgia");
			}
			field.setZeichenInformation(zeichenListe);
			return true;
		}
	}
	
	/**
	 * Setzt ein Absatzobjekt in der Zeichenliste ab den Parameter position
	 */
	@Override
	public String wiederhole(String absatzBez, int i)
	{
		// i is 1-based; zero or below, or an unknown paragraph name, yields "-1".
		if (i <= 0) return "-1";
		else
		{
			i--;
			Absatz mom = getAbsatz(absatzBez);
			if(mom != null)
			{
				int erg = -1;
				// The loop has no break, so if several named characters sit at the same spot, the
				// one latest in the list wins. "temp" is excluded so it never matches itself.
				for(int j = 0; j < zeichenListe.size(); j++)
				{
					if(zeichenListe.get(j).getParent() == mom && zeichenListe.get(j).getPosition() == i
						&& !zeichenListe.get(j).getBezeichner().equals("temp"))
					{
						erg = j;
					}
				}
				// With no named character at that spot, the shared "temp" entry is pointed there
				// and its name is returned. Callers can then format an unnamed character through
				// the usual setters, and the next call moves "temp" again.
				if(erg == -1)
				{
					getZeichen("temp").setParent(mom);
					getZeichen("temp").setPosition(i);
					return "temp";
				}else return zeichenListe.get(erg).getBezeichner();
			}else return "-1";
		}
	}

	/**
	 * Setzt die Schriftfarbe
	 */
	@Override
	public boolean schriftfarbeSetzen(String bez, String wert)
	{
		Zeichen mom = getZeichen(bez);
		if(mom == null) return false;
		else
		{
			int zeichenPosition = mom.getPosition();
			Absatz parent = mom.getParent();
			if (parent != null)
			{
				//Suche nach Absatz
				int absatzPosition = getAbsatzPosition(parent);
				XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
						.queryInterface(XParagraphCursor.class, xText
								.createTextCursor());
				xParagraphCursor.gotoStart(false);
				while (absatzPosition > 0)
				{
					xParagraphCursor.gotoNextParagraph(false);
					absatzPosition--;
				}
				XTextCursor zeichenCursor = (XTextCursor) UnoRuntime.queryInterface(
						XTextCursor.class, xParagraphCursor);
				zeichenCursor.goRight((short) zeichenPosition, false);
				XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
						XPropertySet.class, zeichenCursor);
				zeichenCursor.goRight((short) 1, true);
				try
				{
					if (wert.equals("ROT"))
					{
						// Color.getRGB includes an alpha byte of 0xFF, which the office reads as
						// full transparency, so the document gets the colour without it.
						cursorProps.setPropertyValue("CharColor", Color.RED.getRGB() & 0xFFFFFF);
						mom.setColor(Color.RED.getRGB());
					}
					else if (wert.equals("BLAU"))
					{
						cursorProps.setPropertyValue("CharColor", Color.BLUE.getRGB() & 0xFFFFFF);
						mom.setColor(Color.BLUE.getRGB());
					}
					else if (wert.equals("GRUEN"))
					{
						cursorProps.setPropertyValue("CharColor", Color.GREEN.getRGB() & 0xFFFFFF);
						mom.setColor(Color.GREEN.getRGB());
					}
					else if (wert.equals("GELB"))
					{
						cursorProps.setPropertyValue("CharColor", Color.YELLOW.getRGB() & 0xFFFFFF);
						mom.setColor(Color.YELLOW.getRGB());
					}
					else if (wert.equals("SCHWARZ"))
					{
						cursorProps.setPropertyValue("CharColor", Color.BLACK.getRGB() & 0xFFFFFF);
						mom.setColor(Color.BLACK.getRGB());
					}
					else if (wert.equals("WEISS"))
					{
						// White is written as the literal 0x00FFFFFF in both the document and the
						// model, while the other named colours keep Color's alpha byte in the
						// model.
						cursorProps.setPropertyValue("CharColor", 0x00FFFFFF);
						mom.setColor(0x00FFFFFF);
					}
					else if (wert.equals("PINK"))
					{
						cursorProps.setPropertyValue("CharColor", Color.PINK.getRGB() & 0xFFFFFF);
						mom.setColor(Color.PINK.getRGB());
					}
					else if (wert.equals("ORANGE"))
					{
						cursorProps.setPropertyValue("CharColor", Color.ORANGE.getRGB() & 0xFFFFFF);
						mom.setColor(Color.ORANGE.getRGB());
					}
					else if (wert.equals("ZUFALL"))
					{
						// Each channel is a float in [0, 1) that Color scales to 0–255. Both Color
						// objects are built from the same three floats, so the document and the
						// model get the same colour.
						float red = (float) Math.random();
						float green = (float) Math.random();
						float blue = (float) Math.random();
						cursorProps.setPropertyValue("CharColor", new Color(red, green, blue).getRGB() & 0xFFFFFF);
						mom.setColor(new Color(red, green, blue).getRGB());
					}
					else if (wert.equals("AUFSTEIGEND"))
					{
						// The palette computes the colour from colorsLength; as elsewhere, only
						// the document value is masked to 24 bits.
						int color = farbpalette.experimetalColor(colorsLength);
						cursorProps.setPropertyValue("CharColor", color & 0xFFFFFF);
						mom.setColor(color);
					}
					else
					{
						// Splits on every non-digit. "255,0,0" gives three parts, but "255, 0, 0"
						// gives five and is ignored. A value above 255 makes Color throw, and the
						// colour stays as it was.
						Pattern p = Pattern.compile("\\D");
						// Example: "0,128,255" gives three parts and sets the colour; "red" gives
						// no parts and is ignored.
						String rgb[] = p.split(wert);
						if (rgb.length == 3)
						{
							int r = Integer.parseInt(rgb[0]);
							int g = Integer.parseInt(rgb[1]);
							int b = Integer.parseInt(rgb[2]);
							cursorProps.setPropertyValue("CharColor", new Color(
									r, g, b).getRGB() & 0xFFFFFF);
							mom.setColor(new Color(r, g, b).getRGB());
						}
					}
				} catch (UnknownPropertyException e)
				{
					e.printStackTrace();
				} catch (PropertyVetoException e)
				{
					e.printStackTrace();
				} catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				} catch (WrappedTargetException e)
				{
					e.printStackTrace();
				} catch (java.lang.IllegalArgumentException e)
				{
					e.printStackTrace();
				}
			} else
			{
				// Without a parent, the same keywords and RGB parsing set only the model colour,
				// with the full ARGB value from Color.
				if (wert.equals("ROT"))
					mom.setColor(Color.RED.getRGB());
				else if (wert.equals("BLAU"))
					mom.setColor(Color.BLUE.getRGB());
				else if (wert.equals("GRUEN"))
					mom.setColor(Color.GREEN.getRGB());
				else if (wert.equals("GELB"))
					mom.setColor(Color.YELLOW.getRGB());
				else if (wert.equals("SCHWARZ"))
					mom.setColor(Color.BLACK.getRGB());
				else if (wert.equals("WEISS"))
					mom.setColor(0x00FFFFFF);
				else if (wert.equals("PINK"))
					mom.setColor(Color.PINK.getRGB());
				else if (wert.equals("ORANGE"))
					mom.setColor(Color.ORANGE.getRGB());
				else if (wert.equals("ZUFALL"))
				{
					float red = (float) Math.random();
					float green = (float) Math.random();
					float blue = (float) Math.random();
					mom.setColor(new Color(red, green, blue).getRGB());
				}
				else if (wert.equals("AUFSTEIGEND"))
				{
					int color = farbpalette.experimetalColor(colorsLength);
					mom.setColor(color);
				}
				else
				{
					Pattern p = Pattern.compile("\\D");
					String rgb[] = p.split(wert);
					if (rgb.length == 3)
					{
						int r = Integer.parseInt(rgb[0]);
						int g = Integer.parseInt(rgb[1]);
						int b = Integer.parseInt(rgb[2]);
						try
						{
							mom.setColor(new Color(r, g, b).getRGB());
						} catch (java.lang.IllegalArgumentException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			field.setZeichenInformation(zeichenListe);
			return true;
		}
	}

	/**
	 * Ermittelt den Typ anhand des bezeichners
	 */
	@Override
	public int getType(String bez)
	{
		// The checks run in order, so a name used by a paragraph is reported as a paragraph even
		// if the text would also fit a later test.
		if(getAbsatz(bez) != null) return ABSATZ;
		if(getZeichen(bez) != null) return ZEICHEN;
		// The pattern needs digits, a colon, one space and exactly one character, so "12: a" gives
		// CONTENT while "12: ab" or "12:a" fall through.
		if(Pattern.matches("\\d+: .", bez)) return CONTENT;
		return UNKNOWN;
	}

	/**
	 * LibreOffice wird geschlossen
	 */
	@Override
	public void close()
	{
		if (xModel != null)
		{

			// With true, ownership of the document passes along, so a listener that vetoes the
			// close takes over closing it later. A veto is ignored here.
			XCloseable xCloseable = (XCloseable) UnoRuntime.queryInterface(
					XCloseable.class, xModel);

			if (xCloseable != null)
			{

				try
				{
					// attempting to close the document
					xCloseable.close(true);
				} catch (CloseVetoException ex)
				{
					// closing the document failed -> nothing to do
				}
			} else
			{

				// Documents that are not closeable are disposed directly. Either way the office
				// can call disposing, which ends the program unless restart is set.
				XComponent xDisposeable = (XComponent) UnoRuntime.queryInterface(
						XComponent.class, xModel);
				xDisposeable.dispose();
			}
		}
	}

	/**
	 * Namen aller Zeichen, welche nicht temp (interne sache) heissen, werden geliefert
	 */
	@Override
	public String[] getZeichenListe()
	{
		// The array is one shorter than the list because index 0 holds "temp"; for example [temp,
		// a, b] gives {"a", "b"}.
		String[] liste = new String[zeichenListe.size() - 1];
		for(int i = 1; i < zeichenListe.size(); i++)
			liste[i-1] = zeichenListe.get(i).getBezeichner();
		return liste;
	}

	/**
	 * Markierung in LibreOffice aktuell unwesentlich
	 */
	@Override
	public void notifyEvent(EventObject event)
	{
	}

	/**
	 * Beendet das Programm, wenn das Dokument nicht wegen eines Neustarts geschlossen wird
	 */
	@Override
	public void disposing(com.sun.star.lang.EventObject event)
	{
		// The restart flag is consumed once, so only the disposing that follows neu() is survived;
		// any later close ends the program.
		if (!restart)
		{
			System.exit(0);
		} else
			restart = false;
	}
	
	/* (non-Javadoc)
	 * @see control.XControler#resizeOO()
	 */
	@Override
	public void resizeOO()
	{
		//Aktualisiert die Position und hoehe/weite des OOs
		if (xWindow != null)
		{
			// Same placement formula as in openNewTextDocument, but without waiting for nonzero
			// widths.
			int[] x = field.getTotalWidth();
			int hoehe = Toolkit.getDefaultToolkit().getScreenSize().height - field.getBottomMargin() - field.getTopMargin();
			int weite = Toolkit.getDefaultToolkit().getScreenSize().width - x[0] - x[1] - field.getLeftMargin();
			xWindow.setPosSize(x[0] + x[1] + field.getLeftMargin(),
					field.getTopMargin(), weite, hoehe,
					PosSize.POSSIZE);
			Rectangle r = xWindow.getPosSize();
			xWindow.setPosSize(x[0] + x[1] + field.getLeftMargin(),
					field.getTopMargin(), weite, hoehe - r.Y,
					PosSize.POSSIZE);
		}
	}
	
	/**
	 * Erstellt im Dokument eine Tabelle
	 */
	@Override
	public void createTable(int rows, int columns, int position)
	{
		// The document itself acts as the service factory for the table, which must be initialized
		// with its rows and columns before it is inserted.
		XMultiServiceFactory factory = (XMultiServiceFactory)UnoRuntime.queryInterface(XMultiServiceFactory.class, xComponent);
		try
		{
			Object o = factory.createInstance("com.sun.star.text.TextTable");
			XTextTable table = (XTextTable)UnoRuntime.queryInterface(XTextTable.class, o);
			table.initialize(rows, columns);
			XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime.
					queryInterface(XParagraphCursor.class, xText.createTextCursor());
			xParagraphCursor.gotoStart(false);
			// The cursor moves position paragraphs forward and to the end of that paragraph, and
			// the table is inserted there without absorbing text.
			for(int i = 0; i < position; i++) xParagraphCursor.gotoNextParagraph(false);
			xParagraphCursor.gotoEndOfParagraph(false);
			xText.insertTextContent(xParagraphCursor, table, false);
			
			//Leerzeile wird ausgeschnitten, wenn nicht am Ende
			if(position < absaetze.size() - 1 && absaetze.get(position).getZeichenkette().size() > 0)
			{
				// wert "0" means index 0, so the first character of the paragraph after position
				// is selected and replaced with "", that is, deleted.
				String bez = absaetze.get(position + 1).getBezeichner();
				String wert = "0";
				Absatz mom = getAbsatz(bez);
				// Suche nach Absatz im Writer
				int absatzPosition = getAbsatzPosition(mom);
				int zeichenPosition = Integer.parseInt(wert);
				xParagraphCursor = (XParagraphCursor) UnoRuntime.queryInterface(
						XParagraphCursor.class, xText
								.createTextCursor());
				xParagraphCursor.gotoStart(false);
				while (absatzPosition > 0)
				{
					xParagraphCursor.gotoNextParagraph(false);
					absatzPosition--;
				}
				XTextCursor zeichenCursor = (XTextCursor) UnoRuntime.queryInterface(
						XTextCursor.class, xParagraphCursor);
				zeichenCursor.goRight((short) zeichenPosition, false);
				zeichenCursor.goRight((short) 1, true);
				xText.insertString(zeichenCursor, "", true);
			}else if(position == absaetze.size() - 1)
			{
				// For the last paragraph, the loop runs position+1 times; for example, position 2
				// gives three gotoNextParagraph steps, and then the first character there is
				// removed.
				xParagraphCursor = (XParagraphCursor) UnoRuntime.queryInterface(
						XParagraphCursor.class, xText
								.createTextCursor());
				xParagraphCursor.gotoStart(false);
				while (position >= 0)
				{
					xParagraphCursor.gotoNextParagraph(false);
					position--;
				}
				XTextCursor zeichenCursor = (XTextCursor) UnoRuntime.queryInterface(
						XTextCursor.class, xParagraphCursor);
				zeichenCursor.goRight((short) 0, false);
				zeichenCursor.goRight((short) 1, true);
				xText.insertString(zeichenCursor, "", true);
			}
		}catch(com.sun.star.uno.Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * speichert eine Tabelle
	 */
	@Override
	public boolean append(Tabelle tabelle)
	{
		// The table is only registered under its name; it is placed in the document by
		// insertTable.
		if(!sameBezeichner(tabelle))
		{
			tabellenListe.add(tabelle);
			return true;
		}else return false;
	}

	/**
	 * Fuegt eine Tabelle aus der Vector Liste nach dem angegebenen Absatz ein
	 */
	@Override
	public void insertTable(String bez, String what)
	{
		// Neither lookup is checked, so both names must exist. The table is attached to the Absatz
		// and then created after that paragraph's index.
		Absatz mom = getAbsatz(bez);
		Tabelle momTab = getTabelle(what);
		mom.append(momTab);
		int position = getAbsatzPosition(mom);
		createTable(momTab.getRows(), momTab.getColumns(), position);
	}
	
	/**
	 * Findet Tabelle zu einem Namen in der Vector Liste
	 * @param what Name der Tabelle
	 * @return Tablle wenn gefunden sons null
	 */
	private Tabelle getTabelle(String what)
	{
		for (int i = 0; i < tabellenListe.size(); i++)
		{
			if (tabellenListe.get(i).getBezeichner().equals(what))
				return tabellenListe.get(i);
		}
		return null;
	}

	@Override
	public String[] getAbsatzListe()
	{
		// All paragraph names in document order; unlike getZeichenListe, nothing is skipped.
		String[] liste = new String[absaetze.size()];
		for(int i = 0; i < absaetze.size(); i++)
			liste[i] = absaetze.get(i).getBezeichner();
		return liste;
	}

	@Override
	public boolean positionSetzen(String bez, String wert)
	{
		Zeichen mom = getZeichen(bez);
		if(mom == null) return false;
		else
		{
			int zeichenPosition = mom.getPosition();
			Absatz parent = mom.getParent();
			if(parent != null)
			{
				// Suche nach Absatz
				int absatzPosition = getAbsatzPosition(parent);
				XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
						.queryInterface(XParagraphCursor.class, xText
								.createTextCursor());
				xParagraphCursor.gotoStart(false);
				while (absatzPosition > 0)
				{
					xParagraphCursor.gotoNextParagraph(false);
					absatzPosition--;
				}
				XTextCursor zeichenCursor = (XTextCursor) UnoRuntime.queryInterface(
						XTextCursor.class, xParagraphCursor);
				zeichenCursor.goRight((short) zeichenPosition, false);
				XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
						XPropertySet.class, zeichenCursor);
				zeichenCursor.goRight((short) 1, true);
				// HOCHGESTELLT raises the character by 50 percent of the font height at 50 percent
				// size, TIEFGESTELLT lowers it by the same amount, and NORMAL resets both to 0 and
				// 100. The model keeps only the escapement, and insert derives the size from it.
				if (wert.equals("HOCHGESTELLT"))
				{
					try
					{
						cursorProps.setPropertyValue("CharEscapement",
								(short) 50);
						cursorProps.setPropertyValue("CharEscapementHeight",
								(byte) 50);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setLinePosition((short)50);
				}
				else if (wert.equals("TIEFGESTELLT"))
				{
					try
					{
						cursorProps.setPropertyValue("CharEscapement",
								(short) -50);
						cursorProps.setPropertyValue("CharEscapementHeight",
								(byte) 50);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setLinePosition((short)-50);
				}
				else if (wert.equals("NORMAL"))
				{
					try
					{
						cursorProps.setPropertyValue("CharEscapement",
								(short) 0);
						cursorProps.setPropertyValue("CharEscapementHeight",
								(byte) 100);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setLinePosition((short)0);
				}
			}else
			{
				if (wert.equals("HOCHGESTELLT"))
					mom.setLinePosition((short)50);
				else if (wert.equals("TIEFGESTELLT"))
					mom.setLinePosition((short)-50);
				else if (wert.equals("NORMAL"))
					mom.setLinePosition((short)0);
			}
			field.setZeichenInformation(zeichenListe);
			return true;
		}
	}

	@Override
	public boolean konturSetzen(String bez, String wert)
	{
		Zeichen mom = getZeichen(bez);
		if(mom == null) return false;
		else
		{
			int zeichenPosition = mom.getPosition();
			Absatz parent = mom.getParent();
			if (parent != null)
			{// Absatz wird gesucht
				int absatzPosition = getAbsatzPosition(parent);
				XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
						.queryInterface(XParagraphCursor.class, xText
								.createTextCursor());
				xParagraphCursor.gotoStart(false);
				while (absatzPosition > 0)
				{
					xParagraphCursor.gotoNextParagraph(false);
					absatzPosition--;
				}
				XTextCursor zeichenCursor = (XTextCursor) UnoRuntime.queryInterface(
						XTextCursor.class, xParagraphCursor);
				zeichenCursor.goRight((short) zeichenPosition, false);
				XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
						XPropertySet.class, zeichenCursor);
				zeichenCursor.goRight((short) 1, true);
				// With a parent, only JA and NEIN act; without a parent, any value other than JA
				// turns the contour off. The shadow and flash setters below follow the same rule.
				if (wert.equals("JA"))
				{
					try
					{
						cursorProps.setPropertyValue("CharContoured", true);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setKontur(true);
				}
				else if (wert.equals("NEIN"))
				{
					try
					{
						cursorProps.setPropertyValue("CharContoured", false);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setKontur(false);
				}
			}else
			{
				if (wert.equals("JA"))
					mom.setKontur(true);
				else
					mom.setKontur(false);
			}
			field.setZeichenInformation(zeichenListe);
			return true;
		}
	}

	@Override
	public boolean schattenSetzen(String bez, String wert)
	{
		Zeichen mom = getZeichen(bez);
		if(mom == null) return false;
		else
		{
			int zeichenPosition = mom.getPosition();
			Absatz parent = mom.getParent();
			if (parent != null)
			{// Absatz wird gesucht
				int absatzPosition = getAbsatzPosition(parent);
				XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
						.queryInterface(XParagraphCursor.class, xText
								.createTextCursor());
				xParagraphCursor.gotoStart(false);
				while (absatzPosition > 0)
				{
					xParagraphCursor.gotoNextParagraph(false);
					absatzPosition--;
				}
				XTextCursor zeichenCursor = (XTextCursor) UnoRuntime.queryInterface(
						XTextCursor.class, xParagraphCursor);
				zeichenCursor.goRight((short) zeichenPosition, false);
				XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
						XPropertySet.class, zeichenCursor);
				zeichenCursor.goRight((short) 1, true);
				// JA or NEIN switches the shadow on the selected character and in the model.
				if (wert.equals("JA"))
				{
					try
					{
						cursorProps.setPropertyValue("CharShadowed",
								true);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setSchatten(true);
				}
				else if (wert.equals("NEIN"))
				{
					try
					{
						cursorProps.setPropertyValue("CharShadowed",
								false);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setSchatten(false);
				}
			}else
			{
				if (wert.equals("JA"))
					mom.setSchatten(true);
				else
					mom.setSchatten(false);
			}
			field.setZeichenInformation(zeichenListe);
			return true;
		}
	}
	
	@Override
	public boolean flashSetzen(String bez, String wert)
	{
		Zeichen mom = getZeichen(bez);
		if(mom == null) return false;
		else
		{
			int zeichenPosition = mom.getPosition();
			Absatz parent = mom.getParent();
			if (parent != null)
			{
				// Absatz wird gesucht
				int absatzPosition = getAbsatzPosition(parent);
				XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
						.queryInterface(XParagraphCursor.class, xText
								.createTextCursor());
				xParagraphCursor.gotoStart(false);
				while (absatzPosition > 0)
				{
					xParagraphCursor.gotoNextParagraph(false);
					absatzPosition--;
				}
				XTextCursor zeichenCursor = (XTextCursor) UnoRuntime.queryInterface(
						XTextCursor.class, xParagraphCursor);
				zeichenCursor.goRight((short) zeichenPosition, false);
				XPropertySet cursorProps = (XPropertySet) UnoRuntime.queryInterface(
						XPropertySet.class, zeichenCursor);
				zeichenCursor.goRight((short) 1, true);
				// JA or NEIN switches blinking (CharFlash) on the selected character and in the
				// model.
				if (wert.equals("JA"))
				{
					try
					{
						cursorProps.setPropertyValue("CharFlash", true);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setFlash(true);
				}
				else if (wert.equals("NEIN"))
				{
					try
					{
						cursorProps.setPropertyValue("CharFlash", false);
					} catch (UnknownPropertyException e)
					{
						e.printStackTrace();
					} catch (PropertyVetoException e)
					{
						e.printStackTrace();
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (WrappedTargetException e)
					{
						e.printStackTrace();
					}
					mom.setFlash(false);
				}
			}else
			{
				if (wert.equals("JA"))
					mom.setFlash(true);
				else
					mom.setFlash(false);
			}
			field.setZeichenInformation(zeichenListe);
			return true;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see control.XControler#scroll(int)
	 */
	@Override
	public void scroll(int direction)
	{
		// The view cursor comes from the current controller; screenDown and screenUp move it by
		// one visible screen, which scrolls the view.
		XTextViewCursorSupplier cursSup = (XTextViewCursorSupplier)UnoRuntime.queryInterface(XTextViewCursorSupplier.class, xController);
	    XTextViewCursor viewCurs = cursSup.getViewCursor();
	    XScreenCursor screenCurs = (XScreenCursor)UnoRuntime.queryInterface(XScreenCursor.class, viewCurs);
	    // FORWARD pages down, and any other value pages up.
	    if(direction == Utilities.FORWARD) screenCurs.screenDown();
	    else screenCurs.screenUp();
	    
	}
	
	/*
	 * (non-Javadoc)
	 * @see control.XControler#neu()
	 */
	@Override
	public void neu()
	{
		// restart must be set before dispose, so the disposing call it causes resets the flag
		// instead of ending the program.
		restart = true;
		xComponent.dispose();
		absaetze.clear();
		tabellenListe.clear();
		zeichenListe.clear();
		field.setInformation(absaetze);
		field.setZeichenInformation(zeichenListe);
		// "temp" is added back after clearing, so index 0 again holds it, as getZeichenListe and
		// wiederhole expect.
		zeichenListe.add(new Zeichen('a', "temp"));
		try
		{
			// A new document replaces xComponent, xWindow and xModel, and the shared text and
			// cursor are taken from it just as at startup.
			openNewTextDocument();
			XTextDocument xTextDocument = (XTextDocument) UnoRuntime
					.queryInterface(XTextDocument.class, xComponent);
			xText = xTextDocument.getText();
			xTextCursor = xText.createTextCursor();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see control.XControler#setLength(int)
	 */
	@Override
	public void setLength(int i)
	{
		// Only stored here; it is read each time a character gets the AUFSTEIGEND colour.
		colorsLength = i;
	}

	/*
	 * (non-Javadoc)
	 * @see control.XControler#save(java.io.File)
	 */
	@Override
	public void save(File file)
	{
		try
		{
			XStorable xStorable = (XStorable)
					UnoRuntime.queryInterface(XStorable.class, xComponent);
			// The single PropertyValue has no name or value set, so no store options are given.
			PropertyValue storeProps[] = new PropertyValue[1];
			storeProps[0] = new PropertyValue();
			//Hole den Pfad als URL
			URL url = file.toURI().toURL();
			//Führe speichern aus
			System.out.println(url.getPath());
			// storeToURL writes a copy to the file URL built from the chosen file, and the open
			// document stays as it is in the office window.
			xStorable.storeToURL(url.toString(), storeProps);
		}catch(Exception e)
		{e.printStackTrace();}
	}
}
