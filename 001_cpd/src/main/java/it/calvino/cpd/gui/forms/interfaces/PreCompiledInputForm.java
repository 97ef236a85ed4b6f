/*
 * Builds the layout of an input form on a BorderLayout. A centred title from the Testi header sits
 * at the top. A scrollable centre stacks the field form, a read-only footer text and the keyboard
 * in one GridBag column. A proceed button at the bottom forwards its events to
 * submitButtonCallback. The Testi object is stored by the constructor and only read inside
 * createGui, so it must be set before createGui runs.
 */
package it.calvino.cpd.gui.forms.interfaces;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.gui.MyJScrollPane;
import it.calvino.cpd.gui.TestButton;
import it.calvino.cpd.gui.forms.components.Testi;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public abstract class PreCompiledInputForm  extends VeryAbstractInputForm
{
        private static final long serialVersionUID = 5956183477302536100L;

        private Testi testi;

        /**
         * Delegates to the two-argument constructor with false as the flag handed to the
         * superclass.
         */
        public PreCompiledInputForm(Testi inTesti)
        {
            this(inTesti, false);
        }

        public PreCompiledInputForm(Testi inTesti, boolean pSinglePrivacyForm)
        {
            super(pSinglePrivacyForm);
            this.testi = inTesti;
        }

        @Override
        public void createGui()
        {
            //Layout
            setLayout(new BorderLayout());

            /////////////
            //TOP
            //////////////
            JPanel contenitoreTop = new JPanel();
            contenitoreTop.setLayout(new BorderLayout());
            JLabel formTitle = new JLabel();
            formTitle.setFont(ArchivioFont.ARIAL_BOLD_18);
            formTitle.setHorizontalAlignment(SwingConstants.CENTER);
            formTitle.setText(testi.getFormHeader());
            formTitle.setHorizontalTextPosition(SwingConstants.CENTER);
            contenitoreTop.add(formTitle, BorderLayout.NORTH);

            add(contenitoreTop, BorderLayout.NORTH);

            ////////////
            //CENTRO
            ///////////
            JTextPane formAvviso1 = new JTextPane();
            StyledDocument doc = formAvviso1.getStyledDocument();
            SimpleAttributeSet center = new SimpleAttributeSet();
            StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
            // Centre alignment is set over the whole document while it is still empty (length 0),
            // before the footer text is assigned further down.
            doc.setParagraphAttributes(0, doc.getLength(), center, false);

            Box.Filler strutMin = new Box.Filler(new Dimension(10,0), new Dimension(10,0), new Dimension(10,0));
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            
    		JPanel bodyPanelInner = new JPanel();
            bodyPanelInner.setLayout(new GridBagLayout());

            // With default constraints the form takes the first row, and the footer and keyboard
            // are then placed explicitly at gridy 1 and gridy 2 below it.
            JPanel formDiInput = formETastiera.createForm(testi.getFormFieldLabel());
            bodyPanelInner.add(formDiInput, gridBagConstraints);
            
            formAvviso1.setEditable(false);
            // Reuses the input form's border so the footer box matches the form above it.
            formAvviso1.setBorder(formDiInput.getBorder());
            formAvviso1.setFont(ArchivioFont.ARIAL_BOLD_16);
            formAvviso1.setText(testi.getFormFooter());
            formAvviso1.setToolTipText("");
            // With no cursor, no focus and no opaque background, the editable-looking pane behaves
            // like a multi-line label.
            formAvviso1.setCursor(null);
            formAvviso1.setFocusable(false);
            formAvviso1.setOpaque(false);

            // A new constraints object is made for each row so that settings from the previous
            // row, such as gridy, do not carry over.
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridy = 1;

            bodyPanelInner.add(formAvviso1, gridBagConstraints);

            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridy = 2;
            // HORIZONTAL fill stretches the keyboard to the column width set by the widest row.
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

            bodyPanelInner.add(formETastiera.createTastiera(), gridBagConstraints);


            // The default FlowLayout of a JPanel keeps bodyPanelInner at its preferred size,
            // centred at the top, instead of letting the viewport stretch it.
            JPanel pannelloCheEsisteSoloPerAllineareIlContenutoTop = new JPanel();
            pannelloCheEsisteSoloPerAllineareIlContenutoTop.add(bodyPanelInner);

            MyJScrollPane scrollPanel = new MyJScrollPane();
            scrollPanel.setViewportView(pannelloCheEsisteSoloPerAllineareIlContenutoTop);

            add(scrollPanel, BorderLayout.CENTER);



            ////////
            //SOUTH
            /////////
            JPanel buttonsPanel = new JPanel();
            // Minimum, preferred and maximum heights are all 70, so the button bar keeps a fixed
            // height while its width can vary.
            buttonsPanel.setMaximumSize(new Dimension(10000, 70));
            buttonsPanel.setMinimumSize(new Dimension(1, 70));
            buttonsPanel.setPreferredSize(new Dimension(600, 70));
            TestButton proceedButton = new TestButton("images/continua.png", "images/continua-roll.png", "images/continua-pressed.png", "proceed");
            // Every press goes through submitButtonCallback with the original event.
            proceedButton.addActionListener((ActionEvent e)-> submitButtonCallback(e));
            proceedButton.setHorizontalAlignment(SwingConstants.CENTER);
            
            buttonsPanel.add(proceedButton);    
            
            
            add(buttonsPanel, BorderLayout.SOUTH);

            // Removes the scroll pane's border so the centre area shows no frame.
            scrollPanel.setBorder(null);
        }
}
