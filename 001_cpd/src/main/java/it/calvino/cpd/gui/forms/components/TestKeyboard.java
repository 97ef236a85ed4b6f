/*
 * Builds an on-screen keyboard of four button rows: digits plus CANC, then the three QWERTY letter
 * rows. Each button's action command is the decimal KeyEvent code of its character, looked up in
 * characterMap by the button text, and a click hands that command to DigitInTextField.digit, which
 * replays it as a real key press. Buttons are non-focusable, so a click never takes focus from the
 * field being typed into. Only the outer panel is exposed, through getKeyBoardInPanel.
 */
package it.calvino.cpd.gui.forms.components;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.gui.utils.GuiUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class TestKeyboard {

	/**
	 * The key grid is placed at NORTH, so it keeps its preferred height and any extra container
	 * height stays below the keys.
	 */
	private JPanel keyboardOuter = new JPanel(new BorderLayout());

	public TestKeyboard(DigitInTextField digitInTextField) {
		

		// setContentPane parents keyboardOuter to this frame; when a caller adds the returned
		// panel to another container, Swing moves it there.
		JFrame keyboardFrame = new JFrame();

		// Four rows stacked vertically with 5px horizontal and 2px vertical gaps; each row panel
		// uses the default FlowLayout, so rows of 11, 10, 9 and 7 buttons are centred at differing
		// widths.
		JPanel keyboard = new JPanel(new GridLayout(4, 1, 5, 2));
		JPanel[] rowPanels = new JPanel[4];
		// Sized for the longest row, ten digits plus CANC; shorter rows leave null slots that the
		// loop below skips.
		JButton[][] keys = new JButton[4][11];
		Map<String, String> characterMap = new HashMap<>();

		rowPanels[0] = new JPanel();
		rowPanels[1] = new JPanel();
		rowPanels[2] = new JPanel();
		rowPanels[3] = new JPanel();

		keys[0][0] = new JButton("1");
		keys[0][1] = new JButton("2");
		keys[0][2] = new JButton("3");
		keys[0][3] = new JButton("4");
		keys[0][4] = new JButton("5");
		keys[0][5] = new JButton("6");
		keys[0][6] = new JButton("7");
		keys[0][7] = new JButton("8");
		keys[0][8] = new JButton("9");
		keys[0][9] = new JButton("0");
		// CANC has no characterMap entry, so its action command is set to null and AbstractButton
		// falls back to the button text "CANC", which digit handles as backspace.
		keys[0][10] = new JButton("CANC");
		
		// Codes are stored as strings because they travel as action commands; digit parses them
		// back with Integer.parseInt.
		characterMap.put("1", Integer.toString(KeyEvent.VK_1));
		characterMap.put("2", Integer.toString(KeyEvent.VK_2));
		characterMap.put("3", Integer.toString(KeyEvent.VK_3));
		characterMap.put("4", Integer.toString(KeyEvent.VK_4));
		characterMap.put("5", Integer.toString(KeyEvent.VK_5));
		characterMap.put("6", Integer.toString(KeyEvent.VK_6));
 		characterMap.put("7", Integer.toString(KeyEvent.VK_7));
		characterMap.put("8", Integer.toString(KeyEvent.VK_8));
		characterMap.put("9", Integer.toString(KeyEvent.VK_9));
		characterMap.put("0", Integer.toString(KeyEvent.VK_0));
		
		keys[1][0] = new JButton("Q");
		keys[1][1] = new JButton("W");
		keys[1][2] = new JButton("E");
		keys[1][3] = new JButton("R");
		keys[1][4] = new JButton("T");
		keys[1][5] = new JButton("Y");
		keys[1][6] = new JButton("U");
		keys[1][7] = new JButton("I");
		keys[1][8] = new JButton("O");
		keys[1][9] = new JButton("P");
		
		characterMap.put("Q", Integer.toString(KeyEvent.VK_Q));
		characterMap.put("W", Integer.toString(KeyEvent.VK_W));
		characterMap.put("E", Integer.toString(KeyEvent.VK_E));
		characterMap.put("R", Integer.toString(KeyEvent.VK_R));
		characterMap.put("T", Integer.toString(KeyEvent.VK_T));
		characterMap.put("Y", Integer.toString(KeyEvent.VK_Y));
		characterMap.put("U", Integer.toString(KeyEvent.VK_U));
		characterMap.put("I", Integer.toString(KeyEvent.VK_I));
		characterMap.put("O", Integer.toString(KeyEvent.VK_O));
		characterMap.put("P", Integer.toString(KeyEvent.VK_P));
		
		keys[2][0] = new JButton("A");
		keys[2][1] = new JButton("S");
		keys[2][2] = new JButton("D");
		keys[2][3] = new JButton("F");
		keys[2][4] = new JButton("G");
		keys[2][5] = new JButton("H");
		keys[2][6] = new JButton("J");
		keys[2][7] = new JButton("K");
		keys[2][8] = new JButton("L");
		
		characterMap.put("A", Integer.toString(KeyEvent.VK_A));
		characterMap.put("S", Integer.toString(KeyEvent.VK_S));
		characterMap.put("D", Integer.toString(KeyEvent.VK_D));
		characterMap.put("F", Integer.toString(KeyEvent.VK_F));
		characterMap.put("G", Integer.toString(KeyEvent.VK_G));
		characterMap.put("H", Integer.toString(KeyEvent.VK_H));
		characterMap.put("J", Integer.toString(KeyEvent.VK_J));
		characterMap.put("K", Integer.toString(KeyEvent.VK_K));
		characterMap.put("L", Integer.toString(KeyEvent.VK_L));
		
		keys[3][0] = new JButton("Z");
		keys[3][1] = new JButton("X");
		keys[3][2] = new JButton("C");
		keys[3][3] = new JButton("V");
		keys[3][4] = new JButton("B");
		keys[3][5] = new JButton("N");
		keys[3][6] = new JButton("M");
		
		characterMap.put("Z", Integer.toString(KeyEvent.VK_Z));
		characterMap.put("X", Integer.toString(KeyEvent.VK_X));
		characterMap.put("C", Integer.toString(KeyEvent.VK_C));
		characterMap.put("V", Integer.toString(KeyEvent.VK_V));
		characterMap.put("B", Integer.toString(KeyEvent.VK_B));
		characterMap.put("N", Integer.toString(KeyEvent.VK_N));
		characterMap.put("M", Integer.toString(KeyEvent.VK_M));
		
		for (int i = 0; i < keys.length; i++) {
			for (int y = 0; y < keys[i].length; y++) {
				if (keys[i][y] != null) {
					if (!keys[i][y].getText().trim().equals("")) {
						keys[i][y].setActionCommand(characterMap.get(keys[i][y].getText()));
						keys[i][y].addActionListener(e -> digitInTextField.digit(e.getActionCommand()));
					}
					keys[i][y].setFont(ArchivioFont.ARIAL_BOLD_12);
					GuiUtils.changeFontSize(keys[i][y], 8);
					// Keeps focus, and its highlight, on the current text field when a key is
					// clicked.
					keys[i][y].setFocusable(false);
					
					rowPanels[i].add(keys[i][y]);
				}
			}

			// Each row panel joins the grid once, after all of its buttons, in top-to-bottom
			// order.
			keyboard.add(rowPanels[i]);
		}
		
		keyboardOuter.add(keyboard, BorderLayout.NORTH);
		keyboardFrame.setContentPane(keyboardOuter);
	}

	public JPanel getKeyBoardInPanel() {
		return this.keyboardOuter;
	}

}
