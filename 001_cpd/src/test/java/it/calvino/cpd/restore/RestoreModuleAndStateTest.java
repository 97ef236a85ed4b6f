/*
 * Checks wasTestTerminated against saved state lines for a three-module exam, without starting the
 * program.
 */
package it.calvino.cpd.restore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.runtime.ExamState;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;

public class RestoreModuleAndStateTest {

	@Test
	public void laProvaETerminataSoloDopoLUltimoDeiSuoiModuli() {
		// Only a finished module in module 2, or a finished exam, counts as terminated; module 1,
		// or a module still running, does not.
		assertTrue(terminata("TERMINATO_MODULO - modulo corrente: 2"));
		assertFalse(terminata("TERMINATO_MODULO - modulo corrente: 1"));
		assertFalse(terminata("SVOLGIMENTO_MODULO - modulo corrente: 2"));
		assertTrue(terminata("TERMINATO_ESAME - modulo corrente: 2"));
	}

	// una prova di tre moduli ripristinata nello stato salvato dato
	private static boolean terminata(String statoSalvato) {
		ExamState stato = new ExamState();
		stato.loadState(statoSalvato);
		// The proxy answers getRestoredExamState with the loaded state and every other call with a
		// three-element list, which gives the exam three modules.
		IRuntimeExam esame = (IRuntimeExam) Proxy.newProxyInstance(IRuntimeExam.class.getClassLoader(),
				new Class<?>[] { IRuntimeExam.class },
				(p, metodo, a) -> metodo.getName().equals("getRestoredExamState") ? stato : Arrays.asList(null, null, null));
		return new RestoreModuleAndState(null, esame, null, null).wasTestTerminated();
	}
}
