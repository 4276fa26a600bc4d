/*
 * Detects a fixed four-key sequence typed with at most three seconds between keys, and returns
 * true on the key that completes it. Progress is a static index shared by all callers and guarded
 * by the class lock, which the timer thread also takes.
 */
package com.elraro.tv.ui.view.popup.util;

import java.util.Timer;
import java.util.TimerTask;

public class CallCAFactory {
	private static int keycodeCom[] = {7,15,12,9};
	private static int keyInterval = 3000; //3s
	private static int currKeycodeCount = 0;
	private static Timer timer = new Timer();
	private static TimerTask task;
	public static synchronized boolean ifKeycodeMatch(int keycode){
		boolean b = false;
		if(keycode == keycodeCom[currKeycodeCount]){
			if(currKeycodeCount == keycodeCom.length - 1){
				b = true;
				clearStatus();
			}else{
				if(timer != null && task != null){
					task.cancel();
				}
				currKeycodeCount++;
				task = new TimerTask() {
					
					@Override
					public void run() {
						synchronized (CallCAFactory.class) {
							// Only the latest task resets progress, so an older task that fires
							// late does nothing.
							if (task == this) {
								clearStatus();
							}
						}
					}
				};
				timer.schedule(task, keyInterval);
			}
		}else{
			clearStatus();
		}
		return b;
	}
	private static void clearStatus(){
		currKeycodeCount = 0;
	}

}
