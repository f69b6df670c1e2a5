/*
 * Drives WifiScanner's active scans on the looper of the thread that creates this handler. Each
 * message starts a scan and schedules the next one 20000 ms later; after three failures in a row
 * it stops rescheduling and resets its count.
 */
package com.qualelio.taoshare.app.account;

import android.os.Handler;
import android.os.Message;

final class ScanRetryHandler extends Handler
{
	private int failureCount;
	private WifiScanner scanner;
	
	ScanRetryHandler(WifiScanner wifiscanner)
	{
	    super();
		failureCount = 0;
		scanner = wifiscanner;   
	}
	
	final void scheduleIfIdle()
	{
		if(!hasMessages(0))
			sendEmptyMessage(0);
	}
	
//	删除消息为 WHAT 的消息，并重新发送
	final void restartScan()
	{
		removeMessages(0);
		sendEmptyMessage(0);
	}
	
	final void reset()
	{
		failureCount = 0;
		removeMessages(0);
	}
	
	public final void handleMessage(Message message)
	{
		if(scanner.startActiveScan())
			failureCount = 0;
		else if(++failureCount >= 3)
		{
			failureCount = 0;
			return;
		}
//		循环，由register()触发 
		sendEmptyMessageDelayed(0, 20000L);
	}
}
