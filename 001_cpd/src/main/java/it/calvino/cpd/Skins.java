/*
 * Gives each skin three colours: text, dialog background and question-title background. DEMO is
 * the only skin defined.
 */
package it.calvino.cpd;

import java.awt.Color;

/**
 * Colori dell'interfaccia per ciascuna skin (config.skin)
 */
public enum Skins {

	/**
	 * The arguments follow the constructor order: font, dialog background, question-title
	 * background.
	 */
	DEMO(Color.BLACK, new Color(220, 230, 240), new Color(200, 215, 235));

	private final Color fontColor;
	private final Color dialogBackgroundColor;
	private final Color questionTitleBackgroundColor;

	Skins(Color fontColor, Color dialogBackgroundColor, Color questionTitleBackgroundColor) {
		this.fontColor = fontColor;
		this.dialogBackgroundColor = dialogBackgroundColor;
		this.questionTitleBackgroundColor = questionTitleBackgroundColor;
	}

	public Color getFontColor() {
		return fontColor;
	}

	public Color getDialogBackgroundColor() {
		return dialogBackgroundColor;
	}

	public Color getQuestionTitleBackgroundColor() {
		return questionTitleBackgroundColor;
	}
}
