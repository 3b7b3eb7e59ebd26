/*
 * Packs a vertex control record, made of index, item, length and four values, into a byte array
 * laid out as the block comment describes, and parses such an array back. The byte form is built
 * only in the constructors; the setters change the int fields without touching it.
 */
package com.lanvinix.tiger_pro.bean;

import com.lanvinix.tiger_pro.utils.TypeChange;

public class VertexControlData {
	/*
	 * 拓扑信息包 int index 0 vertex ID int item 4 方法参数（代表功能，如：增益参数“0x02”） int length 8
	 * 参数长度（对应后面参数的个数） int val[4] 4*4=16 参数值（如：操作的方法） 共28个字节
	 */
	private int index;
	private int item;
	private int length;
	private int val[] = new int[4];
	private byte[] vertexControlData = new byte[Config.VERTEX_CONTROL_DATA_LENGTH];
	/**
	 * val must have at least four elements or the copies below throw, and it is kept by reference,
	 * so later changes to the caller's array show in getVal() but not in the bytes.
	 */
	public VertexControlData(int index, int item, int length, int[] val) {

		this.index = index;
		this.item = item;
		this.length = length;
		this.val = val;
		byte[] indexb = TypeChange.intToByte(index);
		byte[] itemb = TypeChange.intToByte(item);
		byte[] lengthb = TypeChange.intToByte(length);
		System.arraycopy(indexb, 0, vertexControlData, 0, 4);
		System.arraycopy(itemb, 0, vertexControlData, 4, 4);
		System.arraycopy(lengthb, 0, vertexControlData, 8, 4);
		byte[] valb0 = TypeChange.intToByte(val[0]);
		System.arraycopy(valb0, 0, vertexControlData, 12, 4);
		byte[] valb1 = TypeChange.intToByte(val[1]);
		System.arraycopy(valb1, 0, vertexControlData, 16, 4);
		byte[] valb2 = TypeChange.intToByte(val[2]);
		System.arraycopy(valb2, 0, vertexControlData, 20, 4);
		byte[] valb3 = TypeChange.intToByte(val[3]);
		System.arraycopy(valb3, 0, vertexControlData, 24, 4);

	}

	/**
	 * The first 12 bytes are always read, so the array needs at least that many; each later value
	 * is read only when the array reaches past its offset.
	 */
	public VertexControlData(byte[] vertexControlData) {

		this.vertexControlData = vertexControlData;
		int userDatalen = vertexControlData.length;
		byte[] bInt = new byte[4];

		System.arraycopy(vertexControlData, 0, bInt, 0, 4);
		this.index = TypeChange.bytesToInt(bInt, 0);
		System.arraycopy(vertexControlData, 4, bInt, 0, 4);
		this.item = TypeChange.bytesToInt(bInt, 0);
		System.arraycopy(vertexControlData, 8, bInt, 0, 4);
		this.length = TypeChange.bytesToInt(bInt, 0);
		// For example, a 20-byte array fills val[0] and val[1] and leaves val[2] and val[3] at 0.
		if (userDatalen > 12) {
			System.arraycopy(vertexControlData, 12, bInt, 0, 4);
			this.val[0] = TypeChange.bytesToInt(bInt, 0);
		}
		if (userDatalen > 16) {
			System.arraycopy(vertexControlData, 16, bInt, 0, 4);
			this.val[1] = TypeChange.bytesToInt(bInt, 0);
		}
		if (userDatalen > 20) {
			System.arraycopy(vertexControlData, 20, bInt, 0, 4);
			this.val[2] = TypeChange.bytesToInt(bInt, 0);
		}
		if (userDatalen > 24) {
			System.arraycopy(vertexControlData, 24, bInt, 0, 4);
			this.val[3] = TypeChange.bytesToInt(bInt, 0);
		}

	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getItem() {
		return item;
	}

	public void setItem(int item) {
		this.item = item;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int[] getVal() {
		return val;
	}

	public void setVal(int[] val) {
		this.val = val;
	}

	public byte[] getVertexControlData() {
		return vertexControlData;
	}

	/**
	 * Replaces only the byte form; index, item, length and val keep their old values.
	 */
	public void setVertexControlData(byte[] vertexControlData) {
		this.vertexControlData = vertexControlData;
	}

}
