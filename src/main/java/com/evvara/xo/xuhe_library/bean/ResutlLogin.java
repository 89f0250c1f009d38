package com.evvara.xo.xuhe_library.bean;

import java.util.List;

/** Answer of login, register and password reset. */
public class ResutlLogin {

	public int ret;
	public String msg;
	public List<Guid> data;

	/**
	 * One element of data, carrying its guid string.
	 */
	public static class Guid {
		public String guid;
	}
}
