package it.calvino.cpd.gui.navigationConditions.components;

import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.interfaces.IChecker;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * It checks if the exam must show a privacy policy page when opening; if
 * false it allows the exam to run without asking the consent to access some
 * sensitive person info, ex. the candidate code.
 */
@Component
@Lazy
public class ShowPrivacyOpeningPagePrecondition implements IChecker
{
    @Autowired
    private RuntimeParameters runtimeParameters;

    @Override
    public boolean checkCondition()
    {
        return runtimeParameters.isShowOpeningPrivacyCodeForm();
    }

}
