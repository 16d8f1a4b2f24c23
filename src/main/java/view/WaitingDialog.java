package view;

import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**Ein Wartefenster, das waehrend der Suche nach dem Office Paket angezeigt wird.*/

public class WaitingDialog extends Thread{
	
	/**
	 * Written by setWait from another thread.
	 */
	private volatile boolean wait=true;

	/**Zeigt das Wartefenster mit animiertem Text an, bis das Warten beendet wird. */
	
	public void run(){
		JFrame dialog= new JFrame("Bitte warten..");
		dialog.setUndecorated(true);
		dialog.setAlwaysOnTop(true);
		JLabel label= new JLabel("Suche Office Paket..");
		JLabel label1= new JLabel("Bitte warten, dass Programm \u00f6ffnet sich automatisch!");
		label.setIcon(new ImageIcon(WaitingDialog.class.getResource("resources/lupe.png")));
		final Container cp= dialog.getContentPane();
		cp.setLayout(new FlowLayout());
		cp.add(label1);
		cp.add(label);
		dialog.setLocationByPlatform(true);
		dialog.setSize(400, 100);
		dialog.setVisible(true);
	// The check only runs after a full three-second cycle, so closing can take up to about three
	// seconds after setWait(false).
	while (wait==true){
		try{
			label.setText("Suche Office Paket...");
			Thread.sleep(1000);
			label.setText("Suche Office Paket.");
			Thread.sleep(1000);
			label.setText("Suche Office Paket..");
			Thread.sleep(1000);
		}catch (final Exception e) {
			e.printStackTrace();
		}
	}
	dialog.setVisible(false);
	dialog.dispose();
	}	
		/**Noetig, um das Fenster zu beenden
		 * @param wait
		 */
		public void setWait(final boolean wait) {
			this.wait = wait;
		}
}
