/*
 * Status part shared by answers: a ret code and a message.
 */
package model;

public class BaseResponse2 {
	public int ret;
	public String msg;
}
