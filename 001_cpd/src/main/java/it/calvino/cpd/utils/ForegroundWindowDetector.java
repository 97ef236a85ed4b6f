package it.calvino.cpd.utils;

import com.sun.jna.Platform;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Psapi;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.ptr.IntByReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Rileva il processo della finestra in primo piano su Windows.
 * Quando viene chiamato, registra le informazioni relative al processo che ha la sua finestra in primo piano.
 * Se l'applicazione non è in esecuzione su Windows, non registra alcuna informazione sul processo.
 * Dopo MAX_LOGS_COUNT registrazioni smette di registrare.
 *
 */
public class ForegroundWindowDetector {
	private static final Logger log = LoggerFactory.getLogger(ForegroundWindowDetector.class);

	private static final int BUFFER_SIZE = 4096;

	private final int MAX_LOGS_COUNT = 200;
	private int logCounter = 0;

	/**
	 *
	 * Registra informazioni sulla finestra in primo piano.
	 *
	 */
	public void logForegroundWindow() {
		if (logCounter < MAX_LOGS_COUNT && Platform.isWindows()) {
			WinNT.HANDLE processHandle = null;
			try {
				IntByReference processIdReference = new IntByReference();
				User32.INSTANCE.GetWindowThreadProcessId(User32.INSTANCE.GetForegroundWindow(), processIdReference);

				int processId = processIdReference.getValue();

				// Access right desired: PROCESS_QUERY_INFORMATION | PROCESS_VM_READ => 1024 + 16
				processHandle = Kernel32.INSTANCE.OpenProcess (
					WinNT.PROCESS_QUERY_INFORMATION | WinNT.PROCESS_VM_READ,
					false,
					processId);

				if (processHandle != null) {
					char[] buffer = new char[BUFFER_SIZE];

                    int length = Psapi.INSTANCE.GetModuleFileNameExW(processHandle, null, buffer, BUFFER_SIZE);
                    String executableName = new String(buffer, 0, length);

                    log.warn("Application deactivated by process  {} - {}", processId, executableName);
				} else {
					log.warn("ProcessHandle is null.");
				}

				logCounter++;
				if (logCounter == MAX_LOGS_COUNT) {
					log.warn("Stopping logging deactivation events.");
				}
			} finally {
				if (processHandle != null) {
					Kernel32.INSTANCE.CloseHandle(processHandle);
				}
			}
		} else if (!Platform.isWindows()) {
			log.debug("Current platform is not Microsoft Windows.");
		}
	}
}
