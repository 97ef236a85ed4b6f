/*
 * Installs a Windows low-level keyboard hook that swallows the Windows keys, F10 and several Alt
 * and Ctrl shortcuts. Off Windows, blockWindowsKey does nothing. On Windows it starts a thread
 * that registers the hook and then pumps messages, because the system delivers low-level hook
 * callbacks through the installing thread's message loop. The hook handle, the callback and the
 * User32 instance are static fields shared by that thread and the callback.
 */
package it.calvino.cpd.keyHandlers;

import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinUser;

import java.awt.event.KeyEvent;

public class KeyHook {
	private static final int _CTRL = 0;
	private static final int _TAB = 9;
	private static final int _SPACE = 32;
	private static final int _ESC = 27;
	private static final int _ALT = 32;
	private static final int _F10 = 121;
	private static WinUser.HHOOK hhk;
	/**
	 * Kept in a static field so the JNA callback stays reachable, and is not garbage collected,
	 * while Windows may still call it.
	 */
	private static WinUser.LowLevelKeyboardProc keyboardHook;
	private static User32 lib;
	
	public static void blockWindowsKey(){
		if(isWindows()){
			new Thread(new Runnable() {
				public void run() {
					lib = User32.INSTANCE;
					WinDef.HMODULE hMod = Kernel32.INSTANCE.GetModuleHandle(null);
					keyboardHook = new WinUser.LowLevelKeyboardProc() {					
						public WinDef.LRESULT callback(int nCode, WinDef.WPARAM wParam, WinUser.KBDLLHOOKSTRUCT info) {
							// Negative codes must go straight to the next hook, so only
							// non-negative ones are filtered.
							if (nCode >= 0) {
								switch (info.vkCode){
								// left and right Windows keys
								case 91:
								case 92:
									// Returning a nonzero result swallows the keystroke instead of
									// passing it on.
									return new WinDef.LRESULT(1);
								default: break;
								}
								//disable CTRL+ESC
								if (info.vkCode == KeyEvent.VK_ESCAPE && info.flags == _CTRL && lib.GetAsyncKeyState(KeyEvent.VK_CONTROL) != 0){
									return new WinDef.LRESULT(1);
								}
								//disable ALT+TAB
								if(info.vkCode == KeyEvent.VK_TAB && info.flags == _ALT){
									return new WinDef.LRESULT(1);
								}
								//disable ALT+ESC
								if(info.vkCode == KeyEvent.VK_ESCAPE && info.flags == _ALT){
									return new WinDef.LRESULT(1);
								}															
								//disable ALT+SPACE
								if(info.vkCode == KeyEvent.VK_SPACE && info.flags == _ALT){
									return new WinDef.LRESULT(1);
								}																							
								//disable F10 alone
								if(info.vkCode == KeyEvent.VK_F10){
									return new WinDef.LRESULT(1);
								}															
      	    	}
      	    	Pointer ptr = info.getPointer();
      	    	long peer = Pointer.nativeValue(ptr);
      	    	// Forwards unfiltered keys, passing the struct's native address as the lParam that
      	    	// the next hook expects.
      	    	return lib.CallNextHookEx(hhk, nCode, wParam, new WinDef.LPARAM(peer));
        		}
      		};
      		hhk = lib.SetWindowsHookEx( WinUser.WH_KEYBOARD_LL, keyboardHook, hMod, 0);
      		int result;
      		WinUser.MSG msg = new WinUser.MSG();
      		// GetMessage returns 0 on quit and -1 on error; either one ends the loop, and the hook
      		// is then removed.
      		while ((result = lib.GetMessage(msg, null, 0, 0)) != 0){
      			if (result == -1){
      				break;
      			}else{
      				lib.TranslateMessage(msg);
      				lib.DispatchMessage(msg);
      			}
      		}
      		lib.UnhookWindowsHookEx(hhk);
				}
			}).start();
		}
	}
	
	public static boolean isWindows(){
		String os = System.getProperty( "os.name" ).toLowerCase();
		return ( os.indexOf( "win" ) >= 0 );
	}
}
