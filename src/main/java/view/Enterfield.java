/*
 * Builds the main editor window and is the listener for its events. Typed or replayed commands go
 * to compile.Compiler.parse, and accepted ones are added to the read-only script area and the
 * input history. The Play thread and the step label walk the script line by line through the
 * shared counter schrittzaehler, with pause and stop sent through volatile flags. Proposal lists
 * open as undecorated JList dialogs, and picking an entry re-enters mousePressed or keyPressed to
 * complete the input line. Modal character dialogs leave their answer in start, stop or pos for
 * the caller to read once they close.
 */
package view;

import com.sun.star.awt.FontSlant;
import com.sun.star.awt.FontWeight;

import control.Controler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import model.Absatz;
import model.Zeichen;

import util.Format;
import util.ObjectPrinter;
import util.OpenOfficeParser;
import util.TolgFileView;
import util.Utilities;

/**
 * Die Klasse Enterfield zeichnet alle größeren Komponenten der Oberfläche und
 * fungiert gleichzeitig als Listener. Sie implementiert die Listener-Interfaces:
 * ActionListener, MouseListener, KeyListener, WindowListener,
 * DropTargetListener, ComponentListener und MouseMotionListener
 */
public class Enterfield extends JFrame implements ActionListener, MouseListener, KeyListener,
		WindowListener, ComponentListener, DropTargetListener, MouseMotionListener {
	private static final long serialVersionUID = 2855639209259053909L;
	// Dies ist das Eingabetextfeld in dem Befehle eingetragen werden
	private JTextField field;
	// Dies ist das obere Textfeld, in das Befehle nicht eingetragen werden können,
	// das nur zum Anschauen gedacht ist
	private JTextArea script;
	// Dies ist die rechte Seite mit den Tabs des HelperPane
	private HelperPane helper;
	// Dies ist der Container aller Komponenten
	private Container pane;
	// Der Interpreter, der die Syntax prüft und die Befehle veranlasst
	private compile.Compiler compiler;
	// Dies ist der ObjektBetrachter: Ein Baum der alle Objekte enthält und
	// Informationen bei Bedarf liefert
	private JTree tree = new JTree(new DefaultMutableTreeNode("Objekte"));
	// Dies ist das Dokument der Eingabezeile. Es wird gebraucht, um einen
	// DocumentListener hinzuzufügen
	private Document fieldDoc;
	// Dieses Dialogfenster wird gebraucht, um eine Liste der Vorschläge
	// darzustellen
	private JDialog dialog;
	// Zählt die Zeile des Skriptes, die gerade ausgeführt wird
	private int schrittzaehler;
	// Das Klammerlabel zeigt, in welcher Zeile man sich gerade befindet
	private JLabel klammerLabel;
	// Das Panel neben dem Skriptfeld, das das Klammerlabel enthält
	private JPanel klammerPanel;
	// die hier aufgezählten Icons sind die Bilder der verschiedenen Buttons
	private ImageIcon playRed, pause, stopGreen, stopRed, playGreen, klammerIcon, schrittRed,
			schrittGreen;
	// diese Labels enthalten die Button-Bilder
	private JLabel labelPlay, labelPause, labelStop, labelSchritt;
	// der Player ist der Thread, der das Abspielen des Skriptes steuert
	private Play player = new Play();
	// Regler für die Play- und die Wiederholungs-Verzögerung
	private JSlider slider, sliderFor;
	// Play Wartezeit in Millisekunden
	private int delay = 750;
	// Dialog zum Einstellen der Geschwindigkeit
	private JDialog dia;
	// Hier befinden sich die Wurzeln und Äste des Baums
	private DefaultMutableTreeNode wurzelAbsatz = new DefaultMutableTreeNode(
			"Abs\u00e4tze"), wurzelZeichen = new DefaultMutableTreeNode("Zeichen"), wurzel = new DefaultMutableTreeNode(
			"Objekte");
	// Das Skriptfeld mit Scrollbalken
	private JScrollPane scroll;
	// Das Panel mit den Play-, Schritt-, Pause- und Stop-Buttons
	private JPanel buttons;
	// Die Menüleiste
	private JMenuBar bar;
	// Dieser Knopf klappt das Skriptfeld ein und aus
	private JButton einklappen;
	// Liste der vergangenen Eingaben, durch die mit den Pfeiltasten geblättert werden kann
	private Vector<String> eingaben = new Vector<String>();
	// Hilfszähler um mit den Pfeiltasten die Eingaben im Textfeld zu ändern
	private int liveCounter;
	// Ergebnisse des Auswahldialogs für Zeichen
	private String stop;
	/**
	 * Text confirmed in the mode 0 dialog; it is null after Abbrechen or after the dialog is
	 * closed from its frame, and callers treat null as cancel.
	 */
	private String start;
	/**
	 * Shared by modes 2, 3 and 4 of makeStartStopDialog, so each dialog resets it to null before
	 * it is shown and the caller reads it right after the dialog closes.
	 */
	private String pos;
	// Auswahldialog für Zeichen und sein Eingabefeld
	private JDialog startStopDialog;
	/**
	 * Created anew by every makeStartStopDialog call. mousePressed checks it for null because
	 * labels can be pressed before any such dialog was ever opened.
	 */
	private JTextField startStopField;

	public Enterfield() {
		/*
		 * Im Konstruktor wird das Programm mit der Klasse Compiler verknüpft
		 * und das Eingabefeld mit dem DocumentListener ausgestattet. Weiterhin wird
		 * das Textfeld als DropTarget verwendet.
		 */
		super("Tolg");
		makeWindow();
		compiler = new compile.Compiler(this, new Controler(this));
		// makeWindow must run before this line because it creates field. The compiler gets this
		// frame and a new Controler and is then registered on the field's document, so
		// compile.Compiler implements DocumentListener and sees each edit of the input line.
		fieldDoc = field.getDocument();
		fieldDoc.addDocumentListener(compiler); // der Compiler wird als
		// DocumentListener für das Eingabefeld registriert
		try {
			// Text fields get a DropTarget from Swing's default transfer handler, so this adds
			// drop as an extra listener on the input line. addDropTargetListener can throw
			// TooManyListenersException, which is only printed, and then drops get no template
			// handling.
			field.getDropTarget().addDropTargetListener(this);
		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}
	}

	// Die Methode baut das Fenster
	public void makeWindow(){
		// The order matters. Components get fixed bounds for a 300 by 440 content area and go into
		// a null-layout content pane. The frame is then shown, and only then grown by its real
		// insets and menu bar height. componentResized later replaces these fixed bounds with
		// proportional ones.
		addWindowListener(this); // reagiert auf das Schließen des Fensters
		addComponentListener(this); // reagiert auf Größenänderungen des Fensters
		//--------------Icon-Image-----------------------------------------------------
		Image im = new ImageIcon(Enterfield.class.getResource("resources/Tolg.png")).getImage();
		// The window icon is scaled to 30 by 18 pixels. SCALE_DEFAULT leaves the scaling algorithm
		// to the toolkit.
		this.setIconImage(im.getScaledInstance(30, 18, Image.SCALE_DEFAULT));
		//------------MENUE-BAR(Kopfleiste)----------------------------------------------
		this.bar = new JMenuBar();
		JMenu datei = new JMenu("Datei");
		// Each menu item uses its label as its action command, so actionPerformed dispatches on
		// these exact strings. Renaming an item here requires the matching equals check there.
		datei.add("Neu").addActionListener(this);
		datei.add("Speichern").addActionListener(this);
		datei.add("Laden").addActionListener(this);
		datei.add("ODT Laden").addActionListener(this);
		datei.add("ODT Speichern").addActionListener(this);
		datei.add("Beenden").addActionListener(this);
		this.bar.add(datei);
		JMenu einstellungen = new JMenu("Einstellungen");
		einstellungen.add("Geschwindigkeit").addActionListener(this);
		einstellungen.add("Vorschlagsfenster").addActionListener(this);
		einstellungen.add("Ansicht scrollen").addActionListener(this);
		this.bar.add(einstellungen);
		JMenu help = new JMenu("Hilfe");
		help.add("Anleitung").addActionListener(this);
		this.bar.add(help);
		setJMenuBar(this.bar);
		//-----------------HELPERPANE-------------------------------
		// Der Helper enthält den ObjektBetrachter und die Hilfefelder
		this.helper = new HelperPane();
		// Enabling drag lets tree entries be dragged out as text, for example onto the input line,
		// whose drop handler reacts only to one exact template.
		this.tree.setDragEnabled(true); // Die einzelnen Einträge können nun herausgezogen werden
		//------------Klammer neben dem Scriptfeld----------------------
		this.klammerIcon = new ImageIcon(Enterfield.class.getResource("resources/Klammer2.png"));
		this.klammerLabel = new JLabel(this.klammerIcon);
		// The bracket marker starts at the top of the row header. Each executed line moves it 15
		// pixels down, in mouseClicked for steps and in Play for playback.
		this.klammerLabel.setBounds(0, 0, 22, 21);
		this.klammerPanel = new JPanel();
		this.klammerPanel.setLayout(null);
		this.klammerPanel.add(this.klammerLabel);
		this.klammerPanel.setForeground(Color.LIGHT_GRAY);
		// The row header panel has no layout so klammerLabel keeps whatever position setLocation
		// gives it. componentResized resets the panel height to 84% of the content height.
		this.klammerPanel.setSize(22,370);
		this.klammerPanel.setPreferredSize(new Dimension(22,370));
		//---------------------TREE--------------------------------
		// Der Baum braucht einen MouseListener, damit Objekte abgefragt werden können
		this.tree.addMouseListener(this);
		JScrollPane treeScroller = new JScrollPane(this.tree);
		this.helper.add("Objektbetrachter", treeScroller);
		//----------Feld, in dem alle Befehle erscheinen------------
		this.script = new JTextArea();
		// The script area is private and filled only by append and setText in this class. Play and
		// the step label read it back and split it at line breaks.
		this.script.setEditable(false);
		//----------EINGABETEXTFELD---------------
		this.field = new JTextField();
		// Enter in the field triggers actionPerformed, which hands the line to the compiler. The
		// key listener adds history browsing with the arrow keys.
		this.field.addActionListener(this);
		this.field.addKeyListener(this);
		this.helper.setBounds(150, 0, 150, 370);
		this.field.setBorder(BorderFactory.createTitledBorder("Live-Eingabe:"));
		this.field.setBounds(0, 400, 300, 40);
		this.scroll = new JScrollPane(this.script);
		// The bracket panel sits in the row header, so it scrolls vertically together with the
		// script text.
		this.scroll.setRowHeaderView(this.klammerPanel);
		//-------Einklappen-Button-----------------------
		einklappen = new JButton("einklappen");
		// The button sends the action command hide in both states. actionPerformed tells collapse
		// from expand by the button's current label, not by the command.
		einklappen.setActionCommand("hide");
		einklappen.addActionListener(this);
		einklappen.setPreferredSize(new Dimension(128,22));
		this.scroll.setColumnHeaderView(einklappen);
		this.scroll.setBounds(0, 0, 150, 370);
		//--------------Buttons----------------------------------
		this.buttons = new JPanel();
		this.buttons.setBounds(0, 370, 300, 30);

		this.playRed = new ImageIcon(Enterfield.class.getResource("resources/playRedklein.png"));
		// The labels act as buttons. mouseClicked compares the event component with these fields
		// by identity, so the same instances must stay in the panel.
		this.labelPlay = new JLabel(this.playRed);
		this.labelPlay.setToolTipText("Play");
		this.labelPlay.addMouseListener(this);
		this.buttons.add(this.labelPlay);

		this.schrittRed = new ImageIcon(Enterfield.class.getResource("resources/SchrittRed.png"));
		this.schrittGreen = new ImageIcon(Enterfield.class.getResource("resources/SchrittRed.png"));
		this.labelSchritt = new JLabel(this.schrittRed);
		this.labelSchritt.setToolTipText("Schritt");
		this.labelSchritt.addMouseListener(this);
		this.buttons.add(this.labelSchritt);

		this.pause = new ImageIcon(Enterfield.class.getResource("resources/pause.png"));
		this.labelPause = new JLabel(this.pause);
		this.labelPause.setToolTipText("Pause");
		this.labelPause.addMouseListener(this);
		this.buttons.add(this.labelPause);
		this.labelPause.setEnabled(false); // wird erst nach Play aktiviert

		this.stopGreen = new ImageIcon(Enterfield.class.getResource("resources/stopGreenklein.png"));
		this.labelStop = new JLabel(this.stopGreen);
		this.labelStop.setToolTipText("Stop");
		this.labelStop.addMouseListener(this);
		this.buttons.add(this.labelStop);

		// The red stop and green play icons are not shown at start; IconSetter swaps them in.
		// mouseClicked compares labelPlay's icon with playGreen by reference to tell whether a
		// player is running.
		this.stopRed = new ImageIcon(Enterfield.class.getResource("resources/stopRedklein.png"));

		this.playGreen = new ImageIcon(Enterfield.class.getResource("resources/playGreenklein.png"));

		//------------CONTAINER-----------------------------
		this.pane = this.getContentPane();
		this.pane.setLayout(null); // Kein Layout, damit alles frei platziert werden kann
		this.pane.add(this.scroll);
		this.pane.add(this.field);
		this.pane.add(this.helper);
		this.pane.add(this.buttons);
		this.setSize(300, 440);
		// setVisible comes before the inset calculation because the frame's insets and the menu
		// bar height are only known once the frame is displayed.
		this.setVisible(true);
		//-------------die Größe wird abhängig von den Insets gewählt--------------
		int x = this.getInsets().top + this.getInsets().bottom + this.bar.getHeight();
		int y = this.getInsets().left + this.getInsets().right;
		this.setSize(300+y, 440+x);
		// The window is placed at the top-left corner of the usable screen area, past any taskbar
		// that the screen insets report.
		setLocation(getLeftMargin(),getTopMargin());
	}
	/**
	 * Liefert den linken Bildschirmrand (z.B. eine Taskleiste)
	 * @return die Breite des linken Randes in Pixeln
	 */
	public int getLeftMargin() {
	      // Toolkit.getScreenInsets reports the border the system reserves on the screen this
	      // frame is on, such as a taskbar. Only the left side is returned here.
	      Toolkit kit = Toolkit.getDefaultToolkit();
	      GraphicsConfiguration config = this.getGraphicsConfiguration();
	      Insets insets = kit.getScreenInsets(config);
	   return insets.left;
	}
	/**
	 * Liefert den oberen Bildschirmrand
	 * @return die Höhe des oberen Randes in Pixeln
	 */
	public int getTopMargin() {
	      // Same screen query as getLeftMargin; only the top side is returned.
	      Toolkit kit = Toolkit.getDefaultToolkit();
	      GraphicsConfiguration config = this.getGraphicsConfiguration();
	      Insets insets = kit.getScreenInsets(config);
	   return insets.top;
	}
	/**
	 * Liefert den rechten Bildschirmrand
	 * @return die Breite des rechten Randes in Pixeln
	 */
	public int getRightMargin() {
	      // Same screen query as getLeftMargin; only the right side is returned.
	      Toolkit kit = Toolkit.getDefaultToolkit();
	      GraphicsConfiguration config = this.getGraphicsConfiguration();
	      Insets insets = kit.getScreenInsets(config);
	   return insets.right;
	}
	/**
	 * Liefert den unteren Bildschirmrand
	 * @return die Höhe des unteren Randes in Pixeln
	 */
	public int getBottomMargin() {
	      // Same screen query as getLeftMargin; only the bottom side is returned.
	      Toolkit kit = Toolkit.getDefaultToolkit();
	      GraphicsConfiguration config = this.getGraphicsConfiguration();
	      Insets insets = kit.getScreenInsets(config);
	   return insets.bottom;
	}
	/*
	 * Hier wird behandelt, was geschehen soll, wenn die Eingabe des Textfeldes
	 * bestätigt oder ein Menüeintrag bzw. Button betätigt wurde.
	 */
	public void actionPerformed(ActionEvent e) {
		// The input line is the only JTextField registered with this listener, so this branch
		// handles Enter there. Every other source is dispatched by its action command string,
		// which for menu items is their label.
		if (e.getSource() instanceof JTextField) {
			// Entering a line ends any history browsing, so the next arrow key starts again from
			// the oldest or newest entry.
			this.liveCounter = -1;
			// The line is recorded in the history even when parsing fails. Only an accepted
			// command clears the field and is appended to the script, so a rejected line stays in
			// the field for correction.
			this.eingaben.add(this.field.getText().trim());
			if (this.compiler.parse(this.field.getText().trim())) { // Der Compiler versucht den Befehl zu interpretieren
				this.field.setText("");
				// lastElement is the line added just above, so the script receives the same
				// trimmed text that was parsed.
				this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
			}
		} else
			// Wenn der Befehl "Neu" im Datei-Menü ausgeführt wurde
			if (e.getActionCommand().equals("Neu")) {
				// Neu clears both text areas and leaves everything else to compiler.neu. The input
				// history and the step counter are not touched here.
				this.script.setText("");
				this.field.setText("");
				this.compiler.neu();
			} else
				// Wenn der Befehl "Speichern" im Datei-Menü ausgeführt wurde
				if (e.getActionCommand().equals("Speichern")) {
					JFileChooser fc = new JFileChooser();
					// Der Filter akzeptiert nur Dateien, die mit ".tolg" enden
					fc.setFileFilter(new FileNameExtensionFilter("Tolg-Files", "tolg"));
					fc.setFileView(new TolgFileView());

					int value = fc.showSaveDialog(this);
					if(value == JFileChooser.APPROVE_OPTION){
						File file = fc.getSelectedFile();
						// The .tolg extension is added only when the chosen file does not exist
						// yet. An existing file is overwritten under its own name.
						if(file.exists() == false){
							try {
								if(file.getPath().endsWith(".tolg") == false)
									file= new File(file.getPath() + ".tolg");
								file.createNewFile();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
						try {
							String toWrite;
							// The script is written as UTF-8, matching the reader used by Laden.
							// FileOutputStream creates or truncates the file, so writing is
							// attempted even if createNewFile above failed.
							PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file),"UTF8"));
							toWrite = this.script.getText();
							writer.print(toWrite);
							writer.flush();
							writer.close();
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						} catch (UnsupportedEncodingException e2) {
							e2.printStackTrace();
						}
					}
			} else if (e.getActionCommand().equals("ODT Speichern")){
				JFileChooser fc = new JFileChooser();
				fc.setFileFilter(new FileNameExtensionFilter("OpenDocuments", "odt"));
				fc.setFileView(new TolgFileView());

				int value = fc.showSaveDialog(this);
				if (value == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();
					try {
						// Unlike Speichern, the .odt extension is added whether or not the file
						// exists. createNewFile leaves an existing file unchanged, and writing the
						// document is left to compiler.save.
						if(file.getPath().endsWith(".odt") == false)
							file = new File(file.getPath()+".odt");
						file.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					this.compiler.save(file);
				}
			} else
				// Wenn der Befehl "Laden" im Datei-Menü ausgeführt wurde
				if (e.getActionCommand().equals("Laden")) {
					JFileChooser fc = new JFileChooser();
					fc.setFileFilter(new FileNameExtensionFilter("Tolg-Files", "tolg"));
					fc.setFileView(new TolgFileView());

					int value = fc.showOpenDialog(this);
					if (value == JFileChooser.APPROVE_OPTION) {
						File file = fc.getSelectedFile();
						try {
							// Laden only puts the file text into the script area; nothing is
							// parsed until Play or a step runs it. Lines are rejoined with
							// Utilities.NEWLINE, so a last line without a line break gets one.
							BufferedReader reader = new BufferedReader(new InputStreamReader(
									new FileInputStream(file), "UTF8"));
							String toWrite = "";
							String line;
							while ((line = reader.readLine()) != null)
								toWrite = toWrite + line + util.Utilities.NEWLINE;
							reader.close();
							this.script.setText(toWrite);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				} else
					// Wenn der Befehl "ODT Laden" im Datei-Menü ausgeführt wurde
					if (e.getActionCommand().equals("ODT Laden")) {
						try {
							JFileChooser fc = new JFileChooser();
							fc.setFileFilter(new FileNameExtensionFilter("OpenDocuments", "odt"));
							fc.setFileView(new TolgFileView());

							int value = fc.showOpenDialog(this);

							if (value == JFileChooser.APPROVE_OPTION) {
								File file = fc.getSelectedFile();
								// The parser receives this frame and the absolute path. Any
								// exception from the chooser or the parser is only printed.
								new OpenOfficeParser(this).getText(file.getAbsolutePath());
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else
						// Wenn der Befehl "Beenden" im Datei-Menü ausgeführt wurde
						if (e.getActionCommand().equals("Beenden")) {
							// compiler.close runs before the one-second pause. System.exit then
							// ends the JVM without returning to this handler.
							this.compiler.close();
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							System.exit(0);
						} else
							// Wenn der Befehl "Geschwindigkeit" im Einstellungen-Menü ausgeführt
							// wurde
							if (e.getActionCommand().equals("Geschwindigkeit")) {
								// The dialog starts non-modal, and setModal(true) is called only
								// after it is visible. New values take effect only through the
								// Übernehmen button.
								this.dia = new JDialog(this, "Geschwindigkeit", false);
								Container cp = this.dia.getContentPane();
								// Regler für beide Verzögerungen
								this.slider = new JSlider(0, 0, 2000, this.delay);
								this.slider.setBorder(BorderFactory.createTitledBorder("Play-Verz\u00f6gerung:"));
								this.slider.setMajorTickSpacing(500);
								this.slider.setMinorTickSpacing(100);
								this.slider.setPaintLabels(true);
								this.slider.setPaintTicks(true);
								this.sliderFor = new JSlider(0, 0, 1000, this.compiler
										.getDelay());
								this.sliderFor.setBorder(BorderFactory.createTitledBorder("Wiederholung-Verz\u00f6gerung:"));
								this.sliderFor.setMajorTickSpacing(250);
								this.sliderFor.setMinorTickSpacing(50);
								this.sliderFor.setPaintLabels(true);
								this.sliderFor.setPaintTicks(true);
								JButton ack = new JButton("\u00dcbernehmen");
								JButton abord = new JButton("Abbrechen");
									ack.addActionListener(new ActionListener() {
										public void actionPerformed(ActionEvent arg0) {
											// The play delay goes into delay, which the Play
											// thread reads before each sleep, so a running
											// playback uses the new value after its next line.
											Enterfield.this.delay = Enterfield.this.slider.getValue();
											Enterfield.this.compiler.setDelay(Enterfield.this.sliderFor.getValue());
											Enterfield.this.dia.dispose();
										}
									});
									abord.addActionListener(new ActionListener() {
										public void actionPerformed(ActionEvent arg0) {
											Enterfield.this.dia.dispose();
										}
									});
								cp.setLayout(null); // manuelle Positionierung
								this.slider.setBounds(20, 20, 200, 60);
								this.sliderFor.setBounds(20, 100, 200, 60);
								ack.setBounds(15, 180, 110, 20);
								abord.setBounds(127, 180, 110, 20);
								cp.add(this.slider);
								cp.add(this.sliderFor);
								cp.add(ack);
								cp.add(abord);
								this.dia.setSize(240, 210);
								this.dia.setLocationRelativeTo(this);
								this.dia.setVisible(true);
								// Größe um die Insets des Dialogs erweitern
								int x = this.dia.getInsets().top + this.dia.getInsets().bottom;
								int y = this.dia.getInsets().left + this.dia.getInsets().right;
								this.dia.setSize(240+y, 210+x);
								this.dia.setModal(true);
							} else
								// Wenn der Befehl "Vorschlagsfenster" im Einstellungen-Menü ausgeführt
								// wurde
								if (e.getActionCommand().equals("Vorschlagsfenster")) {
									final JDialog dialogFenster = new JDialog(this, "Voschlagsfenster", true);
									Container cp = dialogFenster.getContentPane();
									cp.setLayout(null);
									JRadioButton buttonOn = new JRadioButton("An");
									buttonOn.setActionCommand("An");
									JRadioButton buttonOff = new JRadioButton("Aus");
									buttonOff.setActionCommand("Aus");
									final ButtonGroup group = new ButtonGroup();
									group.add(buttonOn);
									group.add(buttonOff);
									JButton ack = new JButton("\u00dcbernehmen");
									JButton abord = new JButton("Abbrechen");
										ack.addActionListener(new ActionListener() {
											public void actionPerformed(ActionEvent arg0) {
												// getSelection is non-null here because one of the
												// two buttons is always preselected below from the
												// compiler's current setting.
												if(group.getSelection().getActionCommand().equals("Aus"))
													Enterfield.this.compiler.setProposalsOff(true); // Vorschläge aus
												else Enterfield.this.compiler.setProposalsOff(false); // sonst an
												dialogFenster.dispose();
											}
										});
									abord.addActionListener(new ActionListener() {
										public void actionPerformed(ActionEvent arg0) {
											dialogFenster.dispose();
										}
									});
									JPanel pan = new JPanel();
									pan.setBorder(BorderFactory.createTitledBorder("Vorschl\u00e4ge an- oder ausschalten?"));
									if(Enterfield.this.compiler.getProposalsOff() == true)buttonOff.setSelected(true);
									else buttonOn.setSelected(true);
									pan.add(buttonOn);
									pan.add(buttonOff);
									pan.setBounds(10, 10, 280, 55);
									ack.setBounds(10, 70, 140, 20);
									abord.setBounds(157, 70, 140, 20);
									cp.add(pan);
									cp.add(ack);
									cp.add(abord);
									dialogFenster.setSize(300,180);
									dialogFenster.setLocationRelativeTo(this);
									dialogFenster.setVisible(true);
									int x = dialogFenster.getInsets().top + dialogFenster.getInsets().bottom;
									int y = dialogFenster.getInsets().left + dialogFenster.getInsets().right;
									dialogFenster.setSize(240+y, 210+x);
								} else
									// Wenn der Befehl "Ansicht scrollen" im Einstellungen-Menü ausgeführt
									// wurde
									if (e.getActionCommand().equals("Ansicht scrollen")) {
										// Each button press calls compiler.scroll at once with
										// Utilities.BACK or FORWARD, so the view can be scrolled
										// several times before the dialog is closed.
										JDialog dialogScroll = new JDialog(this, "Voschlagsfenster", true);
										Container cp = dialogScroll.getContentPane();
										cp.setLayout(new FlowLayout());
										JButton rauf = new JButton("nach oben scrollen");
										JButton runter = new JButton("nach unten scrollen");
										rauf.addActionListener(new ActionListener() {
											public void actionPerformed(ActionEvent arg0) {
												Enterfield.this.compiler.scroll(Utilities.BACK);
											}
										});
										runter.addActionListener(new ActionListener() {
											public void actionPerformed(ActionEvent arg0) {
												Enterfield.this.compiler.scroll(Utilities.FORWARD);
											}
										});
										cp.add(rauf);
										cp.add(runter);
										dialogScroll.setSize(300,180);
										dialogScroll.setLocationRelativeTo(this);
										dialogScroll.setVisible(true);
										int x = dialogScroll.getInsets().top + dialogScroll.getInsets().bottom;
										int y = dialogScroll.getInsets().left + dialogScroll.getInsets().right;
										dialogScroll.setSize(240+y, 210+x);
									} else if (e.getActionCommand().equals("Anleitung")) {
										final JDialog dia = new JDialog(this, "Hilfe", false);
										final Container cp = dia.getContentPane();
										// A non-modal help window shows help.html from
										// Utilities.HELPPATH in an HTML pane. A load failure is
										// only printed and leaves the pane empty.
										final JEditorPane helpHtml = new JEditorPane();
										helpHtml.setContentType("text/html");
										helpHtml.setEditable(false);
										helpHtml.addHyperlinkListener(new HyperlinkListener() {
											public void hyperlinkUpdate(HyperlinkEvent event) {
												if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
													if (event.getSource() instanceof JEditorPane) {
														JEditorPane helpHtml = (JEditorPane)event.getSource();
														// Webseiten werden im Browser geöffnet
														if(event.getURL().toString().contains("http")){
															try{
																Desktop desk = Desktop.getDesktop();
																desk.browse(event.getURL().toURI());
															} catch(Exception ioe){
																ioe.printStackTrace();
															}
														}
														else{
															try {
																helpHtml.setPage(event.getURL());
															} catch (IOException ioe) {
																ioe.printStackTrace();
															}
														}
													}
												}
											}
										});
										try {
											File file = new File(util.Utilities.HELPPATH+File.separator+"help.html");
											helpHtml.setPage(file.toURI().toURL());
										} catch (Exception ex) {
											ex.printStackTrace();
										}

										JScrollPane editorScroll = new JScrollPane(helpHtml);
										cp.add(editorScroll);

										Rectangle windowBounds = this.getBounds();
										// The help window opens against the right edge of the main
										// window, at the same top position.
										dia.setLocation(windowBounds.x+windowBounds.width, windowBounds.y);
										dia.setSize(500, 500);
										dia.setVisible(true);
									}
									else if (e.getActionCommand().equals("hide")) {
										// Width and height describe the content area without
										// insets and menu bar, the same base that componentResized
										// uses. Example at 300 by 440: collapsing gives the script
										// 150 by 25 and puts the helper at y 25, 300 wide and 344
										// high (0.84 × 440 = 369.6, truncated to 369, minus 25).
										// Expanding restores the script to 150 by 369 and puts the
										// helper at x 150.
										int width = this.getWidth()
												- (this.getInsets().left + this.getInsets().right);
										int height = this.getHeight()
												- (this.getInsets().top + this.getInsets().bottom + this.bar.getHeight());
										// The button label is the collapse state. componentResized
										// reads the same label, so both places must use identical
										// strings.
										if (this.einklappen.getText().equals("einklappen")) {
											this.einklappen.setText("ausklappen");
											this.scroll.setSize(width / 2, 25);
											this.helper.setBounds(0, 25, width, (int) (0.84 * height) - 25);
										} else {
											this.einklappen.setText("einklappen");
											this.scroll.setSize(width / 2, (int) (height * 0.84));
											this.helper.setBounds(width / 2, 0, width / 2, (int) (0.84 * height));
										}
									}
	}
	/**
	 * Baut den Teilbaum der Absätze im ObjektBetrachter neu auf
	 * @param data die aktuellen Absätze
	 */
	public void setInformation(Vector<Absatz> data){
			// Builds a fresh Absätze subtree, then a fresh root holding it together with the
			// current wurzelZeichen. The character subtree from the last setZeichenInformation
			// call therefore survives; setZeichenInformation does the same the other way round.
			this.wurzelAbsatz = new DefaultMutableTreeNode("Abs\u00e4tze");
			for(int i = 0; i < data.size(); i++){
				DefaultMutableTreeNode child = new DefaultMutableTreeNode(data.get(i).getBezeichner());
				DefaultMutableTreeNode subchild = new DefaultMutableTreeNode("enthalteneZeichen");
				child.add(subchild);
				for(int j = 0; j < data.get(i).getZeichenkette().size(); j++){
					// Characters are numbered from 1 with an n: prefix. mouseClicked cuts this
					// number off before the colon to look up a contained character.
					DefaultMutableTreeNode subsubchild = new DefaultMutableTreeNode((j+1)+": "+data.get(i).getZeichenkette().get(j));
					subchild.add(subsubchild);
				}
				child.add(new DefaultMutableTreeNode("Ausrichtung: "+data.get(i).getAusrichtung()));
				// The spacing values are divided by 100 before they are shown with mm.
				// Zeilenabstand is shown unchanged as a percentage.
				child.add(new DefaultMutableTreeNode("EinzugLinks: "+(data.get(i).getAbstandLinks()/100) + " mm"));
				child.add(new DefaultMutableTreeNode("EinzugRechts: "+(data.get(i).getAbstandRechts()/100) + " mm"));
				child.add(new DefaultMutableTreeNode("EinzugErsteZeile: "+(data.get(i).getEinzugErsteZeile()/100) + " mm"));
				child.add(new DefaultMutableTreeNode("AbstandVor: "+(data.get(i).getAbstandVor()/100) + " mm"));
				child.add(new DefaultMutableTreeNode("AbstandNach: "+(data.get(i).getAbstandNach()/100) + " mm"));
				child.add(new DefaultMutableTreeNode("Zeilenabstand: "+data.get(i).getZeilenabstand() + " %"));
				wurzelAbsatz.add(child);
				// The root is rebuilt on every pass, so after the loop it holds the complete
				// subtree. With empty data the loop never runs, and the branch below builds the
				// root instead.
				this.wurzel = new DefaultMutableTreeNode("Objekte");
				this.wurzel.add(wurzelAbsatz);
				this.wurzel.add(wurzelZeichen);
			}
			// Both branches install a new DefaultTreeModel, which resets the tree's expanded state
			// and selection.
			if(data.isEmpty()){
				this.wurzelAbsatz = new DefaultMutableTreeNode("Abs\u00e4tze");
				this.wurzel = new DefaultMutableTreeNode("Objekte");
				this.wurzel.add(wurzelAbsatz);
				this.wurzel.add(wurzelZeichen);
				tree.setModel(new DefaultTreeModel(wurzel));
			}
			else this.tree.setModel(new DefaultTreeModel(wurzel)); // So wird der Baum neu gesetzt
	}
	// Zeigt die Liste der Vorschläge unterhalb des Fensters an
	public void makeProposals(String[] proposals) {
		// Unlike the dialogs opened from mousePressed and keyPressed, this dialog is non-modal, so
		// typing in the input line goes on while it is open. It is kept in dialog so
		// closeProposals can remove it. It sits right below the main window, as wide as the window
		// and 150 pixels high.
		Enterfield.this.dialog = new JDialog(Enterfield.this, "", false);
		Enterfield.this.dialog.setUndecorated(true); // ohne Rahmen
		JList<String> list = new JList<String>(proposals);
		list.addMouseListener(Enterfield.this);
		list.addKeyListener(this);
		// The first entry is preselected so Enter can pick it at once. Double click and Enter in
		// the list are handled by mousePressed and keyPressed.
		list.setSelectedIndex(0);
		JScrollPane pane = new JScrollPane(list);
		Enterfield.this.dialog.getContentPane().add(pane);
		Rectangle windowBounds = Enterfield.this.getBounds();
		Enterfield.this.dialog.setSize(windowBounds.width, 150);
		Enterfield.this.dialog.setLocation(windowBounds.x, windowBounds.y+windowBounds.height);
		Enterfield.this.dialog.setVisible(true);
	}
	/**
	 * Behandelt Klicks auf die Play-, Schritt-, Pause- und Stop-Buttons sowie
	 * auf Einträge des ObjektBetrachters
	 */
	public void mouseClicked(MouseEvent arg0) {
		// Labels are the playback buttons, told apart by identity. Any other source handled here
		// is the object tree.
		Component comp =arg0.getComponent();
		if(comp instanceof JLabel){
			JLabel co = (JLabel) comp;
			// Play starts a new thread only when no pause is pending and labelPlay does not show
			// playGreen, the icon IconSetter sets while playing. A Thread can be started only
			// once, so each playback gets a new Play.
			if (co == this.labelPlay
					&& !this.player.getWait()) {
				if (this.labelPlay.getIcon() != this.playGreen) {
					(new IconSetter(this.playGreen, this.stopRed, true)).start();
					this.player = new Play();
					this.player.start();
				}
			} else
				if (co == this.labelSchritt) {
					// einen einzelnen Befehl des Skriptes ausführen
					this.labelSchritt.setIcon(this.schrittGreen);
					// A step reads the current script text each time, so lines added since the
					// last step are included. The counter is shared with Play, so stepping
					// continues where a paused playback stands.
					String text = this.script.getText();
					String[] lines = text.split("\n");
					// Once every line has been stepped through, the next step starts again at the
					// first line.
					if (this.schrittzaehler >= lines.length) this.schrittzaehler = 0;
					this.compiler.parse(lines[this.schrittzaehler].trim());
					this.schrittzaehler++;
					// Each step moves the bracket marker down by the same 15 pixels that Play uses
					// per line.
					this.klammerLabel.setLocation(0, this.klammerLabel.getLocation().y + 15);
					this.labelSchritt.setIcon(this.schrittRed);
				} else if (co == this.labelPlay && this.player.getWait()) {
					// nach einer Pause weiterspielen
					(new IconSetter(this.playGreen, this.stopRed, true)).start();
					// Resuming only clears the flag. The paused Play thread notices within its 100
					// ms poll and goes on with the next line.
					this.player.setWait(false);
				} else if (co == this.labelPause) {
					// Pause sets the flag the Play thread polls. The play label goes back to
					// playRed, so the next click on it takes the resume branch through getWait.
					this.player.setWait(true);
					(new IconSetter(this.playRed, this.stopRed, false)).start();
				} else if (co == this.labelStop) {
					// end also clears wait, so a paused player leaves its wait loop, sees end,
					// resets the counter and finishes.
					this.player.end();
					(new IconSetter(this.playRed, this.stopGreen, false)).start();
				}
		}else{
			if(comp instanceof JTree){
				JTree tree = (JTree) comp;
				if(tree.getSelectionPath() != null){
					// The selected node's text is classified by compiler.getType. Each known type
					// opens an ObjectPrinter card in a non-modal dialog placed on the screen at x
					// equal to this window's width and y 0.
					Object o =  tree.getSelectionPath().getLastPathComponent();
					if(o instanceof DefaultMutableTreeNode){
						DefaultMutableTreeNode node = (DefaultMutableTreeNode)o;
						int type = this.compiler.getType(node
								.toString());
						System.out.println(type);
						switch(type){
						case Controler.ABSATZ:
								// Paragraph cards get a scroll pane with an always visible
								// horizontal bar. The character cards below are added to their
								// dialogs directly.
								ObjectPrinter printer = new ObjectPrinter(this.compiler.getAbsatz(node
										.toString()));
								// Objektkarte des Absatzes mit Scrollbalken
								JDialog dia = new JDialog(this, "Objektkarte", false);
								JScrollPane pane = new JScrollPane(printer);
								pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
								dia.getContentPane().add(pane);
								dia.setLocation(this.getWidth(), 0);
								dia.setSize(300, 450);
								dia.setVisible(true);
								break;
						case Controler.ZEICHEN:
								printer = new ObjectPrinter(this.compiler.getZeichen(node
										.toString()));
								dia = new JDialog(this, "Objektkarte", false);
								dia.getContentPane().add(printer);
								dia.setLocation(this.getWidth(), 0);
								dia.setSize(300, 450);
								dia.setVisible(true);
								break;
						case Controler.CONTENT:
								// A contained-character node reads like 3: a, and the number
								// before the colon is its 1-based position. The grandparent is the
								// paragraph node, since the path runs paragraph, then
								// enthalteneZeichen, then entry.
								printer = new ObjectPrinter(this.compiler.getEnthaltenesZeichen(
										node.getParent().getParent().toString(), node
												.toString().substring(0, node.toString().indexOf(":"))));
								dia = new JDialog(this, "Objektkarte", false);
								dia.getContentPane().add(printer);
								dia.setLocation(this.getWidth(), 0);
								dia.setSize(300, 450);
								dia.setVisible(true);
								break;
							}
					}
				}
				// Clearing the selection lets the same entry be clicked again and produce a new
				// selection path.
				tree.setSelectionPath(null);
			}
		}
	}

	public void mouseEntered(MouseEvent arg0) {
	}

	public void mouseExited(MouseEvent arg0) {
	}

	public void mousePressed(MouseEvent arg0) {
		/*
		 * wird benutzt, um Mausklicks auf Listen und Zeichen-Labels zu
		 * registrieren
		 */
		if (arg0.getSource() instanceof JLabel) {
			// Character labels in the character dialog and the _ marker from mouseMoved carry
			// their position in the tooltip. Pressing one copies that position into the dialog's
			// field, where OK or Enter stores it.
			JLabel label = (JLabel) arg0.getSource();
			if(Enterfield.this.startStopField != null){
				Enterfield.this.startStopField.setText(label.getToolTipText());
			}
		} else if (arg0.getClickCount() >= 2) {
			Component comp = arg0.getComponent();
			if(comp instanceof JList){
				JList<?> list = (JList<?>) comp;
				String text = (String) list.getSelectedValue();
				// den Dialog schließen, der die Liste enthält
				boolean notDialog = true;
				while(notDialog){
					if(comp instanceof JDialog){
						((JDialog)comp).dispose();
						notDialog = false;
					}
					else comp = comp.getParent();
				}

				// Entries equal to Compiler.UNKNOWNTYPE[0] are not inserted. Any other entry is
				// merged into the input line according to the line's last character.
				if(!text.equals(compile.Compiler.UNKNOWNTYPE[0])){
					if(!(text.equals("Selbst eingeben..."))){
						// Examples: absatz0. plus m(A) gives absatz0.m(A), and then x replaces the
						// type after the last ( to give absatz0.m(x). For absatz0.m(A,B), the
						// first choice gives absatz0.m(x, and the next, matched by the trailing
						// comma, gives absatz0.m(x,y).
						if(this.field.getText().endsWith("."))
							this.field.setText(this.field.getText() + text);
						else if(this.field.getText().endsWith(")") && (this.field.getText().contains(","))==false)
							this.field.setText(this.field.getText().substring(0,this.field.getText().lastIndexOf("(")+1) + text + ")");
						else if(this.field.getText().endsWith(")") && this.field.getText().contains(","))
								this.field.setText(this.field.getText().substring(0,this.field.getText().lastIndexOf("(")+1) + text + ",");
						else if(this.field.getText().endsWith(","))
							this.field.setText(this.field.getText().substring(0,this.field.getText().indexOf(",")+1) + text + ")");
					}
					else{
						// Platzhalter einsetzen und markieren, damit der Benutzer ihn überschreiben kann
						if(this.field.getText().endsWith(",")){
							// The free-entry text itself is inserted and then selected, so typing
							// overwrites it. After a comma it becomes the second argument,
							// otherwise the only one.
							this.field.setText(this.field.getText().substring(0,this.field.getText().indexOf(",")+1) + text + ")");
							this.field.setSelectionStart(this.field.getText().lastIndexOf(",")+1);
							this.field.setSelectionEnd(this.field.getText().lastIndexOf(")"));
						}
						else{
							this.field.setText(this.field.getText().substring(0,this.field.getText().lastIndexOf("(")+1) + text + ")");
							this.field.setSelectionStart(this.field.getText().lastIndexOf("(")+1);
							this.field.setSelectionEnd(this.field.getText().lastIndexOf(")"));
						}
					}
				}
				// A selected method signature such as m(Farbe) or m(ZEICHEN,Zahl) leads to one
				// more proposal list for each argument type named inside its parentheses.
				if(text.contains("(") || text.contains(")")){
					// Dann handelt es sich um eine Methode mit Argumenten
					int beginIndex = text.lastIndexOf("(")+1;
					int endIndex = text.lastIndexOf(")");
					String arg = text.substring(beginIndex, endIndex);
					String[] type = {arg};
					// Types are compared exactly after the split, so a space after a comma in the
					// signature would leave the next type unmatched.
					if(arg.contains(","))type = arg.split(",");
					for(int i = 0; i < type.length; i++){
						String[] proposals = {};
						boolean done = false;
						// getKonstanten is indexed by type: 0 Farbe, 1 Ausrichtung, 2 Schriftart,
						// 3 Unterstreichung, 4 Wahrheitswert, 5 Position, 6 Durchstreichung.
						// ZEICHEN uses the compiler's character names. An unknown type leaves
						// proposals empty, and no list opens.
						if(type[i].equals("Farbe")){proposals = Enterfield.this.helper.getKonstanten()[0];	}
						else if(type[i].equals("Ausrichtung")){	proposals = Enterfield.this.helper.getKonstanten()[1];	}
						else if(type[i].equals("Schriftart")){proposals = Enterfield.this.helper.getKonstanten()[2];	}
						else if(type[i].equals("Unterstreichung")){	proposals = Enterfield.this.helper.getKonstanten()[3];	}
						else if(type[i].equals("Durchstreichung")){proposals = Enterfield.this.helper.getKonstanten()[6];	}
						else if(type[i].equals("Wahrheitswert")){proposals = Enterfield.this.helper.getKonstanten()[4];}
						else if(type[i].equals("ZEICHEN")){proposals = Enterfield.this.compiler.getZeichenListe();	}
						else if(type[i].equals("Position")){proposals = Enterfield.this.helper.getKonstanten()[5];	}
						else if(type[i].equals("Zahl")){
							// A number that follows a ZEICHEN argument is an insertion position.
							// It is picked in the mode 2 dialog for the paragraph named before the
							// first . of the input line.
							if(i > 0 && type[i-1].equals("ZEICHEN") == true){
								// Einfügeposition eines Zeichens auswählen lassen
								makeStartStopDialog(2, Enterfield.this.field.getText().substring(0, Enterfield.this.field.getText().indexOf(".")));
								// makeStartStopDialog returns only after its modal dialog has
								// closed, so pos now holds the confirmed text, or null after
								// Abbrechen or closing.
								if(Enterfield.this.pos != null){
									proposals = new String[1];
									proposals[0] = Enterfield.this.pos;
									JDialog dialog = new JDialog(Enterfield.this, "", true);
									dialog.setUndecorated(true);
									JList<String> liste = new JList<String>(proposals);
									liste.addMouseListener(Enterfield.this);
									liste.addKeyListener(this);
									liste.setSelectedIndex(0);
									JScrollPane pane = new JScrollPane(liste);
									dialog.getContentPane().add(pane);
									Rectangle windowBounds = this.getBounds();
									dialog.setSize(windowBounds.width, 150);
									dialog.setLocation(windowBounds.x, windowBounds.y+windowBounds.height);
									// The one-entry list is never shown. It carries the position
									// into a synthetic press with the original click count, so
									// this method inserts it through the double-click path above
									// and disposes the unshown dialog found through the list's
									// parents.
									this.mousePressed(new MouseEvent(liste, arg0.getID(), arg0.getWhen(), arg0.getModifiers(), arg0.getX(), arg0.getY(), arg0.getClickCount(), arg0.isPopupTrigger()));
									done = true;
								}
								else{
									// Cancelling the position clears the whole input line and
									// abandons the command. done keeps any list from opening for
									// this type.
									done = true;
									Enterfield.this.field.setText("");
								}
							}
							else {
								int erg = -1;
								// Other numbers depend on the chosen method. The selected text is
								// looked up first among the paragraph methods and then among the
								// character methods.
								for(int k = 0; k < compile.Compiler.ABSATZPROPOSALS.length; k++){
									if(text.equals(compile.Compiler.ABSATZPROPOSALS[k])){
										erg = k;
										break;
									}
								}
								if(erg == -1){
									for(int k = 0; k < compile.Compiler.ZEICHENPROPOSALS.length; k++){
										if(text.equals(compile.Compiler.ZEICHENPROPOSALS[k])){
											erg = k;
											break;
										}
									}
									if(erg != -1){
										// typische Schriftgrößen
										proposals = new String[31];
										for(int j = 0; j < proposals.length-1; j++){
											if(j <= 10){
												proposals[j+1] = (6+j)+"";
											}else if(j <= 16){
												proposals[j+1] = (6+j + (j%10))+"";
											}else if(j <= 21){
												proposals[j+1] = ((6+ j + ((j%14)*3))+"");
											}else if (j <= 25){
												proposals[j+1] = 6+ j + j + ((j % 21)*4)+"";
											}else{
												proposals[j+1] = "80";
												proposals[j+2] = "88";
												proposals[j+3] = "96";
												proposals[j+4] = "106";
												break;
											}
										}
										proposals[0] = "Selbst eingeben...";
									}
									else{
										// A method found in neither list offers only free entry.
										proposals = new String[1];
										proposals[0] = "Selbst eingeben...";
									}

								}else{
									if(compile.Compiler.ABSATZPROPOSALS[erg].startsWith("abstand")
											|| compile.Compiler.ABSATZPROPOSALS[erg].startsWith("einzug")){
										// Spacing and indent methods get 10 to 30 in slots 1 to
										// 21, after the free-entry item in slot 0.
										proposals = new String[22];
										for(int j = 0; j < proposals.length-1; j++)
											proposals[j+1] = (10+j)+"";
										proposals[0] = "Selbst eingeben...";
									}
									else if(compile.Compiler.ABSATZPROPOSALS[erg].startsWith("zeilen")){
										// Line spacing methods get 100 to 300 in steps of 10, for
										// example 100 + 20 × 10 = 300 in the last slot.
										proposals = new String[22];
										for(int j = 0; j < proposals.length-1; j++)
											proposals[j+1] = (100+j*10)+"";
										proposals[0] = "Selbst eingeben...";
									}
									else if(compile.Compiler.ABSATZPROPOSALS[erg].startsWith("gibZeichen")){
										// The paragraph name lies between = and the first .; for
										// z=absatz0.gibZeichen(x) that is absatz0. Without =,
										// indexOf gives -1 and the name starts at index 0. Mode 3
										// lets the user pick the character to return.
										int index = Enterfield.this.field.getText().indexOf(".");
										int indexB = Enterfield.this.field.getText().indexOf("=");
										String absatzBez = Enterfield.this.field.getText().substring(indexB+1,index);
										makeStartStopDialog(3, absatzBez);
										if(Enterfield.this.pos != null){
											proposals = new String[1];
											proposals[0] = Enterfield.this.pos;
											JDialog dialog = new JDialog(Enterfield.this, "", true);
											dialog.setUndecorated(true);
											JList<String> liste = new JList<String>(proposals);
											liste.addMouseListener(Enterfield.this);
											liste.addKeyListener(this);
											liste.setSelectedIndex(0);
											JScrollPane pane = new JScrollPane(liste);
											dialog.getContentPane().add(pane);
											Rectangle windowBounds = this.getBounds();
											dialog.setSize(windowBounds.width, 150);
											dialog.setLocation(windowBounds.x, windowBounds.y+windowBounds.height);
											this.mousePressed(new MouseEvent(liste, arg0.getID(), arg0.getWhen(), arg0.getModifiers(), arg0.getX(), arg0.getY(), arg0.getClickCount(), arg0.isPopupTrigger()));
											done = true;
										}
										else{
											done = true;
											Enterfield.this.field.setText("");
										}
									}
									else if(compile.Compiler.ABSATZPROPOSALS[erg].startsWith("zeichenL\u00f6schen")){
										int index = Enterfield.this.field.getText().indexOf(".");
										int indexB = Enterfield.this.field.getText().indexOf("=");
										String absatzBez = Enterfield.this.field.getText().substring(indexB+1,index);
										// Same flow as gibZeichen, but mode 4 asks which character
										// to delete.
										makeStartStopDialog(4, absatzBez);
										if(Enterfield.this.pos != null){
											proposals = new String[1];
											proposals[0] = Enterfield.this.pos;
											final JDialog dialog = new JDialog(Enterfield.this, "", true);
											dialog.setUndecorated(true);
											JList<String> liste = new JList<String>(proposals);
											liste.addMouseListener(Enterfield.this);
											liste.addKeyListener(this);
											liste.setSelectedIndex(0);
											JScrollPane pane = new JScrollPane(liste);
											dialog.getContentPane().add(pane);
											Rectangle windowBounds = this.getBounds();
											dialog.setSize(windowBounds.width, 150);
											dialog.setLocation(windowBounds.x, windowBounds.y+windowBounds.height);
											this.mousePressed(new MouseEvent(liste, arg0.getID(), arg0.getWhen(), arg0.getModifiers(), arg0.getX(), arg0.getY(), arg0.getClickCount(), arg0.isPopupTrigger()));
											done = true;
										}
										else{
											done = true;
											Enterfield.this.field.setText("");
										}
									}
									else{
										// The generic number list holds 1..200 in slots 1..200.
										proposals = new String[201];
										for(int j = 1; j < proposals.length; j++)
											proposals[j] = j+"";
										proposals[0] = "Selbst eingeben...";
									}

								}
							}
						}
						// The dialog is modal, so setVisible returns only after a choice or
						// Backspace has disposed it, and the lists for several argument types
						// appear one after another. done marks a type already handled without a
						// list and is reset for the next type.
						if(proposals.length > 0 && done == false){
							JDialog dialog = new JDialog(Enterfield.this, "", true);
							dialog.setUndecorated(true);
							JList<String> liste = new JList<String>(proposals);
							liste.addMouseListener(Enterfield.this);
							liste.addKeyListener(this);
							liste.setSelectedIndex(0);
							JScrollPane pane = new JScrollPane(liste);
							dialog.getContentPane().add(pane);
							Rectangle windowBounds = this.getBounds();
							dialog.setSize(windowBounds.width, 150);
							dialog.setLocation(windowBounds.x, windowBounds.y+windowBounds.height);
							dialog.setVisible(true);
						}
						else done = false;
					}
				}

			}

		}
	}

	public void mouseReleased(MouseEvent arg0) {
	}
	/**
	 * getTotalWidth gibt die Breite des Fensters und die Summe der seitlichen Insets zurück
	 *
	 * @return Array aus Fensterbreite und Breite der Insets
	 */
	public int[] getTotalWidth() {
		// arr[0] is the outer frame width including its insets and arr[1] the sum of the side
		// insets, so arr[0] - arr[1] is the content width.
		int[] arr = new int[2];
		arr[0] = this.getWidth();
		arr[1] = this.getInsets().left + this.getInsets().right;
		return arr;
	}
	/**
	 * Die Klasse Play spielt das Skript ab, indem sie die Zeilen der
	 * ScriptTextArea nacheinander an den Compiler/Interpreter übergibt
	 */
	class Play extends Thread {
		/**
		 * Both flags are written from the event thread and read by the playback thread. volatile
		 * makes each write visible to the polling loop without locking.
		 */
		private volatile boolean wait;
		private volatile boolean end;

		public void setWait(boolean wait) {
			this.wait = wait;
		}

		public void end() {
			// Ends a pause as well, so a stopped player leaves its pause loop and ends.
			this.wait = false;
			this.end = true;
		}

		public boolean getWait() {
			return this.wait;
		}

		public void run() {
			// The script text is read once when playback starts, so lines appended during playback
			// are not run until the next start.
			String text = Enterfield.this.script.getText();
			// Text zeilenweise aufteilen, so dass man zeilenweise die Befehle hat
			String[] lines = text.split("\n");
			// Playback starts at schrittzaehler, the counter shared with the step label, and runs
			// to the last line unless end is set.
			while (Enterfield.this.schrittzaehler < lines.length) {
				if (this.wait == false && this.end == false) {
					// Only a line that starts with wiederhole at column 0 opens a block; leading
					// spaces make it an ordinary line.
					if(lines[Enterfield.this.schrittzaehler].startsWith("wiederhole")) {
						// Eine Wiederholung wird bis "endewiederhole" zu einem Befehl zusammengesetzt
						String toParse = "";
						for(int k = Enterfield.this.schrittzaehler; k < lines.length; k++) {
							if(lines[k].contains("endewiederhole")) {
								// Lines are joined with single spaces, and the closing line is cut
								// right after endewiederhole. Example: wiederhole von i=1 bis 3,
								// x.gibZeichen(i).m(A) and endewiederhole become one command, and
								// the counter moves past the third line. A one-line block ends on
								// its opening line.
								toParse += lines[k].substring(0,lines[k].indexOf("endewiederhole")+"endewiederhole".length());
								// The counter jumps past the closing line. If no closing line
								// exists, it ends past the last line, so the block is parsed once.
								Enterfield.this.schrittzaehler = k+1;
								// The marker moves 15 pixels for each line consumed, so after a
								// block it stands just as far down as line-by-line execution would
								// put it.
								Enterfield.this.klammerLabel.setLocation(0,Enterfield.this.klammerLabel.getLocation().y+15);
								break;
							}
							else {
								toParse += lines[k] + " ";
								Enterfield.this.schrittzaehler = k+1;
								Enterfield.this.klammerLabel.setLocation(0,Enterfield.this.klammerLabel.getLocation().y+15);
							}
						}
						// The whole block is parsed as one command and followed by a single delay,
						// however many lines it spans.
						Enterfield.this.compiler.parse(toParse);
						try {
							Thread.sleep(Enterfield.this.delay);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					else {
						// Ordinary lines are trimmed before parsing; the lines joined into a block
						// above are not.
						Enterfield.this.compiler.parse(lines[Enterfield.this.schrittzaehler].trim());
						Enterfield.this.klammerLabel.setLocation(0, Enterfield.this.klammerLabel.getLocation().y + 15);
						Enterfield.this.schrittzaehler++;
						try {
							Thread.sleep(Enterfield.this.delay);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else if (this.end == true) {
					// Das Abspielen wurde gestoppt
					Enterfield.this.schrittzaehler = 0;
					break;
				}
				// A pause sleeps in 100 ms slices. end() also clears wait, so a stop ends this
				// loop too.
				while (this.wait == true) { // warten, bis die Pause zu Ende ist
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// After a complete run or a stop, the counter returns to 0 and IconSetter restores the
			// idle icons and disables the pause label.
			Enterfield.this.schrittzaehler = 0; // setze den Index zurück
			(new IconSetter(Enterfield.this.playRed, Enterfield.this.stopGreen,
					false)).start();
		}
	}

	/**
	 * Der IconSetter wird als Thread gestartet und setzt die Icons der
	 * einzelnen Buttons auf die dafür bestimmten
	 */
	class IconSetter extends Thread {
		private Icon play, stop;
		private boolean enabled;

		public IconSetter(Icon play, Icon stop, boolean enabled) {
			this.play = play;
			this.stop = stop;
			this.enabled = enabled;
		}

		/**
		 * Each state change starts a new IconSetter: playGreen and stopRed with pause enabled
		 * while playing, playRed and stopRed when paused, and playRed and stopGreen once stopped
		 * or finished.
		 */
		public void run() {
			Enterfield.this.labelPlay.setIcon(this.play);
			Enterfield.this.labelStop.setIcon(this.stop);
			Enterfield.this.labelPause.setEnabled(this.enabled);
		}

	}
	/*
	 * Tastaturbehandlung für die Vorschlagslisten und den Eingabeverlauf
	 */
	public void keyPressed(KeyEvent arg0) {
		// Backspace in a proposal list closes its dialog without a choice and returns focus to the
		// input line. In the field itself Backspace edits as usual.
		if(arg0.getKeyCode() == KeyEvent.VK_BACK_SPACE){
			Component comp = arg0.getComponent();
			if(comp instanceof JList){
				boolean notDialog = true;
				while(notDialog){
					if(comp instanceof JDialog){
						((JDialog)comp).dispose();
						notDialog = false;
					}
					else comp = comp.getParent();
				}
				this.field.requestFocus();
			}
		}
		else if(arg0.getKeyCode() == KeyEvent.VK_ENTER){
			// Enter in a proposal list does the same as a double click in mousePressed. Nested
			// choices re-enter keyPressed with a synthetic Enter event on a one-entry list.
			Component comp = arg0.getComponent();
			if(comp instanceof JList){
				JList<?> list = (JList<?>) comp;
				String text = (String) list.getSelectedValue();
				// den Dialog schließen, der die Liste enthält
				boolean notDialog = true;
				while(notDialog){
					if(comp instanceof JDialog){
						((JDialog)comp).dispose();
						notDialog = false;
					}
					else comp = comp.getParent();
				}

				if(!text.equals(compile.Compiler.UNKNOWNTYPE[0])){
					if(!(text.equals("Selbst eingeben..."))){
						// Same merge rules as in mousePressed, keyed on the last character of the
						// input line.
						if(this.field.getText().endsWith("."))
							this.field.setText(this.field.getText() + text);
						else if(this.field.getText().endsWith(")") && (this.field.getText().contains(","))==false)
							this.field.setText(this.field.getText().substring(0,this.field.getText().lastIndexOf("(")+1) + text + ")");
						else if(this.field.getText().endsWith(")") && this.field.getText().contains(","))
								this.field.setText(this.field.getText().substring(0,this.field.getText().lastIndexOf("(")+1) + text + ",");
						else if(this.field.getText().endsWith(","))
							this.field.setText(this.field.getText().substring(0,this.field.getText().indexOf(",")+1) + text + ")");
					}
					else{
						// Platzhalter einsetzen und markieren, damit der Benutzer ihn überschreiben kann
						if(this.field.getText().endsWith(",")){
							this.field.setText(this.field.getText().substring(0,this.field.getText().indexOf(",")+1) + text + ")");
							this.field.setSelectionStart(this.field.getText().lastIndexOf(",")+1);
							this.field.setSelectionEnd(this.field.getText().lastIndexOf(")"));
						}
						else{
							this.field.setText(this.field.getText().substring(0,this.field.getText().lastIndexOf("(")+1) + text + ")");
							this.field.setSelectionStart(this.field.getText().lastIndexOf("(")+1);
							this.field.setSelectionEnd(this.field.getText().lastIndexOf(")"));
						}
					}
				}
				if(text.contains("(") || text.contains(")")){
					// Dann handelt es sich um eine Methode mit Argumenten
					int beginIndex = text.lastIndexOf("(")+1;
					int endIndex = text.lastIndexOf(")");
					String arg = text.substring(beginIndex, endIndex);
					String[] type = {arg};
					if(arg.contains(","))type = arg.split(",");
					// One proposal list opens for each argument type, chosen exactly as in
					// mousePressed.
					for(int i = 0; i < type.length; i++){
						String[] proposals = {};
						boolean done = false;
						if(type[i].equals("Farbe")){proposals = Enterfield.this.helper.getKonstanten()[0];	}
						else if(type[i].equals("Ausrichtung")){	proposals = Enterfield.this.helper.getKonstanten()[1];	}
						else if(type[i].equals("Schriftart")){proposals = Enterfield.this.helper.getKonstanten()[2];	}
						else if(type[i].equals("Unterstreichung")){	proposals = Enterfield.this.helper.getKonstanten()[3];	}
						else if(type[i].equals("Durchstreichung")){proposals = Enterfield.this.helper.getKonstanten()[6];	}
						else if(type[i].equals("Wahrheitswert")){proposals = Enterfield.this.helper.getKonstanten()[4];}
						else if(type[i].equals("ZEICHEN")){proposals = Enterfield.this.compiler.getZeichenListe();	}
						else if(type[i].equals("Position")){proposals = Enterfield.this.helper.getKonstanten()[5];	}
						else if(type[i].equals("Zahl")){
							if(i > 0 && type[i-1].equals("ZEICHEN") == true){
								// Einfügeposition eines Zeichens auswählen lassen
								makeStartStopDialog(2, Enterfield.this.field.getText().substring(0, Enterfield.this.field.getText().indexOf(".")));
								if(Enterfield.this.pos != null){
									proposals = new String[1];
									proposals[0] = Enterfield.this.pos;
									JDialog dialog = new JDialog(Enterfield.this, "", true);
									dialog.setUndecorated(true);
									JList<String> liste = new JList<String>(proposals);
									liste.addMouseListener(Enterfield.this);
									liste.addKeyListener(this);
									liste.setSelectedIndex(0);
									JScrollPane pane = new JScrollPane(liste);
									dialog.getContentPane().add(pane);
									Rectangle windowBounds = this.getBounds();
									dialog.setSize(windowBounds.width, 150);
									dialog.setLocation(windowBounds.x, windowBounds.y+windowBounds.height);
									// The synthetic KeyEvent keeps the Enter key code, so this
									// call takes the Enter branch for the hidden one-entry list
									// and inserts the position.
									this.keyPressed(new KeyEvent(liste, arg0.getID(), arg0.getWhen(), arg0.getModifiers(), arg0.getKeyCode(), arg0.getKeyChar()));
									done = true;
								}
								else{
									done = true;
									Enterfield.this.field.setText("");
								}
							}
							else {
								int erg = -1;
								for(int k = 0; k < compile.Compiler.ABSATZPROPOSALS.length; k++){
									if(text.equals(compile.Compiler.ABSATZPROPOSALS[k])){
										erg = k;
										break;
									}
								}
								if(erg == -1){
									for(int k = 0; k < compile.Compiler.ZEICHENPROPOSALS.length; k++){
										if(text.equals(compile.Compiler.ZEICHENPROPOSALS[k])){
											erg = k;
											break;
										}
									}
									if(erg != -1){
										// typische Schriftgrößen
										proposals = new String[31];
										for(int j = 0; j < proposals.length-1; j++){
											if(j <= 10){
												proposals[j+1] = (6+j)+"";
											}else if(j <= 16){
												proposals[j+1] = (6+j + (j%10))+"";
											}else if(j <= 21){
												proposals[j+1] = ((6+ j + ((j%14)*3))+"");
											}else if (j <= 25){
												proposals[j+1] = 6+ j + j + ((j % 21)*4)+"";
											}else{
												proposals[j+1] = "80";
												proposals[j+2] = "88";
												proposals[j+3] = "96";
												proposals[j+4] = "106";
												break;
											}
										}
										proposals[0] = "Selbst eingeben...";
									}
									else{
										proposals = new String[1];
										proposals[0] = "Selbst eingeben...";
									}

								}else{
									if(compile.Compiler.ABSATZPROPOSALS[erg].startsWith("abstand")
											|| compile.Compiler.ABSATZPROPOSALS[erg].startsWith("einzug")){
										proposals = new String[22];
										for(int j = 0; j < proposals.length-1; j++)
											proposals[j+1] = (10+j)+"";
										proposals[0] = "Selbst eingeben...";
									}
									else if(compile.Compiler.ABSATZPROPOSALS[erg].startsWith("zeilen")){
										proposals = new String[22];
										for(int j = 0; j < proposals.length-1; j++)
											proposals[j+1] = (100+j*10)+"";
										proposals[0] = "Selbst eingeben...";
									}
									else if(compile.Compiler.ABSATZPROPOSALS[erg].startsWith("gibZeichen")){
										int index = Enterfield.this.field.getText().indexOf(".");
										int indexB = Enterfield.this.field.getText().indexOf("=");
										String absatzBez = Enterfield.this.field.getText().substring(indexB+1,index);
										makeStartStopDialog(3, absatzBez);
										if(Enterfield.this.pos != null){
											proposals = new String[1];
											proposals[0] = Enterfield.this.pos;
											JDialog dialog = new JDialog(Enterfield.this, "", true);
											dialog.setUndecorated(true);
											JList<String> liste = new JList<String>(proposals);
											liste.addMouseListener(Enterfield.this);
											liste.addKeyListener(this);
											liste.setSelectedIndex(0);
											JScrollPane pane = new JScrollPane(liste);
											dialog.getContentPane().add(pane);
											Rectangle windowBounds = this.getBounds();
											dialog.setSize(windowBounds.width, 150);
											dialog.setLocation(windowBounds.x, windowBounds.y+windowBounds.height);
											this.keyPressed(new KeyEvent(liste, arg0.getID(), arg0.getWhen(), arg0.getModifiers(), arg0.getKeyCode(), arg0.getKeyChar()));
											done = true;
										}
										else{
											done = true;
											Enterfield.this.field.setText("");
										}
									}
									else if(compile.Compiler.ABSATZPROPOSALS[erg].startsWith("zeichenL\u00f6schen")){
										int index = Enterfield.this.field.getText().indexOf(".");
										int indexB = Enterfield.this.field.getText().indexOf("=");
										String absatzBez = Enterfield.this.field.getText().substring(indexB+1,index);
										makeStartStopDialog(4, absatzBez);
										if(Enterfield.this.pos != null){
											proposals = new String[1];
											proposals[0] = Enterfield.this.pos;
											final JDialog dialog = new JDialog(Enterfield.this, "", true);
											dialog.setUndecorated(true);
											JList<String> liste = new JList<String>(proposals);
											liste.addMouseListener(Enterfield.this);
											liste.addKeyListener(this);
											liste.setSelectedIndex(0);
											JScrollPane pane = new JScrollPane(liste);
											dialog.getContentPane().add(pane);
											Rectangle windowBounds = this.getBounds();
											dialog.setSize(windowBounds.width, 150);
											dialog.setLocation(windowBounds.x, windowBounds.y+windowBounds.height);
											this.keyPressed(new KeyEvent(liste, arg0.getID(), arg0.getWhen(), arg0.getModifiers(), arg0.getKeyCode(), arg0.getKeyChar()));
											done = true;
										}
										else{
											done = true;
											Enterfield.this.field.setText("");
										}
									}
									else{
										proposals = new String[201];
										for(int j = 1; j < proposals.length; j++)
											proposals[j] = j+"";
										proposals[0] = "Selbst eingeben...";
									}

								}
							}
						}
						// Modal as in mousePressed, so the argument lists follow one another.
						if(proposals.length > 0 && done == false){
							JDialog dialog = new JDialog(Enterfield.this, "", true);
							dialog.setUndecorated(true);
							JList<String> liste = new JList<String>(proposals);
							liste.addMouseListener(Enterfield.this);
							liste.addKeyListener(this);
							liste.setSelectedIndex(0);
							JScrollPane pane = new JScrollPane(liste);
							dialog.getContentPane().add(pane);
							Rectangle windowBounds = this.getBounds();
							dialog.setSize(windowBounds.width, 150);
							dialog.setLocation(windowBounds.x, windowBounds.y+windowBounds.height);
							dialog.setVisible(true);
						}
						else done = false;
					}
				}
			}

		}
		else if(!this.eingaben.isEmpty()){
			// Mit den Pfeiltasten wird durch die vergangenen Eingaben geblättert
			if(arg0.getKeyCode() == KeyEvent.VK_DOWN){
				// liveCounter -1 means no entry is shown yet, so Down starts at the oldest entry
				// and Up at the newest. Example with three entries: Up shows index 2, then 1, then
				// 0, and a fourth Up wraps to 2. Down from 2 wraps to 0.
				if(arg0.getComponent() instanceof JTextField){
					if(this.liveCounter == -1)this.liveCounter=0;
					else this.liveCounter++;
					if(this.liveCounter >= this.eingaben.size()){
						this.liveCounter = 0;
					}
					// The list and the field both report keys here, but only a JTextField source
					// changes the text, so arrow keys in a proposal list just move its selection.
					this.field.setText(eingaben.get(this.liveCounter));
				}
			}
			else if(arg0.getKeyCode() == KeyEvent.VK_UP){
				if(arg0.getComponent() instanceof JTextField){
					if(this.liveCounter == -1)this.liveCounter=this.eingaben.size()-1;
					else this.liveCounter--;
					if(this.liveCounter < 0){
						this.liveCounter = this.eingaben.size()-1;
					}
					this.field.setText(eingaben.get(this.liveCounter));
				}

			}
		}
	}

	public void keyReleased(KeyEvent arg0) {

	}

	public void keyTyped(KeyEvent arg0) {

	}

	/**
	 * Baut den Teilbaum der Zeichen im ObjektBetrachter neu auf
	 * @param data die aktuellen Zeichen
	 */
public void setZeichenInformation(Vector<Zeichen> data){

		// Mirror of setInformation for characters; entries named temp are left out of the tree.
		this.wurzelZeichen = new DefaultMutableTreeNode("Zeichen");
		for(int i = 0; i < data.size(); i++){
			if(data.get(i).getBezeichner().equals("temp") == false){
				DefaultMutableTreeNode child = new DefaultMutableTreeNode(data.get(i).getBezeichner());
				child.add(new DefaultMutableTreeNode("Inhalt: "+data.get(i).getCharacter()));
				child.add(new DefaultMutableTreeNode("Schriftart: "+data.get(i).getFont()));
				child.add(new DefaultMutableTreeNode("Schriftgr\u00f6\u00dfe: "+data.get(i).getHeight()+" pt"));
				float weight = data.get(i).getWeight();
				String weightString = "";
				// Only a weight of exactly FontWeight.BOLD is shown as bold.
				if(weight == FontWeight.BOLD){
					weightString = "JA";
				}else weightString = "NEIN";
				child.add(new DefaultMutableTreeNode("Fett: "+weightString));
				FontSlant slant =  data.get(i).getSlant();
				String kursiv = "";
				// A missing slant counts as not italic.
				if(slant != null){
					if(slant.equals(FontSlant.ITALIC) ){
						kursiv = "JA";
					}else kursiv = "NEIN";
				}

				else kursiv = "NEIN";
				child.add(new DefaultMutableTreeNode("Kursiv: "+kursiv));
				short underline = data.get(i).getUnderline();
				String underlineString = "";
				// Underline codes 0 to 3 map to NICHT, EINFACH, DOPPELT and PUNKTIERT; any other
				// code is shown with an empty label.
				if(underline == 0){
					underlineString = "NICHT";
				}else if(underline == 1){
					underlineString = "EINFACH";
				}
				else if(underline == 2){
					underlineString = "DOPPELT";
				}
				else if(underline == 3){
					underlineString = "PUNKTIERT";
				}
				child.add(new DefaultMutableTreeNode("Unterstreichung: "+underlineString));
				short strikeout = data.get(i).getStrikeout();
				String strikeoutString = "";
				// Strikeout uses codes 0, 1, 2 and 4; code 3 or any other value is shown with an
				// empty label.
				if(strikeout == 0){
					strikeoutString = "NICHT";
				}else if(strikeout == 1){
					strikeoutString = "EINFACH";
				}
				else if(strikeout == 2){
					strikeoutString = "DOPPELT";
				}
				else if(strikeout == 4){
					strikeoutString = "FETT";
				}
				child.add(new DefaultMutableTreeNode("Durchstreichung: "+strikeoutString));
				int position = data.get(i).getLinePosition();
				String positionString = "";
				// A line position of -50 shows as subscript and 50 as superscript; every other
				// value shows as NORMAL.
				switch (position)
				{
				   case -50:
				   {
					   positionString = "TIEFGESTELLT";
					   break;
				   }
				   case 0:
				   {
					   positionString = "NORMAL";
					   break;
				   }
				   case 50:
				   {
					   positionString = "HOCHGESTELLT";
					   break;
				   }
				   default: {
					   positionString = "NORMAL";
				   }
				}
				child.add(new DefaultMutableTreeNode("Position: "+positionString));
				String flash = "";
				if(data.get(i).isFlash()){
					flash = "JA";
				}
				else flash = "NEIN";
				child.add(new DefaultMutableTreeNode("Blinkend: "+flash));
				String schatten = "";
				if(data.get(i).isSchatten()){
					schatten = "JA";
				}
				else schatten = "NEIN";
				child.add(new DefaultMutableTreeNode("Schatten: "+schatten));
				String kontur = "";
				if(data.get(i).isKontur()){
					kontur = "JA";
				}
				else kontur = "NEIN";
				child.add(new DefaultMutableTreeNode("Kontur: "+kontur));
				int color = data.get(i).getColor();
				String colorString = "";
				// Colours are compared as packed RGB ints, so only exact matches get a name. Any
				// other colour is shown with float components between 0 and 1, for example
				// 255,128,0 becomes RGB[1.0,0.5019608,0.0].
				if(color == Color.RED.getRGB()){
					colorString = "ROT";
				}
				else if(color == Color.YELLOW.getRGB()){
					colorString = "GELB";
				}
				else if(color == Color.BLUE.getRGB()){
					colorString = "BLAU";
				}
				else if(color == Color.GREEN.getRGB()){
					colorString = "GRUEN";
				}
				// -1 wird ebenfalls als Schwarz angezeigt
				else if(color == Color.BLACK.getRGB() || color == Utilities.OOBLACK){
					colorString = "SCHWARZ";
				}
				else if(color == Utilities.OOWHITE){
					colorString = "WEISS";
				}
				else if(color == Color.PINK.getRGB()){
					colorString = "PINK";
				}
				else if(color == Color.ORANGE.getRGB()){
					colorString = "ORANGE";
				}
				else if(new Color(color) != null){
					float[] rgb = new Color(color).getRGBColorComponents(null);
					colorString = ("RGB["+rgb[0]+","+rgb[1]+","+rgb[2]+"]");
				}
				else colorString = "Unbekannt";
				child.add(new DefaultMutableTreeNode("Farbe: "+colorString));
				wurzelZeichen.add(child);
				// The root is rebuilt with the current paragraph subtree, the same shared-state
				// scheme as in setInformation.
				this.wurzel = new DefaultMutableTreeNode("Objekte");
				this.wurzel.add(wurzelAbsatz);
				this.wurzel.add(wurzelZeichen);
			}
		}
		if(data.isEmpty()){
			this.wurzelZeichen = new DefaultMutableTreeNode("Zeichen");
			this.wurzel = new DefaultMutableTreeNode("Objekte");
			this.wurzel.add(wurzelAbsatz);
			this.wurzel.add(wurzelZeichen);
			this.tree.setModel(new DefaultTreeModel(wurzel));
		}
		else this.tree.setModel(new DefaultTreeModel(wurzel));
	}

	public void windowActivated(WindowEvent arg0) {

	}

	public void windowClosed(WindowEvent arg0) {

	}

	public void windowClosing(WindowEvent arg0) {
		// Closing the window shuts down the compiler as Beenden does, but without the pause and
		// System.exit.
		this.compiler.close();

	}

	public void windowDeactivated(WindowEvent arg0) {

	}

	public void windowDeiconified(WindowEvent arg0) {

	}

	public void windowIconified(WindowEvent arg0) {

	}

	public void windowOpened(WindowEvent arg0) {

	}

	public void componentHidden(ComponentEvent arg0) {

	}

	public void componentMoved(ComponentEvent arg0) {

	}

	public void componentResized(ComponentEvent arg0) {
		// Height leaves out the menu bar as well as the insets, so all shares below refer to the
		// area under the menu.
		int width = this.getWidth() - (this.getInsets().left + this.getInsets().right);
		int height = this.getHeight() - (this.getInsets().top + this.getInsets().bottom + this.bar.getHeight());
		this.klammerPanel.setSize(22,(int)(0.84*height));
		this.klammerPanel.setPreferredSize(new Dimension(22,(int)(0.84*height)));
		this.einklappen.setPreferredSize(new Dimension(width / 2 - 22	, 22));
		// The content height is shared as 84% for script and helper, 6.8% for the buttons below
		// and 9.2% for the input line starting at 90.8%. Example at 440: top area 369 high,
		// buttons at 369 and 29 high, field at 399 and 40 high, all truncated by the int casts.
		this.field.setBounds(0, (int) (0.908 * height), width, (int) (0.092 * height));
		// The collapse state is read from the button label, so a resize keeps the script collapsed
		// to 25 pixels with the helper at full width below it.
		if (this.einklappen.getText().equals("einklappen")) {
			this.scroll.setBounds(0, 0, width / 2, (int) (0.84 * height));
			this.helper.setBounds(width / 2, 0, width / 2, (int) (0.84 * height));
		} else {
			this.scroll.setBounds(0, 0, width / 2, 25);
			this.helper.setBounds(0, 25, width, (int) (0.84 * height) - 25);
		}
		this.buttons.setBounds(0, (int) (0.84 * height), width, (int) (0.068 * height));
		// The compiler is created only after makeWindow returns, so a resize reported while the
		// window is being built finds it null and is skipped.
		if(this.compiler != null)this.compiler.resizeOO();
	}

	public void componentShown(ComponentEvent arg0) {

	}

	public void dragEnter(DropTargetDragEvent dtde) {

	}

	public void dragOver(DropTargetDragEvent dtde) {

	}

	public void dropActionChanged(DropTargetDragEvent dtde) {

	}

	public void dragExit(DropTargetEvent dte) {

	}

	public void drop(DropTargetDropEvent dtde) {
		// Acts only when the input line holds exactly the repeat template. Dialogs then ask for
		// paragraph, start, end, method and value in that order, and cancelling any of them clears
		// the field.
		if(dtde.getDropTargetContext().getComponent() instanceof JTextField){
			// Die gezogene Wiederholungs-Vorlage wird über Dialoge ausgefüllt
			JTextField field = (JTextField) dtde.getDropTargetContext().getComponent();
			String text = field.getText();
			String methode;
			String absatz;
			if(text.equals("wiederhole von i=Zahl bis Zahl ABSATZ.gibZeichen(i).methode endewiederhole")){
				// The paragraphs come from compiler.getAbsatzListe, with the first entry
				// preselected.
				absatz = (String) JOptionPane.showInputDialog(this, "In welchem Absatz soll die wiederholung stattfinden", "Auswahl",	JOptionPane.QUESTION_MESSAGE, null, this.compiler.getAbsatzListe(), this.compiler.getAbsatzListe()[0]);
				if(absatz != null){
					// start and stop are set by the modal character dialogs in modes 0 and 1 and
					// read right after each one closes.
					makeStartStopDialog(0, absatz);
					if(start != null){
						makeStartStopDialog(1, absatz);
						if(stop != null){
							methode = (String) JOptionPane.showInputDialog(this, "Welche Methode soll auf die Zeichen angewendet werden?", "Auswahl", JOptionPane.QUESTION_MESSAGE, null, compile.Compiler.ZEICHENPROPOSALS, compile.Compiler.ZEICHENPROPOSALS[0]);
							if(methode != null){
								// The argument type is read between the last ( and ) of the chosen
								// character method, so only a single argument is asked for.
								int beginIndex = methode.lastIndexOf("(")+1;
								int endIndex = methode.lastIndexOf(")");
								String type = methode.substring(beginIndex, endIndex);
								String[] proposals = {};
								if(type.equals("Farbe"))proposals = this.helper.getKonstanten()[0];
								else if(type.equals("Ausrichtung"))proposals = this.helper.getKonstanten()[1];
								else if(type.equals("Schriftart"))proposals = this.helper.getKonstanten()[2];
								else if(type.equals("Unterstreichung"))proposals = this.helper.getKonstanten()[3];
								else if(type.equals("Durchstreichung"))proposals = this.helper.getKonstanten()[6];
								else if(type.equals("Wahrheitswert"))proposals = this.helper.getKonstanten()[4];
								else if(type.equals("ZEICHEN"))proposals = this.compiler.getZeichenListe();
								else if(type.equals("Position"))proposals = this.helper.getKonstanten()[5];
								else if(type.equals("Zahl")){
									int erg = -1;
									for(int k = 0; k < compile.Compiler.ABSATZPROPOSALS.length; k++){
										if(methode.equals(compile.Compiler.ABSATZPROPOSALS[k])){
											erg = k;
											break;
										}
									}
									if(erg == -1){
										for(int k = 0; k < compile.Compiler.ZEICHENPROPOSALS.length; k++){
											if(methode.equals(compile.Compiler.ZEICHENPROPOSALS[k])){
												erg = k;
												break;
											}
										}
										if(erg != -1){
											// typische Schriftgrößen, dazu die Zählvariable i
											proposals = new String[32];
											for(int j = 0; j < proposals.length-1; j++){
												if(j <= 10){
													proposals[j+2] = (6+j)+"";
												}else if(j <= 16){
													proposals[j+2] = (6+j + (j%10))+"";
												}else if(j <= 21){
													proposals[j+2] = ((6+ j + ((j%14)*3))+"");
												}else if (j <= 25){
													proposals[j+2] = 6+ j + j + ((j % 21)*4)+"";
												}else{
													proposals[j+2] = "80";
													proposals[j+3] = "88";
													proposals[j+4] = "96";
													proposals[j+5] = "106";
													break;
												}
											}
											proposals[0] = "Selbst eingeben...";
											proposals[1] = "i";
										}
										else{
											proposals = new String[1];
											proposals[0] = "Selbst eingeben...";
										}

									}
									else {
										if(compile.Compiler.ABSATZPROPOSALS[erg].startsWith("abstand")
												|| compile.Compiler.ABSATZPROPOSALS[erg].startsWith("einzug")){
											proposals = new String[22];
											for(int j = 0; j < proposals.length-1; j++)
												proposals[j+1] = (10+j)+"";
											proposals[0] = "Selbst eingeben...";
										}
										else if(compile.Compiler.ABSATZPROPOSALS[erg].startsWith("zeilen")){
											proposals = new String[22];
											for(int j = 0; j < proposals.length-1; j++)
												proposals[j+1] = (100+j*10)+"";
											proposals[0] = "Selbst eingeben...";
										}
										else{
											proposals = new String[201];
											for(int j = 1; j < proposals.length; j++)
												proposals[j] = j+"";
											proposals[0] = "Selbst eingeben...";
										}
									}
								}
								String arg = (String) JOptionPane.showInputDialog(this, "Welcher Wert soll der Methode \u00fcbergeben werden?", "Auswahl",	JOptionPane.QUESTION_MESSAGE, null, proposals, proposals[0]);
								if(arg != null){
									// The chosen value replaces everything from the last ( on.
									// Example: absatz0, start 2, end 5, method m(Farbe) and value
									// ROT give wiederhole von i=2 bis 5
									// absatz0.gibZeichen(i).m(ROT) endewiederhole.
									methode = methode.substring(0,methode.lastIndexOf("(")+1)+arg+")";
									field.setText("wiederhole von i="+start+" bis "
											+stop+" "+absatz+".gibZeichen(i)."+methode+" endewiederhole");
								}
								else field.setText("");
							}
							else field.setText("");
						}
						else field.setText("");
					}
					else field.setText("");
				}
				else field.setText("");
			}
		}

	}

	private void makeStartStopDialog(int k, String absatz){
		// k picks the question and the result field: 0 start, 1 stop, 2 insertion position, 3
		// character to get, 4 character to delete. Modes 0 and 1 write start and stop; all others
		// write pos. The paragraph is looked up by name, and each of its characters becomes a
		// label.
		Absatz mom = this.compiler.getAbsatz(absatz);
		JPanel zeichenPanel = new JPanel();
		if(k == 0) zeichenPanel.setBorder(BorderFactory.createTitledBorder("Ab welchem Zeichen soll die Wiederholung beginnen?"));
		else if (k == 1)zeichenPanel.setBorder(BorderFactory.createTitledBorder("bei welchem Zeichen soll die Wiederholung enden?"));
		else if (k == 3)zeichenPanel.setBorder(BorderFactory.createTitledBorder("Welches Zeichen m\u00f6chtest du haben?"));
		else if (k == 4)zeichenPanel.setBorder(BorderFactory.createTitledBorder("Welches Zeichen m\u00f6chtest du l\u00f6schen?"));
		else{
			zeichenPanel.setBorder(BorderFactory.createTitledBorder("Wo m\u00f6chtest du das Zeichen einf\u00fcgen?"));
			// Only the insertion dialog tracks mouse motion, so mouseMoved can place the _ marker
			// between characters.
			zeichenPanel.addMouseMotionListener(this);
		}
		Vector<Character> zeichen = mom.getZeichenkette();
		JLabel label = null;
		int heigth = 150;
		for(int i = 0; i < zeichen.size(); i++){
			if(k == 2){
				label = new JLabel(zeichen.get(i)+"");
				// In mode 2 the tooltip names both gaps around a character, for example 3 <--,-->
				// 4 for the third one. These labels get no mouse listener, so only the marker can
				// be pressed to pick a position.
				label.setToolTipText((i+1)+" <--,--> "+(i+2));
				label.setMaximumSize(new Dimension(5, 15));
				zeichenPanel.add(label);
			}
			else{
				label = new JLabel(zeichen.get(i)+"");
				// Otherwise the tooltip is the 1-based index, which mousePressed copies into the
				// field when the label is pressed.
				label.setToolTipText((i+1)+"");
				label.setMaximumSize(new Dimension(5, 15));
				label.addMouseListener(this);
				zeichenPanel.add(label);
			}
		}
		// The height grows by one pixel per two characters on top of a fixed part: 40 characters
		// give 150 + 20 + 71 = 241 pixels.
		heigth += (zeichen.size()/2)+71;
		this.startStopDialog = new JDialog(this, "Auswahl", true);
		Container dialogContainer = this.startStopDialog.getContentPane();
		dialogContainer.setLayout(new BorderLayout());
		dialogContainer.add(zeichenPanel, BorderLayout.CENTER);
		this.startStopField = new JTextField(20);
		// Enter in the field and the OK button both store the field text through a DialogListener
		// for the same mode.
		this.startStopField.addActionListener(new DialogListener(k));
		//-------------------------------------Buttons und ihre Action ---------------------------------------
		JButton ok = new JButton("OK"), abb = new JButton("Abbrechen");
		abb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Enterfield.this.startStopDialog.dispose();
				// Abbrechen clears all three results, whichever mode the dialog was opened in.
				Enterfield.this.start = null;
				Enterfield.this.stop = null;
				Enterfield.this.pos = null;
			}
		});
		ok.addActionListener(new DialogListener(k));
		//---------------------------------------------------------------------
		JPanel input = new JPanel();
		input.setLayout(new BorderLayout());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(abb);
		JPanel fieldPanel = new JPanel();
		fieldPanel.add(this.startStopField);
		input.add(fieldPanel, BorderLayout.CENTER);
		input.add(buttons, BorderLayout.SOUTH);
		dialogContainer.add(input, BorderLayout.SOUTH);
		dialogContainer.add(new JLabel(UIManager.getIcon("OptionPane.questionIcon")), BorderLayout.WEST);
		int y = this.getInsets().left + this.getInsets().right;
		this.startStopDialog.setSize(400+y+UIManager.getIcon("OptionPane.questionIcon").getIconWidth(),heigth);
		this.startStopDialog.setLocationRelativeTo(this);
		// Closing the dialog from its frame leaves this mode's result null, as Abbrechen does.
		if(k == 0) this.start = null; else if(k == 1) this.stop = null; else this.pos = null;
		// The dialog is modal, so this call returns only after OK, Enter, Abbrechen or closing,
		// and callers read start, stop or pos right after it.
		this.startStopDialog.setVisible(true);
	}

	public Vector<String> getEingaben() {
		// Returns the history vector itself, so changes made by a caller show up in arrow-key
		// browsing.
		return this.eingaben;
	}

	class DialogListener implements ActionListener{
		private int k;
		public DialogListener(int k){this.k = k;}
		public void actionPerformed(ActionEvent e) {
			// The text is stored as typed, with no check that it is a number inside the paragraph.
			// An empty field stores an empty string, not null, so callers go on.
			if(this.k == 0) Enterfield.this.start = Enterfield.this.startStopField.getText();
			else if(this.k == 1) Enterfield.this.stop = Enterfield.this.startStopField.getText();
			else Enterfield.this.pos = Enterfield.this.startStopField.getText();
			Enterfield.this.startStopDialog.dispose();
		}
	}

	/**
	 * Diese Methode schließt das Dialogfenster der Vorschläge
	 */
	public void closeProposals() {
		// Only the dialog from the most recent makeProposals call is held in dialog and closed
		// here.
		if(this.dialog != null && dialog.isVisible()){
			this.dialog.setVisible(false);
			this.dialog.dispose();
		}
	}

	public void mouseDragged(MouseEvent arg0) {

	}

	/*
	 * Fügt im Einfüge-Dialog ein "_"-Label neben dem Zeichen unter der Maus ein,
	 * um die Einfügeposition anzuzeigen
	 */
	public void mouseMoved(MouseEvent arg0) {
		// The loop looks for the first panel child whose top-left corner lies within 5 pixels
		// horizontally and 15 vertically of the pointer.
		int x = arg0.getX();

		int y = arg0.getY();
		Object o = arg0.getSource();
		if(o instanceof JPanel){
			JPanel panel = (JPanel) o;
			Component[] comps = panel.getComponents();
			int found = -1;
			for(int i = 0; i < comps.length; i++){
				if(isNearWidth(comps[i].getX(),x) && isNearHeight(comps[i].getY(),y)){
					found = i;
					break;
				}
			}
			// Only a real character label starts a rebuild. Hovering the marker itself changes
			// nothing, so the panel is not rebuilt on every move.
			if(found != -1 && comps[found] instanceof JLabel && ((JLabel)comps[found]).getText().equals("_") == false){
				JLabel toAdd = new JLabel("_");
				// All old _ markers are dropped, so at most one marker exists after each rebuild.
				Vector<Component> compsNeu = new Vector<Component>(comps.length+1);
				for(int i = 0; i < comps.length; i++){
					if(comps[i] instanceof JLabel && ((JLabel)comps[i]).getText().equals("_") == false)
						compsNeu.add(comps[i]);
				}
				// A pointer at or to the right of the label's left edge puts the marker after the
				// label with position found+2, otherwise before it with found+1. Example: at the
				// left edge of the third label (found 2), the marker goes after it with tooltip 4.
				if((comps[found].getX()-x) < 1){
					toAdd.setToolTipText((found+2)+"");
					// When found+1 is past the end of the new list, the marker is appended at the
					// end.
					if(found+1 > compsNeu.size())
						compsNeu.add(toAdd);
					else compsNeu.insertElementAt(toAdd, found+1);
				}
				else{
					toAdd.setToolTipText((found+1)+"");
					compsNeu.insertElementAt(toAdd, found);
				}
				// Pressing the marker runs mousePressed, which copies its tooltip position into
				// the dialog's field.
				toAdd.addMouseListener(this);
				panel.removeAll();
				for(int i = 0; i < compsNeu.size(); i++){
					panel.add(compsNeu.get(i));
				}
				// Größe kurz ändern, damit der Dialog neu gezeichnet wird
				this.startStopDialog.setSize(this.startStopDialog.getWidth()+10, this.startStopDialog.getHeight()+10);
				this.startStopDialog.setSize(this.startStopDialog.getWidth()-10, this.startStopDialog.getHeight()-10);
			}

		}
	}

	/**
	 * Inclusive test: values up to 15 pixels apart count as near.
	 */
	private boolean isNearHeight(int x, int x2) {
		if(Math.abs(x-x2) <= 15)
			return true;
		else return false;
	}

	/**
	 * Inclusive test: values up to 5 pixels apart count as near.
	 */
	private boolean isNearWidth(int x, int x2) {
		if(Math.abs(x-x2) <= 5)
			return true;
		else return false;
	}
	/*
	 * Wandelt die Formatierungen eines geladenen Dokumentes in Befehle um.
	 * Aufeinanderfolgende Zeichen mit gleicher Formatierung werden zu einer
	 * Wiederholung zusammengefasst.
	 */
	public void compile(Vector<Format> whileList, String string) {
		// Each format run becomes one command. A run is a chain of entries with the same command
		// code in the same paragraph, each starting one past the previous end and, except for
		// colour, having the same value. A one-character run gives a single gibZeichen command;
		// any longer run gives a wiederhole loop.
		String cmd = "";
		for(int i = 0; i < whileList.size(); i++){
			if(whileList.get(i).getCommand() == 0){
				/*
				 * Schriftart
				 */
				Format mom = whileList.get(i);
				int beginn = mom.getStart();
				int ende = mom.getEnd();
				int absatzNummer = whileList.get(i).getAbsatzNummer();
				String value = "";
				// Font names match case-insensitively by substring, so Times New Roman becomes
				// TIMES. An unmatched font leaves value empty; its run is still removed, but no
				// command is produced.
				if(whileList.get(i).getValue().toUpperCase().contains("ARIAL"))value = "ARIAL";
				else if(whileList.get(i).getValue().toUpperCase().contains("TIMES"))value = "TIMES";
				else if(whileList.get(i).getValue().toUpperCase().contains("COURIER"))value = "COURIER";
				else if(whileList.get(i).getValue().toUpperCase().contains("VERDANA"))value = "VERDANA";
				else if(whileList.get(i).getValue().toUpperCase().contains("COMIC"))value = "COMIC";
				else if(whileList.get(i).getValue().toUpperCase().contains("HELVETICA"))value = "HELVETICA";
				Vector<Format> color = new Vector<Format>();
				color.add(mom);
				for(int k = i+1; k < whileList.size(); k++){
					Format future = whileList.get(k);
					// Later entries are scanned forward, and each one that starts one past the
					// current end with an equal value extends the run. Example: entries 1–3 and
					// 4–6 in paragraph 0 become wiederhole von i=1 bis 6 absatz0.gibZeichen(i)…
					if(future.getAbsatzNummer() == mom.getAbsatzNummer() && future.getCommand() == 0 && future.getStart() == mom.getEnd()+1){
						if(mom.getValue().equals(future.getValue())){
							mom = future;
							ende = mom.getEnd();
							color.add(mom);
						}
					}
				}
				whileList.removeAll(color);
				// The run's entries are removed first, so after i-- and the loop's i++ the same
				// index holds the next entry not yet handled.
				i--;
				if(value.equals("") == false){
					if(beginn == ende)
						cmd = "absatz"+absatzNummer+".gibZeichen("+beginn+").schriftartSetzen("+value+")";
					else
						cmd = "wiederhole von i="+beginn+" bis "+ende+" absatz"+absatzNummer+".gibZeichen(i).schriftartSetzen("+value+") endewiederhole";
					// Each generated command is added to the history, appended to the script and
					// then parsed, so the script records it whatever parse returns.
					this.eingaben.add(cmd);
					this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
					this.compiler.parse(cmd);
				}

			}
			else if(whileList.get(i).getCommand() == 1){
				/*
				 * Schriftgröße
				 */
				Format mom = whileList.get(i);
				int beginn = mom.getStart();
				int ende = mom.getEnd();
				int absatzNummer = whileList.get(i).getAbsatzNummer();
				// The size is the text before the first p, for example 12pt gives 12, so the value
				// must carry a unit starting with p.
				String value = whileList.get(i).getValue().substring(0, whileList.get(i).getValue().indexOf("p"));

				Vector<Format> color = new Vector<Format>();
				color.add(mom);
				for(int k = i+1; k < whileList.size(); k++){
					Format future = whileList.get(k);
					if(future.getAbsatzNummer() == mom.getAbsatzNummer() && future.getCommand() == 1 && future.getStart() == mom.getEnd()+1){
						if(mom.getValue().equals(future.getValue())){
							mom = future;
							ende = mom.getEnd();
							color.add(mom);
						}
					}
				}
				whileList.removeAll(color);
				i--;
				if(beginn == ende)
					cmd = "absatz"+absatzNummer+".gibZeichen("+beginn+").schriftGr\u00f6\u00dfeSetzen("+value+")";
				else
					cmd = "wiederhole von i="+beginn+" bis "+ende+" absatz"+absatzNummer+".gibZeichen(i).schriftGr\u00f6\u00dfeSetzen("+value+") endewiederhole";
				this.eingaben.add(cmd);
				this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
				this.compiler.parse(cmd);


			}
			else if(whileList.get(i).getCommand() == 2){
				/*
				 * Fett
				 */
				if(whileList.get(i).getValue().equals("bold")){
					// Only entries with value bold produce a command. Other weights stay in the
					// list and are passed over, because i is not decremented for them.
					Format mom = whileList.get(i);
					int beginn = mom.getStart();
					int ende = mom.getEnd();
					int absatzNummer = whileList.get(i).getAbsatzNummer();
					Vector<Format> color = new Vector<Format>();

					color.add(mom);
					for(int k = i+1; k < whileList.size(); k++){
						Format future = whileList.get(k);
						if(future.getAbsatzNummer() == mom.getAbsatzNummer() && future.getCommand() == 2 && future.getStart() == mom.getEnd()+1){
							if(mom.getValue().equals(future.getValue())){
								mom = future;
								ende = mom.getEnd();
								color.add(mom);
							}
						}
					}
					whileList.removeAll(color);
					i--;
					if(beginn == ende)
						cmd = "absatz"+absatzNummer+".gibZeichen("+beginn+").fettSetzen(JA)";
					else
						cmd = "wiederhole von i="+beginn+" bis "+ende+" absatz"+absatzNummer+".gibZeichen(i).fettSetzen(JA) endewiederhole";

					this.eingaben.add(cmd);
					this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
					this.compiler.parse(cmd);
				}
			}
			else if(whileList.get(i).getCommand() == 3){
				/*
				 * Unterstreichung
				 */
				Format mom = whileList.get(i);
				int beginn = mom.getStart();
				int ende = mom.getEnd();
				int absatzNummer = whileList.get(i).getAbsatzNummer();
				String value = whileList.get(i).getValue();

				Vector<Format> color = new Vector<Format>();
				color.add(mom);
				for(int k = i+1; k < whileList.size(); k++){
					Format future = whileList.get(k);
					if(future.getAbsatzNummer() == mom.getAbsatzNummer() && future.getCommand() == 3 && future.getStart() == mom.getEnd()+1){
						if(mom.getValue().equals(future.getValue())){
							mom = future;
							ende = mom.getEnd();
							color.add(mom);
						}
					}
				}
				whileList.removeAll(color);
				i--;
				if(beginn == ende)
					cmd = "absatz"+absatzNummer+".gibZeichen("+beginn+").unterstrichenSetzen("+value+")";
				else
					cmd = "wiederhole von i="+beginn+" bis "+ende+" absatz"+absatzNummer+".gibZeichen(i).unterstrichenSetzen("+value+") endewiederhole";
				this.eingaben.add(cmd);
				this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
				this.compiler.parse(cmd);
			}
			else if(whileList.get(i).getCommand() == 4){
				/*
				 * Farbe
				 */
				Format mom = whileList.get(i);
				Vector<Format> color = new Vector<Format>();
				color.add(mom);
				int beginn = mom.getStart();
				int ende = mom.getEnd();
				int absatzNummer = whileList.get(i).getAbsatzNummer();
				// The value is # followed by hex digits; for example #ff0000 parses to red and
				// becomes ROT. A colour without a name is written as decimal r,g,b.
				int hex = Integer.parseInt(whileList.get(i).getValue().substring(1), 16);
				Color col = new Color(hex);
				String value =  col.getRed()+","+col.getGreen()+","+col.getBlue();
				if(Color.BLUE.equals(col)) value = "BLAU";
				else if(Color.BLACK.equals(col)) value = "SCHWARZ";
				else if(Color.RED.equals(col)) value = "ROT";
				else if(Color.GREEN.equals(col)) value= "GRUEN";
				else if(Color.YELLOW.equals(col)) value = "GELB";
				else if(16777215 == hex) value = "WEISS";
				else if(Color.PINK.equals(col)) value = "PINK";
				else if(Color.ORANGE.equals(col)) value = "ORANGE";
				// Unlike the other branches, colour runs join neighbouring entries whatever their
				// values, so differently coloured adjacent characters form one run.
				for(int k = i+1; k < whileList.size(); k++){
					Format future = whileList.get(k);
					if(future.getAbsatzNummer() == mom.getAbsatzNummer() && future.getCommand() == 4 && future.getStart() == mom.getEnd()+1){
						mom = future;
						ende = mom.getEnd();
						color.add(mom);
					}
				}
				whileList.removeAll(color);
				i--;
				// Only the first and last values of a longer run are checked: #ff0000 followed by
				// #ff00ff gives AUFSTEIGEND, and any other pair gives ZUFALL.
				if(color.size() > 1){
					// mehrere Farben hintereinander: Farbverlauf oder Zufallsfarben
					if(color.firstElement().getValue().equals("#ff0000") && color.lastElement().getValue().equals("#ff00ff"))
						value = "AUFSTEIGEND";
					else value = "ZUFALL";
				}
				if(beginn == ende)
					cmd = "absatz"+absatzNummer+".gibZeichen("+beginn+").schriftfarbeSetzen("+value+")";
				else
					cmd = "wiederhole von i="+beginn+" bis "+ende+" absatz"+absatzNummer+".gibZeichen(i).schriftfarbeSetzen("+value+") endewiederhole";
				this.eingaben.add(cmd);
				this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
				this.compiler.parse(cmd);
			}
			else if(whileList.get(i).getCommand() == 5){
				/*
				 * Blinkend
				 */
				if(whileList.get(i).getValue().equals("true")){
					// Only blinking entries with value true produce a command; others stay in the
					// list and are passed over.
					Format mom = whileList.get(i);
					int beginn = mom.getStart();
					int ende = mom.getEnd();
					int absatzNummer = whileList.get(i).getAbsatzNummer();

					Vector<Format> color = new Vector<Format>();
					color.add(mom);
					for(int k = i+1; k < whileList.size(); k++){
						Format future = whileList.get(k);
						if(future.getAbsatzNummer() == mom.getAbsatzNummer() && future.getCommand() == 5 && future.getStart() == mom.getEnd()+1){
							if(mom.getValue().equals(future.getValue())){
								mom = future;
								ende = mom.getEnd();
								color.add(mom);
							}
						}
					}
					whileList.removeAll(color);
					i--;
					if(beginn == ende)
						cmd = "absatz"+absatzNummer+".gibZeichen("+beginn+").blinkendSetzen(JA)";
					else
						cmd = "wiederhole von i="+beginn+" bis "+ende+" absatz"+absatzNummer+".gibZeichen(i).blinkendSetzen(JA) endewiederhole";
					this.eingaben.add(cmd);
					this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
					this.compiler.parse(cmd);
				}
			}
			else if(whileList.get(i).getCommand() == 6){
				/*
				 * Durchstreichung
				 */
				Format mom = whileList.get(i);
				int beginn = mom.getStart();
				int ende = mom.getEnd();
				int absatzNummer = whileList.get(i).getAbsatzNummer();
				// The strikeout value is passed to the command unchanged.
				String value = whileList.get(i).getValue();

				Vector<Format> color = new Vector<Format>();
				color.add(mom);
				for(int k = i+1; k < whileList.size(); k++){
					Format future = whileList.get(k);
					if(future.getAbsatzNummer() == mom.getAbsatzNummer() && future.getCommand() == 6 && future.getStart() == mom.getEnd()+1){
						if(mom.getValue().equals(future.getValue())){
							mom = future;
							ende = mom.getEnd();
							color.add(mom);
						}
					}
				}
				whileList.removeAll(color);
				i--;
				if(beginn == ende)
					cmd = "absatz"+absatzNummer+".gibZeichen("+beginn+").durchstrichenSetzen("+value+")";
				else
					cmd = "wiederhole von i="+beginn+" bis "+ende+" absatz"+absatzNummer+".gibZeichen(i).durchstrichenSetzen("+value+") endewiederhole";
				this.eingaben.add(cmd);
				this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
				this.compiler.parse(cmd);
			}
			else if(whileList.get(i).getCommand() == 7){
				/*
				 * Kursiv
				 */
				Format mom = whileList.get(i);
				int beginn = mom.getStart();
				int ende = mom.getEnd();
				int absatzNummer = whileList.get(i).getAbsatzNummer();
				// The italic value is passed to the command unchanged.
				String value = whileList.get(i).getValue();

				Vector<Format> color = new Vector<Format>();
				color.add(mom);
				for(int k = i+1; k < whileList.size(); k++){
					Format future = whileList.get(k);
					if(future.getAbsatzNummer() == mom.getAbsatzNummer() && future.getCommand() == 7 && future.getStart() == mom.getEnd()+1){
						if(mom.getValue().equals(future.getValue())){
							mom = future;
							ende = mom.getEnd();
							color.add(mom);
						}
					}
				}
				whileList.removeAll(color);
				i--;
				if(beginn == ende)
					cmd = "absatz"+absatzNummer+".gibZeichen("+beginn+").kursivSetzen("+value+")";
				else
					cmd = "wiederhole von i="+beginn+" bis "+ende+" absatz"+absatzNummer+".gibZeichen(i).kursivSetzen("+value+") endewiederhole";
				this.eingaben.add(cmd);
				this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
				this.compiler.parse(cmd);
			}
			else if(whileList.get(i).getCommand() == 8){
				/*
				 * Kontur
				 */
				if(whileList.get(i).getValue().equals("true")){
					// Only outline entries with value true produce a command; others stay in the
					// list and are passed over.
					Format mom = whileList.get(i);
					int beginn = mom.getStart();
					int ende = mom.getEnd();
					int absatzNummer = whileList.get(i).getAbsatzNummer();

					Vector<Format> color = new Vector<Format>();
					color.add(mom);
					for(int k = i+1; k < whileList.size(); k++){
						Format future = whileList.get(k);
						if(future.getAbsatzNummer() == mom.getAbsatzNummer() && future.getCommand() == 8 && future.getStart() == mom.getEnd()+1){
							if(mom.getValue().equals(future.getValue())){
								mom = future;
								ende = mom.getEnd();
								color.add(mom);
							}
						}
					}
					whileList.removeAll(color);
					i--;
					if(beginn == ende)
						cmd = "absatz"+absatzNummer+".gibZeichen("+beginn+").konturSetzen(JA)";
					else
						cmd = "wiederhole von i="+beginn+" bis "+ende+" absatz"+absatzNummer+".gibZeichen(i).konturSetzen(JA) endewiederhole";
					this.eingaben.add(cmd);
					this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
					this.compiler.parse(cmd);
				}
			}
			else if(whileList.get(i).getCommand() == 9){
				/*
				 * Position (hoch- oder tiefgestellt)
				 */
				String value = "NORMAL";
				// Any value containing - or sub becomes subscript and every other value
				// superscript, so the initial NORMAL is always replaced.
				if(whileList.get(i).getValue().contains("-") || whileList.get(i).getValue().contains("sub"))value = "TIEFGESTELLT";
				else value = "HOCHGESTELLT";
				Format mom = whileList.get(i);
				int beginn = mom.getStart();
				int ende = mom.getEnd();
				int absatzNummer = whileList.get(i).getAbsatzNummer();
				Vector<Format> color = new Vector<Format>();
				color.add(mom);
				for(int k = i+1; k < whileList.size(); k++){
					Format future = whileList.get(k);
					if(future.getAbsatzNummer() == mom.getAbsatzNummer() && future.getCommand() == 9 && future.getStart() == mom.getEnd()+1){
						if(mom.getValue().equals(future.getValue())){
							mom = future;
							ende = mom.getEnd();
							color.add(mom);
						}
					}
				}
				whileList.removeAll(color);
				i--;
				if(beginn == ende)
					cmd = "absatz"+absatzNummer+".gibZeichen("+beginn+").positionSetzen("+value+")";
				else
					cmd = "wiederhole von i="+beginn+" bis "+ende+" absatz"+absatzNummer+".gibZeichen(i).positionSetzen("+value+") endewiederhole";
				this.eingaben.add(cmd);
				this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
				this.compiler.parse(cmd);
			}
			else if(whileList.get(i).getCommand() == 10){
				/*
				 * Schatten
				 */
				Format mom = whileList.get(i);
				int beginn = mom.getStart();
				int ende = mom.getEnd();
				int absatzNummer = whileList.get(i).getAbsatzNummer();
				// The shadow value is passed to the command unchanged.
				String value = whileList.get(i).getValue();

				Vector<Format> color = new Vector<Format>();
				color.add(mom);
				for(int k = i+1; k < whileList.size(); k++){
					Format future = whileList.get(k);
					if(future.getAbsatzNummer() == mom.getAbsatzNummer() && future.getCommand() == 10 && future.getStart() == mom.getEnd()+1){
						if(mom.getValue().equals(future.getValue())){
							mom = future;
							ende = mom.getEnd();
							color.add(mom);
						}
					}
				}
				whileList.removeAll(color);
				i--;
				if(beginn == ende)
					cmd = "absatz"+absatzNummer+".gibZeichen("+beginn+").schattenSetzen("+value+")";
				else
					cmd = "wiederhole von i="+beginn+" bis "+ende+" absatz"+absatzNummer+".gibZeichen(i).schattenSetzen("+value+") endewiederhole";
				this.eingaben.add(cmd);
				this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
				this.compiler.parse(cmd);
			}
		}
	}

	/**
	 * All paragraphs are first created as absatz0, absatz1 and so on from their content. Their
	 * attributes are set in a second pass, one paragraph at a time. A null attribute is skipped.
	 */
	public void makeAbsaetze(Vector<String[]> absatzAttr) {
		/*
		 * Aufbau der Attribut-Arrays:
		 * [0] Inhalt des Absatzes
		 * [1] Ausrichtung
		 * [2] Abstand vor
		 * [3] Abstand nach
		 * [4] Zeilenabstand
		 * [5] Einzug links
		 * [6] Einzug rechts
		 * [7] Einzug erste Zeile
		 */
		String cmd = "";
		for(int i = 0; i < absatzAttr.size(); i++){
			// The list index becomes the name suffix, the same absatz+number form that compile
			// builds from a Format's paragraph number.
			cmd = "absatz"+i+":ABSATZ("+absatzAttr.get(i)[0]+")";
			this.eingaben.add(cmd);
			// Here the command is parsed before it is appended to the script; the script receives
			// it whatever parse returns.
			this.compiler.parse(cmd);
			this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
		}
		double d;
		for(int i = 0; i < absatzAttr.size(); i++){
			String momAtt, momAtts[];
			momAtts = absatzAttr.get(i);
			momAtt = momAtts[1];
			if(momAtt != null){
				// Any alignment other than center, end or justify, such as start, counts as left.
				if(momAtt.equals("center"))cmd = "absatz"+i+".ausrichtungSetzen(ZENTRIERT)";
				else if(momAtt.equals("end"))cmd = "absatz"+i+".ausrichtungSetzen(RECHTS)";
				else if(momAtt.equals("justify"))cmd = "absatz"+i+".ausrichtungSetzen(BLOCK)";
				else cmd = "absatz"+i+".ausrichtungSetzen(LINKS)";
				this.eingaben.add(cmd);
				this.compiler.parse(cmd);
				this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
			}
			momAtt = momAtts[2];
			if(momAtt != null){
				// Spacing and indent values are expected as a number followed by a unit starting
				// with c, such as 1.25cm. The number times 10, rounded half up, is passed: 1.25
				// gives 12.5 + 0.5 = 13, and 0.42 gives 4.7, truncated to 4.
				d = Double.valueOf(momAtt.substring(0, momAtt.indexOf("c")));
				int abstand = (int) (d*10+0.5);
				cmd = "absatz"+i+".abstandVorSetzen("+abstand+")";
				this.eingaben.add(cmd);
				this.compiler.parse(cmd);
				this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
			}
			momAtt = momAtts[3];
			if(momAtt != null){
				d = Double.valueOf(momAtt.substring(0, momAtt.indexOf("c")));
				int abstand = (int) (d*10+0.5);
				cmd = "absatz"+i+".abstandNachSetzen("+abstand+")";
				this.eingaben.add(cmd);
				this.compiler.parse(cmd);
				this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
			}
			momAtt = momAtts[4];
			if(momAtt != null){
				// Line spacing defaults to 100 when the value has neither % nor cm. A percentage
				// is taken as it is, and a cm value c becomes c / 0.42 × 100, so 0.84cm gives 200.
				int abstand = 100;
				if(momAtt.contains("%")){
					abstand = Integer.parseInt(momAtt.substring(0,momAtt.indexOf("%")));
				}
				else if(momAtt.contains("cm")){

					double c = Double.parseDouble(momAtt.substring(0,momAtt.indexOf("c")));
					abstand = (int) (((c/0.42) * 100));
				}
				cmd = "absatz"+i+".zeilenabstandSetzen("+abstand+")";
				this.eingaben.add(cmd);
				this.compiler.parse(cmd);
				this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
			}
			momAtt = momAtts[5];
			if(momAtt != null){
				// Left indent uses the same tenfold rounding as the spacing values above.
				d = Double.valueOf(momAtt.substring(0, momAtt.indexOf("c")));
				int abstand = (int) (d*10+0.5);
				cmd = "absatz"+i+".einzugLinksSetzen("+abstand+")";
				this.eingaben.add(cmd);
				this.compiler.parse(cmd);
				this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
			}
			momAtt = momAtts[6];
			if(momAtt != null){
				// Right indent uses the same tenfold rounding as the spacing values above.
				d = Double.valueOf(momAtt.substring(0, momAtt.indexOf("c")));
				int abstand = (int) (d*10+0.5);
				cmd = "absatz"+i+".einzugRechtsSetzen("+abstand+")";
				this.eingaben.add(cmd);
				this.compiler.parse(cmd);
				this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
			}
			momAtt = momAtts[7];
			if(momAtt != null){
				// First-line indent uses the same tenfold rounding as the spacing values above.
				d = Double.valueOf(momAtt.substring(0, momAtt.indexOf("c")));
				int abstand = (int) (d*10+0.5);
				cmd = "absatz"+i+".einzugErsteZeileSetzen("+abstand+")";
				this.eingaben.add(cmd);
				this.compiler.parse(cmd);
				this.script.append(this.eingaben.lastElement() + util.Utilities.NEWLINE);
			}
		}
	}
}
