package it.calvino.cpd.interfaces;

import it.calvino.cpd.exceptions.CalvinoRestoreException;
import it.calvino.cpd.question.DomandaGui;
import it.calvino.cpd.store.TestRestoreData;

/** Interfaccia per la classe che si occupa della gestione del salvataggio del DB */
public interface IProvaEsameDAO {

  /**
   * Funzione per aggiornare la chiusura della sessione
   */
  void aggiornaFineSessione();

  /**
   * Funzione per aggiornare L'inizio della sessione
   */
  public void aggiornaInizioSessione();

  /** Registra nel DB i dati dell'utente
   * 
   * @return restituisce l'esito dell'operazione di registrazione dell'utente
   * 
   */
  public boolean registraUtente();

  /*
   * enumerato contenente le motivazioni di scrittura nel DB
   *
   */

  public static enum MotivoScrittura {
    CONF_RISPOSTA,            // scrittura di avvenuta risposta a una domanda
    ANN_RISPOSTA,             // scrittura per annullamento di una risposta
    AGG_FINE_SESSIONE,        // aggiornamento dell'orario di chiusura della sessione
    REG_UTENTE,               // registrazione dell'utente
    INS_DOMANDE,              // inserimento delle domande
    AGG_INIZIO_SESSIONE,      // aggiornamento dell'ora di inizio sessione
    AGG_INIZIO_SESSIONE_RECUPERO, // aggiornamento dell'ora di inizio sessione in caso di ripristino
    INIZIO_MODULO,            // inizio del modulo
    FINE_MODULO,              // fine del modulo
    FINE_MODULO_E_SALVATAGGIO,
    FINE_MODULO_E_ID_DOMANDA,
    INDIETRO,  // scrive l'operazione "indietro"
    LISTA_DOMANDE; // scrive l'operazione "lista domande"
  }

  /**
   * Permette di scrivere nel DB i dati a seconda dell'operazione da effettuare
   *
   * @param motivo
   * @param domanda
   */
  public void scriviConMotivazioneParametrica(MotivoScrittura motivo, DomandaGui domanda);


  /**
   * Annulla la risposta di una domanda.
   * @param domanda
   */
  public void annullaRisposta(DomandaGui domanda);


  /**
   * Inserisce nel DB tutte le domande
   */
  public void inserisciDomande();

  /**
   * Aggiorna l'ora di inizio sessione in caso di ripristino della prova interrotta
   */
  public void aggiornaInizioSessioneRecupero();

  /**
   * Memorizza l'orario di chiusura di un modulo
   */
  public void endModule();

  /**
   * Salva il timestamp d'inizio del modulo d'esame.
   */
  public void startModule();

  /**
   * Effettua il log delle operazioni eseguite. Il testo di log è memorizzato all'interno dell'enum
   *
   * @param text
   */
  public void log(String text);

  public enum LOG_MESSAGES {
    RESUME_FROM_PRIVACY_PAGE;

    @Override
    public String toString() {
      return this.name().toLowerCase();
    }
  }

  /**
   * Effettua il ripristino dei dati di un test eventualmente interrotto
   * 
   * @return l'oggetto contenente i dati relativi alla prova eseguita, necessari al ripristino.
   * @throws CalvinoRestoreException se il ripristino non è possibile
   */
  public TestRestoreData recoverInterruptedTest() throws CalvinoRestoreException;
}
