/*
 * Holds three form texts, a header, a field label and a footer, fixed at construction and read
 * only through getters.
 */
package it.calvino.cpd.gui.forms.components;

public class Testi {
	private String formHeader;
	private String formFieldLabel;
	private String formFooter;

	public Testi(String formHeader, String formFieldLabel, String formFooter) {
		this.formHeader = formHeader;
		this.formFieldLabel = formFieldLabel;
		this.formFooter = formFooter;
	}

	public String getFormHeader() {
		return formHeader;
	}

	public String getFormFieldLabel() {
		return formFieldLabel;
	}

	public String getFormFooter() {
		return formFooter;
	}

}
