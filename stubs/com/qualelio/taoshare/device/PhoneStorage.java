package com.qualelio.taoshare.device;

import android.os.StatFs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Stand-in for the phone's storage under Robolectric, whose StatFs reads 0 bytes free: answers with the free
 * space of the folder on this machine, or with the bytes the system property {@code phone.free} gives (a card that
 * is full). Registered in robolectric.properties.
 */
@Implements(StatFs.class)
public class PhoneStorage {
	private static final int BLOCK = 4096;
	private File path;

	@Implementation
	protected void __constructor__(String path) {
		this.path = new File(path);
	}

	@Implementation
	protected int getBlockSize() {
		return BLOCK;
	}

	@Implementation
	protected int getAvailableBlocks() {
		String free = System.getProperty("phone.free");
		return (int) Math.min(Integer.MAX_VALUE, (free != null ? Long.parseLong(free) : path.getUsableSpace()) / BLOCK);
	}
}
