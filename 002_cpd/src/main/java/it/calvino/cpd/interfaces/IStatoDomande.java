package it.calvino.cpd.interfaces;

import it.calvino.cpd.question.DomandaGui;

/**
 * Interfaccia per la gestione dei passaggi fra le domande
 *
 */
public interface IStatoDomande {

  /**
   * Assegna un nuovo valore al dato puntatori numero domanda
   * @param i nuovo valore da assegnare
   */
  void setPointer(int i);

  /**
   *
   * @return la domanda associata al puntatore
   */
  DomandaGui getCurrentDomanda();

  /**
   *
   * @return il valore del puntatore
   */
  int getPointer();

  /**
   *
   * @return il numero delle domande a cui è stata fornita risposta
   */
  int getRisposteDate();

  /**
   *
   * @return il numero delle domande totali
   */
  int getNumeroDomande();

  /**
   * incrementa di uno il puntatore
   */
  void incrementOne();

  /**
   * decrementa di uno il puntatore
   */
  void decrementOne();
}
