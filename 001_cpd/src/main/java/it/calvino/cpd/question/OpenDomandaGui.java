/*
 * Models an open, free-text question with two Swing documents: testoDiLavoro, the editable working
 * text, and testoSalvato, the last confirmed copy. initWorkText builds a fresh, length-limited
 * working document pre-filled with the saved text. confermaRisposta copies the working text into a
 * new saved document. Answered and changed states come from the lengths and contents of the two
 * documents. Both the unsaved and the exported answer are Base64 of the UTF-8 text. Operations
 * that make sense only for choice answers log an error and throw UnsupportedOperationException,
 * and the score is always M_DOMANDA_NUL.
 */
package it.calvino.cpd.question;

import it.calvino.cpd.Constants;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.gui.utils.DocumentSizeFilter;
import it.calvino.cpd.repository.domain.Question;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenDomandaGui extends DomandaGui {
    private static final Logger log = LoggerFactory.getLogger(OpenDomandaGui.class);

    /**
     * The document built in the constructor has no size filter; the character limit applies only
     * after initWorkText replaces it.
     */
    private Document testoDiLavoro;
    // document grezzo che rappresenta cosa e' stato salvato fino a quel momento
    private Document testoSalvato;

    public OpenDomandaGui(Question question, int questionPositionInQuestionSet, int questionSetPositionInSubject) {
        super(question, questionPositionInQuestionSet, questionSetPositionInSubject);

        // TUTTI i controlli relativi alla gestione e visualizzazzione del testo della domanda aperta
        // e della ricerca con evidenziazione delle parole devono essere fatti sul testo di lavoro
        this.testoDiLavoro = new PlainDocument();
        this.testoSalvato = new PlainDocument();

    }

    @Override
    public void annullaRisposta() {
        log.error("Annullata domanda aperta");
        throw new UnsupportedOperationException("Non si possono annullare domande aperte");
    }

    @Override
    public void confermaRisposta() {
        // A new document is built on each confirmation and filled with a copied string, so later
        // edits to the working text leave the saved copy unchanged.
        testoSalvato = new PlainDocument();
        try {
            testoSalvato.insertString(0, testoDiLavoro.getText(0, testoDiLavoro.getLength()), null);
        } catch (BadLocationException e) {
            // The checked BadLocationException is wrapped in the unchecked CalvinoException, as
            // are the other document failures in this class.
            throw new CalvinoException("something went wrong with Document", e);
        }
    }

    @Override
    public void setIdSelezionato(int idSelezionato) {
        log.error("Selezionata domanda aperta");
        throw new UnsupportedOperationException("Non si possono selezionare risposte nelle domande aperte");            
    }

    @Override
    public Document initWorkText() {
        // Istanzio un nuovo documento
        // TUTTI i controlli relativi alla gestione e visualizzazzione del testo della domanda aperta
        // e della ricerca con evidenziazione delle parole devono essere fatti sul testo di lavoro
        this.testoDiLavoro = new PlainDocument();

        // The cast works because PlainDocument extends AbstractDocument, which is the type that
        // offers setDocumentFilter.
        AbstractDocument abstractDoc = (AbstractDocument) this.testoDiLavoro;
        Integer maxCharAnswer = getQuestion().getMaxCharacters();
        // The filter is set before the saved text is copied in, so that text also passes through
        // it.
        abstractDoc.setDocumentFilter(new DocumentSizeFilter(maxCharAnswer));

        try {
            // Setto il contenuto del testo di lavoro a quello della risposta salvata (se gia' presente)
            abstractDoc.replace(0, testoDiLavoro.getLength(), testoSalvato.getText(0, testoSalvato.getLength()), null);
        } catch (BadLocationException e) {
            throw new CalvinoException("something went wrong with Document", e);
        }

        // Callers must use the returned document: the previous working document, with any
        // unconfirmed edits, is no longer referenced here.
        return this.testoDiLavoro;
    }

    @Override
    public Document getWorkText() {
        return this.testoDiLavoro;
    }

    public String getNotSavedAnswer() {
        try {
            // For example, the working text "ciao" gives "Y2lhbw==".
            return Base64.encodeBase64String(this.testoDiLavoro.getText(0, this.testoDiLavoro.getLength()).getBytes("UTF-8"));
        } catch (BadLocationException | UnsupportedEncodingException e) {
            throw new CalvinoException("something went wrong with Document", e);
        }
    }

    @Override
    public int[] getOrdine() {
        log.error("Ordine domanda aperta");
        throw new UnsupportedOperationException("Le domande aperte non hanno ordine");
    }

    @Override
    public int getIdRisposta() {
        log.error("Idrisposta domanda aperta");
        throw new UnsupportedOperationException("Non esiste nelle risposte aperte");
    }

    public boolean isRispostaSelected() {
        // True as soon as there is any working text, confirmed or not.
        return testoDiLavoro.getLength() > 0;
    }

    @Override
    public boolean isAnswerChanged() {
        try {
            // Full-text string comparison, so even a change in whitespace counts as a change.
            return !testoSalvato.getText(0, testoSalvato.getLength()).equals(testoDiLavoro.getText(0, testoDiLavoro.getLength()));
        } catch (BadLocationException e) {
            throw new CalvinoException("something went wrong with Document", e);
        }
    }

    @Override
    public boolean isAnswered() {
        // Only confirmed text counts; an empty confirmed text means not answered.
        return testoSalvato.getLength() > 0;
    }

    @Override
    public boolean isCorrectAnswer() {
        log.error("CorrectAnswer domanda aperta");
        throw new UnsupportedOperationException("Non applicabile nelle risposte aperte");
    }

    public List<String> printToFile() {
        List<String> lista = new ArrayList<>();
        lista.add(this.getQuestion().getId());
        // Five empty fields come before the encoded answer in each exported row.
        lista.add("");
        lista.add("");
        lista.add("");
        lista.add("");
        lista.add("");
        try {
            // The saved text is exported, not the working text, so unconfirmed edits are left out.
            String base64Value = Base64.encodeBase64String(this.testoSalvato.getText(0, this.testoSalvato.getLength()).getBytes("UTF-8"));
            lista.add(base64Value);
        } catch (BadLocationException | UnsupportedEncodingException e) {
            throw new CalvinoException("something went wrong with Document", e);
        }
        lista.add(getTimeStampRisposta() != null ? Constants.M_FORM_SOLO_ORA.format(getTimeStampRisposta()) : "");
        return lista;
    }

    @Override
    public BigDecimal getPunteggio() {
        // The same constant whatever text was entered, so open answers add nothing automatic to
        // the score.
        return Constants.M_DOMANDA_NUL;
    }

    public String printRispostaConfermata() {
        return "";
    }

    @Override
    public void cleanDirtyness() {
        log.error("CleanDirtyness domanda aperta");
        throw new UnsupportedOperationException("Al momento non applicabile nelle risposte aperte");
    }
}
