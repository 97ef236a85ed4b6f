package it.calvino.cpd.gui.timer;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.bean.ExamManager;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.gui.progressBar.HumanProgressBar;
import it.calvino.cpd.gui.progressBar.Righello;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe deputata a gestire l'utilizzo del cronometro da parte dell'utente che sta effettuando la prova.
 * Permette la lettura del tempo mancante per concludere la prova di esame o per terminare la slide del
 * tutorial.
 */
public class TestTimer {

    public static enum TimeDisplayMode {MIN_SECS, SECONDS}

    private static final Logger log = LoggerFactory.getLogger(TestTimer.class);

    private static final String M_FORMAT_TIME_STRING = "  %02d:%02d ";
    private static final int TICK = 250;

    private final long duration;
    private HumanProgressBar progressBar;
    private JLabel progressLabel;
    private JPanel barPanel, barPanelNorth;
    private ExamManager examManager;
    private Righello righello;
    private long startMillis, endMillis;
    private CountdownWorker countdownWorker;
    private boolean actionExecuted;
    private final TimeDisplayMode timeDisplayMode;

    /**
     * Costruttore del timer di sessione
     *
     * @param minuti  minuti rimanenti al completamento della sessione
     *                con questo costruttore i secondi sono posti di default a 0
     */
    public TestTimer(ExamManager examManager, int minuti) {
        this(examManager, minuti, 0);
    }

    public TestTimer(ExamManager examManager, int minuti, int secondi) {
        this(examManager, minuti, secondi, null);
    }

    /**
     * Costruttore del timer di sessione. La barra di progresso prevede graduazioni in funzione del tempo
     * rimanente (uno slider per ogni minuto). Nel caso in cui il tempo sia inferiore a cinque minuti, come ad es. succede per la slide
     * del tutorial, il tempo rimanente viene tradotto in numero di secondi ed equiparato alle unita' di progresso
     * della barra.
     */
    public TestTimer(ExamManager examManager, int minuti, int secondi, TimeDisplayMode timeDisplayMode) {
        // sotto i cinque minuti il tempo viene espresso solo in secondi
        if (minuti < 5) {
            // Below five minutes the minutes are folded into seconds, e.g. 3 min 10 s becomes 0
            // min 190 s. The seconds display and the five-second check below depend on this.
            secondi += minuti * 60;
            minuti = 0;
        }
        // This check runs after the folding, so (0, 4) throws while (1, 0) passes as 60 seconds.
        if (minuti == 0 && secondi < 5)
            throw new CalvinoException("Il timer non pu\u00f2 essere inizializzato per valori inferiori a 5 secondi.");
        this.examManager = examManager;
        duration = minuti * 60 * 1000 + secondi * 1000;
        // The countdown is measured from construction, so any delay before the panel is shown
        // still uses up time.
        startMillis = System.currentTimeMillis();
        endMillis = startMillis + duration;
        int eta = minuti * 60 + secondi;
        // Whole minutes of five or more give one graduation per minute, e.g. 10 min gives 10.
        // Otherwise there is one graduation per second, e.g. 5 min 30 s gives 330.
        int righelloThreshold = secondi == 0 ? minuti : eta;
        progressBar = new HumanProgressBar(righelloThreshold);
        progressBar.setPercentStringVisible(false);
        progressBar.setMinimum(0);
        progressBar.setMaximum(eta);
        progressBar.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        progressBar.setValue(eta);
        log.trace("Progess bar starting value: {}", progressBar.getValue());
        if (timeDisplayMode == null)
            this.timeDisplayMode = minuti == 0 ? TimeDisplayMode.SECONDS : TimeDisplayMode.MIN_SECS;
        else
            this.timeDisplayMode = timeDisplayMode;
        righello = new Righello(righelloThreshold);
        barPanel = new JPanel(new BorderLayout(0, 20));
        barPanelNorth = new JPanel(new BorderLayout(10, 10));
        JPanel labelPanel = new JPanel(new BorderLayout());
        // formatSecondi reads timeDisplayMode, so that field must be assigned before this call.
        progressLabel = new JLabel(formatSecondi(eta), SwingConstants.CENTER) {

            private static final long serialVersionUID = 6456645758385582970L;

            Dimension returnSize;

            @Override
            public Dimension getPreferredSize() {
                // The preferred size is fixed the first time it has a positive width, so the label
                // keeps its size as the shown text changes.
                if (returnSize == null) {
                    Dimension size = super.getPreferredSize();
                    int parentWidth = size.width;
                    if (parentWidth <= 0)
                        return size;
                    returnSize = size;
                }
                return returnSize;
            }
        };

        progressLabel.setFont(ArchivioFont.ARIAL_BOLD_48);
        JLabel titleLabel = new JLabel("tempo mancante:");
        titleLabel.setFont(ArchivioFont.ARIAL_BOLD_12);
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);

        JPanel contenitoreBarre = new JPanel();
        contenitoreBarre.setLayout(new BoxLayout(contenitoreBarre, BoxLayout.Y_AXIS));

        progressBar.setAlignmentX(Component.CENTER_ALIGNMENT);
        righello.setAlignmentX(Component.CENTER_ALIGNMENT);

        contenitoreBarre.add(progressBar);
        contenitoreBarre.add(righello);

        barPanelNorth.add(contenitoreBarre, BorderLayout.CENTER);
        labelPanel.add(titleLabel, BorderLayout.NORTH);
        labelPanel.add(progressLabel, BorderLayout.SOUTH);
        barPanelNorth.add(labelPanel, BorderLayout.EAST);
        barPanel.add(barPanelNorth, BorderLayout.NORTH);

        countdownWorker = new CountdownWorker();
        // A single-thread pool runs the one worker. Calling shutdown after submit still lets that
        // worker run, then the thread ends.
        ExecutorService threadPool = Executors.newFixedThreadPool(1);

        //Assegna il task al thread
        threadPool.submit(countdownWorker);
        threadPool.shutdown();
    }

    /**
     * Recupera il riferimento al pannello che mostra graficamente la progress bar di timing.
     */
    public JPanel getProgressPanel() {
        return barPanel;
    }

    /**
     * Marks the timer action as executed and cancels the background timer.
     *
     * @return true if the action had not been executed yet, false otherwise (action has been already executed).
     */
    public boolean executeAction() {
        // done() also runs on the EDT, so actionExecuted is only touched on that thread. Exactly
        // one of this method or timer expiry gets to proceed.
        if (!SwingUtilities.isEventDispatchThread())
            throw new CalvinoException("This method can be called only in the Event Dispatch thread for thread safety.");

        boolean actionCanBeExecuted = !actionExecuted;
        actionExecuted = true;
        // cancel(false) does not interrupt the sleep, so the worker stops within one TICK (250
        // ms). Its done() will see actionExecuted already set.
        countdownWorker.cancel(false);
        return actionCanBeExecuted;
    }

    public String formatSecondi(long etaSeconds) {
        int minutes = (int) (etaSeconds / 60);
        int seconds = (int) etaSeconds - minutes * 60;
        // For 125 seconds this gives "  02:05 " in MIN_SECS mode, otherwise "125 s".
        String feedback = this.timeDisplayMode == TimeDisplayMode.MIN_SECS ? String.format(M_FORMAT_TIME_STRING, minutes, seconds) : String.valueOf(etaSeconds) + " s";
        return feedback;
    }

    private class CountdownWorker extends SwingWorker<Void, ProgressUpdate> {
        @Override
        protected Void doInBackground() throws Exception {
            long nowMillis = System.currentTimeMillis();
            long diffMillis = endMillis - nowMillis;
            long etaSeconds = diffMillis / 1000;
            // Division truncates toward zero, so a difference of -500 ms still yields 0. The loop
            // ends only once the deadline has passed by a full second.
            while (etaSeconds >= 0) {
                if (isCancelled()) {
                    log.info("Timer background swing-worker thread cancelled.");
                    break;
                }
                Thread.sleep(TICK);

                // setta il colore dell'allarme se rimane poco tempo (20%)
                if (isAllarmeRosso(etaSeconds)) {
                    // Swing components are changed only on the EDT, hence invokeLater from this
                    // background thread.
                    SwingUtilities.invokeLater(() -> progressBar.setProgressColor(Color.red));
                }

                String feedback = formatSecondi(etaSeconds);
                // The progress value is in seconds, matching the bar maximum set from eta.
                ProgressUpdate progressUpdate = new ProgressUpdate(feedback, (int) etaSeconds);
                publish(progressUpdate);
                nowMillis = System.currentTimeMillis();
                diffMillis = endMillis - nowMillis;
                etaSeconds = diffMillis / 1000;
            }
            return null;
        }

        @Override
        protected void done() {
            // done() runs on the EDT even after cancellation, so the flag decides whether expiry
            // advances the exam.
            if (!actionExecuted) {
                actionExecuted = true;
                log.info("Proceeding to the next phase triggered by timer expiration.");
                examManager.proceedToNextPhase();
            }
        }

        @Override
        protected void process(List<ProgressUpdate> chunks) {
            // publish may merge several updates into one call, and only the latest state is shown.
            ProgressUpdate progressUpdate = chunks.get(chunks.size() - 1);
            progressLabel.setText(progressUpdate.getFeedBack());
            progressBar.setValue(progressUpdate.getProgress());
            log.trace("Setting progress bar value to {}", progressUpdate.getProgress());
            progressBar.repaint();
        }

        private boolean isAllarmeRosso(long etaSeconds) {
            long durationSeconds = duration / 1000;
            // Red starts below 20% of the total, rounded, e.g. 600 s gives 120, so red begins at
            // 119 s remaining.
            long thresholdSeconds = Math.round(durationSeconds * 0.2);
            return etaSeconds < thresholdSeconds;
        }

    } // end class CountdownWorker

    /**
     * Classe che rappresenta il defurred object in cui viene mostrato lo stato di avanzamento del timer.
     */
    @Data
    private class ProgressUpdate {
        private String feedBack;
        private int progress;

        public ProgressUpdate(String feedBack, int progress) {
            this.feedBack = feedBack;
            this.progress = progress;
        }
    }

}
