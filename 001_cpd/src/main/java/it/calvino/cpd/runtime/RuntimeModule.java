/*
 * Holds the run state of one exam module, its two duration values, its question array and its last
 * computed score. start and end flip the running flag, log the module description, then publish a
 * start or end event through the injected Spring publisher. calcolaPunteggio scores whatever array
 * setDomandaGuis last stored and keeps the result for getPunteggio.
 */
package it.calvino.cpd.runtime;

import it.calvino.cpd.events.ModuleEndEvent;
import it.calvino.cpd.events.ModuleStartEvent;
import it.calvino.cpd.gui.utils.ScoreCalculator;
import it.calvino.cpd.question.DomandaGui;
import it.calvino.cpd.repository.domain.Module;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEventPublisher;

/**
 * A RuntimeModule instance represents a module during an exam.
 */
public class RuntimeModule implements Status, IRuntimeModule {

	private static final Logger log = LoggerFactory.getLogger(RuntimeModule.class);

	private ApplicationEventPublisher applicationEventPublisher;

	private final Module module;

	private int durationTime;

	private int durationReadOnly;

	private boolean running;

	private boolean completed;

	private DomandaGui[] domandaGuis;

	/**
	 * Stays null until calcolaPunteggio or setPunteggio assigns it; getPunteggio never computes
	 * it.
	 */
	private BigDecimal punteggio;

	public RuntimeModule(Module module, int durationTime, int durationReadOnly,
			ApplicationEventPublisher applicationEventPublisher) {
		this.module = module;
		this.durationTime = durationTime;
		this.durationReadOnly = durationReadOnly;
		this.applicationEventPublisher = applicationEventPublisher;
	}

	@Override
	public void start() {
		// The flag is set before the event is published, so a listener calling isRunning on the
		// event source already sees true.
		this.setRunning(true);
		log.info("Started module '{}'", this.module.getDescription());
		// event publishing
		this.applicationEventPublisher.publishEvent(new ModuleStartEvent(this));
	}

	@Override
	public void end() {
		// Cleared before publishing, so end-event listeners see isRunning return false.
		this.setRunning(false);
		log.info("Module '{}' terminated.", this.module.getDescription());
		// event publishing
		this.applicationEventPublisher.publishEvent(new ModuleEndEvent(this));
	}

	/**
	 * Recomputes on every call from the current question array and overwrites any value stored
	 * through setPunteggio; the boolean tells the calculator whether this module's type is
	 * A_SCELTA.
	 */
	@Override
	public BigDecimal calcolaPunteggio() {
		// calcola il punteggio decimale
		this.punteggio = ScoreCalculator.calcolaPunteggioDecimaleStatic(this.domandaGuis,
				Module.Type.A_SCELTA.equals(this.module.getType()));
		return this.punteggio;
	}

	@Override
	public Module getModule() {
		return this.module;
	}

	@Override
	public int getDurationTime() {
		return this.durationTime;
	}

	@Override
	public void setDurationTime(int durationTime) {
		this.durationTime = durationTime;
	}

	@Override
	public int getDurationReadOnly() {
		return this.durationReadOnly;
	}

	public void setDurationReadOnly(int durationReadOnly) {
		this.durationReadOnly = durationReadOnly;
	}

	@Override
	public boolean isRunning() {
		return this.running;
	}

	private void setRunning(boolean running) {
		this.running = running;
	}

	public boolean isCompleted() {
		return this.completed;
	}

	private void setCompleted(boolean completed) {
		this.completed = completed;
	}

	@Override
	public DomandaGui[] getDomandaGuis() {
		return this.domandaGuis;
	}

	@Override
	public void setDomandaGuis(DomandaGui[] domandaGuis) {
		this.domandaGuis = domandaGuis;
	}

	@Override
	public BigDecimal getPunteggio() {
		return punteggio;
	}

	@Override
	public void setPunteggio(BigDecimal punteggio) {
		this.punteggio = punteggio;
	}
}
