/*
 * Three action handlers, plus setBindings, which wires the key bindings onto a Swing component.
 */
package it.calvino.cpd.keyHandlers;

import javax.swing.JComponent;

public interface IKeyboardActions {

  void handleChiusuraProva();
  void handleAnnullamentoProva();
  void handleConsegnaProva();

  void setBindings(JComponent component);

}
