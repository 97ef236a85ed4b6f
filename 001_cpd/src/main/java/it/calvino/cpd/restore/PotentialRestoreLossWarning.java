/*
 * Start-up check that lets a new exam begin only when no recoverable exam exists, or when the user
 * confirms in a yes/no warning dialog that the previous exam will no longer be restorable. Because
 * of the short-circuit OR, the dialog appears only when a recoverable exam is found. Only YES
 * returns true; any other dialog result returns false.
 */
package it.calvino.cpd.restore;

import it.calvino.cpd.Messages;
import it.calvino.cpd.gui.factory.IDialogFactory;
import it.calvino.cpd.interfaces.IChecker;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class PotentialRestoreLossWarning implements IChecker {
  private static final Logger log = LoggerFactory.getLogger(PotentialRestoreLossWarning.class);

  @Autowired
  private IRecoverableOutput recoverableOutputBean;

  @Autowired
  private IDialogFactory passwordProtectedDialogFactory;

  public boolean noRecoverOrUserProceedsAnyway() {
    // The recoverable-exam flag comes from the cached check in the output bean, so the restore
    // data is read at most once.
    return !recoverableOutputBean.isRecoverableExamExists() || vuoiProseguireENonRipristinare();
  }

  public boolean vuoiProseguireENonRipristinare() {
    if (passwordProtectedDialogFactory.showOptionDialog(
      Messages.getString("Recupero.start.application.dialog.title"),
      Messages.getString("Recupero.start.application.dialog.msg"),
      JOptionPane.WARNING_MESSAGE, passwordProtectedDialogFactory.getOptionsSiNo()) == JOptionPane.YES_OPTION) {
      // Choosing YES is logged as a warning, since the previous exam becomes unrestorable once the
      // new one starts.
      log.warn("User clicked YES on confirm dialog. A new exam is started and the previous exam "
          + "cannot be restored any more.");
      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean checkCondition() {
    return noRecoverOrUserProceedsAnyway();
  }
}
