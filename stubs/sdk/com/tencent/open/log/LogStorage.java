// Stand-in for the Tencent Open SDK log storage: a directory and its free space.
package com.tencent.open.log;

import java.io.File;

public class LogStorage {
	private final File dir;

	public LogStorage(File dir) {
		this.dir = dir;
	}

	/** Free bytes usable in the directory. */
	public long getSize() {
		return dir.getUsableSpace();
	}
}
