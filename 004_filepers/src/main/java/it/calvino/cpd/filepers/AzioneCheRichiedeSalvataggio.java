/*
 * Lombok-built value that pairs a save reason with the question it concerns, if any.
 */
package it.calvino.cpd.filepers;

import it.calvino.cpd.interfaces.IProvaEsameDAO;
import it.calvino.cpd.question.DomandaGui;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class AzioneCheRichiedeSalvataggio {
	private IProvaEsameDAO.MotivoScrittura motivo;
	private DomandaGui domanda;
}
