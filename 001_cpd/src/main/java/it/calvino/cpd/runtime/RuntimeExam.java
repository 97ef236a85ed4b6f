/*
 * Holds the live state of one exam. initialize builds an ordered list of runtime modules from the
 * exam's modules and the user's module choices. start, endCurrentModule and startNextModule then
 * step through that list, while an ExamState object tracks the current module number. Ending the
 * last module ends the exam: it publishes an ExamEndEvent, stamps the end time and clears the
 * clipboard. startResumed restarts the current module without calling beginExam. Read-only mode
 * keeps question navigation enabled after the exam stops running.
 */
package it.calvino.cpd.runtime;

import it.calvino.cpd.TestHandler;
import it.calvino.cpd.events.ExamEndEvent;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.interfaces.IExamState;
import it.calvino.cpd.interfaces.IQuestionsRepository;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.repository.domain.Exam;
import it.calvino.cpd.repository.domain.Module;
import it.calvino.cpd.usermanagement.User;
import it.calvino.cpd.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;

/**
 * A RuntimeExam object represents the test during the run. It executes the list of RuntimeModules, one after
 * the other.
 */
public class RuntimeExam implements IRuntimeExam {

	private static final Logger log = LoggerFactory.getLogger(RuntimeExam.class);

	private List<IRuntimeModule> runtimeModules = new ArrayList<IRuntimeModule>();

	private long startTime;

	private long endTime;

	private boolean running;

	private boolean completed;

	private boolean readOnlyMode;

	/**
	 * Replaced by a fresh ExamState on every initialize; its module number is the index
	 * getCurrentRuntimeModule uses into runtimeModules.
	 */
	private IExamState examState = new ExamState();

	private long startModule1Time;

	private long startModule2Time;

	/**
	 * Only stored and returned by its accessors; nothing in this class reads it.
	 */
	private IExamState restoredExamState;

	@Autowired
	private ApplicationEventPublisher applicationEventPublisher;

	@Autowired
	private TestHandler testHandler;

	@Autowired
	private IQuestionsRepository questionsRepository;

	@Override
	public void initializeExam() {
		this.initializeRuntimeExam(this.questionsRepository.getExamInstance());
	}

	@Override
	public void initializeRuntimeExam(Exam exam) {
		this.questionsRepository.setExam(exam);
		this.initialize(exam, this.testHandler.getUser(), this.testHandler.isDsa(),
				this.testHandler.getExtraTime());
	}

	/**
	 * Fills a fixed array where slot 0 is the mandatory module, slot 1 the first chosen optional
	 * module and slot 2 the second. A module matching none of these is skipped. extraTime is
	 * unboxed when added, so it must not be null.
	 */
	void initialize(Exam exam, User user, boolean dsa, Integer extraTime) {
		this.running = false;
		this.examState = new ExamState();
		// one slot for the mandatory module plus one for each chosen optional module
		int rmSize = user.getSecondChoiceModuleId() != null ? 3
				: user.getFirstChoiceModuleId() != null ? 2 : 1;
		RuntimeModule[] rm = new RuntimeModule[rmSize];
		List<Module> modules = exam.getModules();
		for (Module module : modules) {
			Module.Type moduleType = module.getType();
			String moduleId = module.getId();
			int index = -1;
			switch (moduleType) {
			case OBBLIGATORIO:
				index = 0;
				break;
			case A_SCELTA:
				// Both checks run in turn, so a module whose id equals both choices lands at index
				// 2.
				if (moduleId.equals(user.getFirstChoiceModuleId()))
					index = 1;
				if (moduleId.equals(user.getSecondChoiceModuleId()))
					index = 2;
				break;
			default:
				break;
			}
			if (index >= 0) {
				// Example: durationTime 60 and extraTime 15 give 75. The read-only duration is
				// picked by isSpecialTimeRequired rather than dsa, and gets no extra time.
				int duration = dsa ? module.getDsaDurationTime() : module.getDurationTime();
				int durationReadOnly = this.testHandler.isSpecialTimeRequired()
						? module.getDsaDurationReadOnly()
						: module.getDurationReadOnly();
				duration += extraTime;
				rm[index] = new RuntimeModule(module, duration, durationReadOnly, this.applicationEventPublisher);
			}
		}
		// The list is fixed-size and backed by the array, so any slot no module filled stays null
		// in it.
		this.runtimeModules = Arrays.asList(rm);
	}

	@Override
	public IRuntimeModule getCurrentRuntimeModule() {
		// Throws IndexOutOfBoundsException if the state's module number is outside the list built
		// by initialize.
		return this.runtimeModules.get(this.examState.getModuleNumber());
	}

	@Override
	public int getCurrentModuleDurationTime() {
		return this.getCurrentRuntimeModule().getDurationTime();
	}

	@Override
	public void start() {
		if (this.isRunning()) {
			throw new CalvinoException("Exam already started. It's not possible to start it twice.");
		}
		this.setRunning(true);
		// The state is moved to the exam's beginning before the first module starts, and module 0
		// is the one started.
		this.examState.beginExam();
		this.startTime = System.currentTimeMillis();
		this.getCurrentRuntimeModule().start();
	}

	@Override
	public void endExam() {
		if (!this.isRunning()) {
			throw new CalvinoException("Impossible to terminate an exam which is not started.");
		}

		this.setRunning(false);
		this.setCompleted(true);

		// Listeners run while completed is already true but before endTime and the state's end are
		// recorded.
		this.applicationEventPublisher.publishEvent(new ExamEndEvent(this));

		this.endTime = System.currentTimeMillis();
		this.examState.endTest();

		Utils.resetClipboard();
	}

	@Override
	public void endCurrentModule() {
		// Proceeds only when a current module exists and is running; otherwise throws.
		if (!(this.getCurrentRuntimeModule() == null || !this.getCurrentRuntimeModule().isRunning())) {
			this.getCurrentRuntimeModule().end();
			this.examState.endModule();
			// For any module but the last, the caller must call startNextModule to continue.
			if (this.isLastModule(this.getCurrentRuntimeModule())) {
				this.endExam();
			}
		} else {
			throw new CalvinoException("No current module set. Exam is not started.");
		}
	}

	@Override
	public void startNextModule() {
		if (!this.isRunning()) {
			throw new CalvinoException("Next module can't be started because the exam is not running.");
		}
		// serve a vedere se esiste il prossimo modulo
		List<IRuntimeModule> rtMods = this.getRuntimeModules();
		// Finds the current position by list lookup, so the next index is one past it; past the
		// list end the call throws.
		int index = rtMods.indexOf(this.getCurrentRuntimeModule());
		int nextIndex = index + 1;
		if (nextIndex >= rtMods.size()) {
			throw new CalvinoException(
					"Next module can't be started because no other modules are available.");
		}
		// per ora solo moduli 1 e 2 sono supportati
		if (nextIndex != 1 && nextIndex != 2) {
			throw new CalvinoException("Module " + nextIndex + " is not supported!");
		}
		this.recordModuleStartTime(nextIndex);
		// This also records the start time and moves examState to the new index, so the following
		// getCurrentRuntimeModule returns the next module.
		this.setCurrentRuntimeModuleNumber(nextIndex);
		this.getCurrentRuntimeModule().start();
	}

	private boolean isLastModule(IRuntimeModule runtimeModule) {
		// Compares the module's list position with the last index; with a three-slot list only
		// slot 2 counts as last.
		return this.getRuntimeModules().indexOf(runtimeModule) == this.getRuntimeModules().size() - 1;
	}

	@Override
	public void calcolaPunteggio() {
		for (IRuntimeModule runtimeModule : this.getRuntimeModules()) {
			runtimeModule.calcolaPunteggio();
		}
	}

	@Override
	public void startReadOnlyMode() {
		log.info("Starting read-only mode");
		this.setReadOnlyMode(true);
		this.examState.setRecoveryMode(true);
	}

	@Override
	public void endReadOnlyMode() {
		log.info("Ending read-only mode");
		this.examState.setRecoveryMode(false);
		this.setReadOnlyMode(false);
	}

	@Override
	public boolean isQuestionNavigationEnabled() {
		// Questions can be browsed while the exam runs or while read-only mode is on, even after
		// completion.
		return this.isRunning() || this.isReadOnlyMode();
	}

	public long getStartModule1Time() {

		return this.startModule1Time;
	}

	public long getStartModule2Time() {

		return this.startModule2Time;
	}

	@Override
	public void setStartModule1Time(long startTime) {
		this.startModule1Time = startTime;
	}

	@Override
	public void setStartModule2Time(long startTime) {
		this.startModule2Time = startTime;
	}

	@Override
	public void setCurrentRuntimeModuleNumber(int moduleNumber) {
		// Used both when advancing and when restoring, so the start time of the target module is
		// reset to now.
		this.recordModuleStartTime(moduleNumber);
		this.examState.startModule(moduleNumber);
	}

	@Override
	public void startResumed() {
		if (this.isRunning()) {
			throw new CalvinoException("Exam already started. It's not possible to start it twice.");
		}
		this.setRunning(true);
		// Uses the module number already held in examState, for example one set through
		// setCurrentRuntimeModuleNumber before resuming.
		this.recordModuleStartTime(this.examState.getModuleNumber());
		this.getCurrentRuntimeModule().start();
	}

	/**
	 * Module 0 shares the overall startTime field; numbers other than 0 to 2 record nothing.
	 */
	private void recordModuleStartTime(int moduleNum) {
		switch (moduleNum) {
		case 0:
			this.startTime = System.currentTimeMillis();
			break;
		case 1:
			this.startModule1Time = System.currentTimeMillis();
			break;
		case 2:
			this.startModule2Time = System.currentTimeMillis();
			break;
		default:
			break;
		}
	}

	public String getCurrentState() {

		return this.examState.toString();
	}

	@Override
	public int getCurrentModuleNumber() {
		return this.examState.getModuleNumber();
	}

	@Override
	public void setInseritoCodiceCandidato() {
		this.examState.setInseritoCodiceCandidato();
	}

	@Override
	public void setCancelled() {
		this.examState.setCancelled();
	}

	@Override
	public IExamState getRestoredExamState() {
		return restoredExamState;
	}

	@Override
	public void setRestoredExamState(IExamState restoredExamState) {
		this.restoredExamState = restoredExamState;
	}

	@Override
	public boolean isCurrentRuntimeModuleRunning() {
		return this.getCurrentRuntimeModule().isRunning();
	}

	@Override
	public List<IRuntimeModule> getRuntimeModules() {
		return this.runtimeModules;
	}

	public long getStartTime() {
		return this.startTime;
	}

	@Override
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return this.endTime;
	}

	@Override
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	@Override
	public boolean isRunning() {
		return this.running;
	}

	/**
	 * Private, so running changes only through start, startResumed and endExam.
	 */
	private void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public boolean isCompleted() {
		return this.completed;
	}

	private void setCompleted(boolean completed) {
		this.completed = completed;
	}

	@Override
	public boolean isReadOnlyMode() {
		return this.readOnlyMode;
	}

	private void setReadOnlyMode(boolean readOnlyMode) {
		this.readOnlyMode = readOnlyMode;
	}
}
