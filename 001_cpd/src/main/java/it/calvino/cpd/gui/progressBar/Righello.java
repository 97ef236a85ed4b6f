package it.calvino.cpd.gui.progressBar;

import it.calvino.cpd.ArchivioFont;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Righello extends JComponent {

    private static final Logger log = LoggerFactory.getLogger(Righello.class);
    private static final long serialVersionUID = -7767206828300189244L;
    // Altezza righello
    private static final int HEIGHT = 38;
    // lunghezza in pixel del Tick
    private static final int TICK_LENGTH     = 10;
    // Durata della prova
    private final int         duration;
    private static final Font FONT           = ArchivioFont.ARIAL_BOLD_18;

    /**
     * @param duration durata della prova da indicare nel righello
     */
    public Righello(int duration) {
        this.duration = duration;
        setOpaque(true);
    }

    @Override
    protected void paintComponent(Graphics g) {

        int end = this.getWidth();
        int start = 0;
        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);

        // Fill all the bar with the default background color
        g2.setColor(getBackground());
        g2.fillRect(0, 0, this.getWidth(), this.getHeight());

        g2.setFont(FONT);
        g2.setColor(Color.black);

        // Distanza in pixel tra due tick consecutivi (ogni tick vale 5)
        int increment = calculateInterval(end);

        int labelInterval = labelInterval(g2, duration, end, increment);

        if (start == 0) {
            int labelValue = 0;
            g2.drawLine(0, 20, 0, 10);
            g2.fillRect(0, 10, 2, 10);
            int textXposition = labelValue;
            String text = Integer.toString(labelValue);
            g2.drawString(text, textXposition, 36);

            start = increment;
        }

        log.trace("Duration: {}", duration);
        log.trace("Start: {}", start);
        log.trace("End: {}", end);
        log.trace("Increment: {}", increment);
        log.trace("Passo: {}", end / duration);
        int lastTextWidth = 0;
        int lastTickWithLabelPosition = 0;
        int i;
        for (i = start; i <= end; i += increment) {

            int labelValue = (i / increment * 5);
            String text = Integer.toString(labelValue);
            int textWidth = g.getFontMetrics().stringWidth(text);
            boolean paintLabel = (labelValue % labelInterval == 0);

            if (paintLabel) {
                lastTextWidth = textWidth;
                lastTickWithLabelPosition = i;
            }

            if (i == end) {

                if (paintLabel) {
                    int textXposition = end - textWidth;
                    g2.fillRect(end - 2, 10, 2, 10);
                    g2.drawString(text, textXposition, 36);
                } else {
                    g2.drawLine(end - 1, 20, end - 1, 17);
                }
            } else {
                if (paintLabel) {
                    int textXposition = i - textWidth / 2;
                    if (i + textWidth / 2 >= end) {
                        textXposition = end - textWidth;
                    }
                    g2.fillRect(i - 1, 10, 2, 10);
                    g2.drawString(text, textXposition, 36);
                } else {
                    g2.drawLine(i, 20, i, 10);
                }
            }
        }

        // Disegna un tick finale se rappresenta il tempo totale. Tale tick deve essere posizionato solo se l'ultimo
        // tick con etichetta dista dal tick del tempo totale un valore sufficiente per evitare
        // sovrapposizioni tra le due scritte.
        //
        // il tick viene disegnato se vale la relazione
        // gap > durationStringWidth + (lastTextWidth / 2)
        //
        // dove
        // - gap è la distanza tra la fine del righello e l'ultimo tick con etichetta già disegnato
        // - durationStringWidth è la larghezza in pixel della stringa con il tempo totale
        // - lastTextWidth è la larghezza in pixel della scritta dell'ultimo tick con etichetta.
        if (i > end) {
            String durationString = Integer.toString(duration);
            int durationStringWidth = g.getFontMetrics().stringWidth(durationString);
            int gap = end - lastTickWithLabelPosition;
            log.trace("Gap: {}. DurationStringWidth: {}", gap, durationStringWidth);

            int minRequiredTextLength = durationStringWidth + (lastTextWidth / 2);

            log.trace("Minimum required text length for total duration label: {}", minRequiredTextLength);
            if (gap > minRequiredTextLength) {
                g2.fillRect(end - 2, 10, 2, 10);
                g2.drawString(durationString, end - durationStringWidth, 36);
            }
        }
    }

    private int calculateInterval(int width) {

        // Esclude la larghezza dei minuti che non arrivano a un tick completo (resto della divisione per 5)
        int durationModulus = this.duration % 5;
        int notTickableWidth = (width / this.duration) * durationModulus;

        int tickableWidth = width - notTickableWidth;
        int numberOfTicks = this.duration / 5;

        int ticksInterval = (tickableWidth / (numberOfTicks));

        log.trace("Ticks interval: {}", ticksInterval);
        return ticksInterval;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = getParent().getSize();
        log.trace("Parent Component Size: {}", size);
        int parentWidth = size.width;
        if(parentWidth > 0) {
          int mod = parentWidth % this.duration;
          int width = parentWidth - mod ;
          return new Dimension(width, HEIGHT);
        }
        return new Dimension(0, HEIGHT);
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    /**
     * @return valore intero utilizzato per decidere se scrivere o meno il numero alla fine di ogni
     * tick (nessun tick si sovrappone al tempo totale). I valori possibili sono 10 o 20
     */
    private int labelInterval(Graphics g, int duration, int end, int increment) {

        int ret = 10;
        // Larghezza della stringa con la durata della prova
        int durationStringWidth = g.getFontMetrics(FONT).stringWidth(Integer.toString(duration));

        if (duration % 10 == 0) {
            log.trace("Duration is divisible by 10");
            // Calculate space after previous tick with label
            int previousLabelWidth = g.getFontMetrics(FONT).stringWidth(Integer.toString(duration-10));
            int spaceAfterPreviousLabel = (increment * 2) - (previousLabelWidth / 2);
            if(spaceAfterPreviousLabel <= durationStringWidth) {
                ret = 20;
            }
        } else if (duration % 5 != 0){
            log.trace("Duration is NOT divisible by 5");
            int previousLabelValue = duration - (duration % 10);
            int previousPreviousLabelValue = previousLabelValue - 10;

            log.trace("Previous label value: {}", previousLabelValue);
            log.trace("Previous-previous label value: {}", previousPreviousLabelValue);

            int previousLabelWidth = g.getFontMetrics(FONT).stringWidth(Integer.toString(previousLabelValue));
            int numberOfTicks = (duration / 5);
            int spaceAfterPreviousLabel = end - ((increment * numberOfTicks)) - (previousLabelWidth / 2);
            log.trace("Space after previous label: {}", spaceAfterPreviousLabel);
            if(spaceAfterPreviousLabel <= durationStringWidth && previousLabelValue%20 != 0) {
                ret = 20;
            } else {
                int previousPreviousLabelWidth = g.getFontMetrics(FONT).stringWidth(Integer.toString(previousPreviousLabelValue));
                int k = (previousPreviousLabelWidth / 2) + (previousLabelWidth / 2);
                if(increment * 2 <= k) {
                    ret = 20;
                }
            }

        } else {
            log.trace("Duration is divisible by 5");
        }

        return ret;

    }

}
