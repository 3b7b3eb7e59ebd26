/*
 * Packs a user record into one byte buffer, with an int type at offset 0, the name at offset 4 and
 * the password at offset 20, and unpacks such a buffer again. The setters change only the separate
 * fields and never the buffer, so getUserdata() returns whatever a constructor or getUserdata(int,
 * byte[], byte[]) last wrote.
 */
package com.lanvinix.tiger_pro.bean;

import com.lanvinix.tiger_pro.utils.TypeChange;

public class UserData {
	private int userType;
	private byte[] userName = new byte[Config.USER_NAME_LENGTH];
	private byte[] password = new byte[Config.USER_PWD_LENGTH];
	private byte[] userdata = new byte[Config.USER_LENGTH];

	public UserData(int userType, byte[] userName, byte[] password) {
		this.userType = userType;
		this.userName = userName;
		this.password = password;
		byte[] by = TypeChange.intToByte(this.userType);
		System.arraycopy(by, 0, userdata, 0, by.length);
		System.arraycopy(userName, 0, userdata, 4, userName.length);
		System.arraycopy(password, 0, userdata, 20, password.length);
	}

	/**
	 * Keeps the given array itself as the buffer, so it must hold at least Config.USER_LENGTH
	 * bytes or the self-copy below throws; the name and password are read into fresh arrays.
	 */
	public UserData(byte[] user) {
		this.userdata = user;
		byte[] bInt = new byte[4];
		byte[] bUserName = new byte[Config.USER_NAME_LENGTH];
		byte[] bPassword = new byte[Config.USER_PWD_LENGTH];
		System.arraycopy(user, 0, this.userdata, 0, Config.USER_LENGTH);
		System.arraycopy(user, 0, bInt, 0, 4);
		this.userType = TypeChange.byteToint(bInt);
		System.arraycopy(user, 4, bUserName, 0, Config.USER_NAME_LENGTH);
		this.userName = bUserName;
		System.arraycopy(user, 20, bPassword, 0, Config.USER_PWD_LENGTH);
		this.password = bPassword;
	}

	/**
	 * Overwrites the shared buffer in place and returns that same array, so a reference kept from
	 * an earlier call sees the new bytes.
	 */
	public byte[] getUserdata(int userType, byte[] userName, byte[] password) {

		this.userType = userType;
		this.userName = userName;
		this.password = password;
		byte[] by = TypeChange.intToByte(this.userType);
		System.arraycopy(by, 0, userdata, 0, 4);
		System.arraycopy(userName, 0, userdata, 4, userName.length);
		System.arraycopy(password, 0, userdata, 20, password.length);
		return userdata;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public byte[] getUserName() {
		return userName;
	}

	public void setUserName(byte[] userName) {
		this.userName = userName;
	}

	public byte[] getPassword() {
		return password;
	}

	public void setPassword(byte[] password) {
		this.password = password;
	}

	public byte[] getUserdata() {
		return userdata;
	}

}
