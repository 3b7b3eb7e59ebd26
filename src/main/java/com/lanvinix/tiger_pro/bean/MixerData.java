/*
 * Holds mixer routing as a grid of input-to-output masks, built either by decoding a raw block or
 * by copying an existing grid. The byte constructor reads the 2-byte inputNum and outputNum from
 * bytes 0–3, then expands 32 four-byte groups from 4–131 with TypeChange.getBooleanArray, copying
 * group i element by element into inputMask row i.
 */
package com.lanvinix.tiger_pro.bean;

import com.lanvinix.tiger_pro.utils.TypeChange;

public class MixerData {
	private short inputNum;// 输入通道数
	private short outputNum;// 输出通道数

	private byte inputMask[][] = new byte[64][64];// 最多64个输入通道到每个输出通道的路由配置

	private short inputGain[][] = new short[2][32];// 2组，每组32个增益

	private byte mixerData[] = new byte[268];
	
	/**
	 * Needs at least 132 bytes, and each array from getBooleanArray must have at most 64 entries
	 * because it is copied into a fixed 64-wide row; the passed buffer replaces the preallocated
	 * 268-byte array by reference.
	 */
	public MixerData(byte[] mixerData) {
		this.mixerData = mixerData;

		byte[] byte2 = new byte[2];
		byte[] byte4 = new byte[4];

		System.arraycopy(mixerData, 0, byte2, 0, 2);
		inputNum = TypeChange.byteToshort(byte2);

		System.arraycopy(mixerData, 2, byte2, 0, 2);
		outputNum = TypeChange.byteToshort(byte2);

		for (int i = 0; i < 32; i++) {
			System.arraycopy(mixerData, byte4.length * i + 4, byte4, 0,
					byte4.length);
			byte[] byte32 = TypeChange.getBooleanArray(byte4);
			for(int j = 0;j<byte32.length;j++){
				inputMask[i][j] = byte32[j];
			}
		}
	}
	
	/**
	 * Copies a grid of at most 64 rows of at most 64 entries into inputMask; anything larger
	 * throws ArrayIndexOutOfBoundsException. inputNum and outputNum stay 0, and mixerData keeps
	 * its zeroed 268-byte array.
	 */
	public MixerData(byte[][] mixerOnData) {
		for (int i = 0; i < mixerOnData.length; i++) {
			for(int j = 0;j<mixerOnData[i].length;j++){
				inputMask[i][j] = mixerOnData[i][j];
			}
		}
	}

	public short getInputNum() {
		return inputNum;
	}

	public void setInputNum(short inputNum) {
		this.inputNum = inputNum;
	}

	public short getOutputNum() {
		return outputNum;
	}

	public void setOutputNum(short outputNum) {
		this.outputNum = outputNum;
	}

	public byte[][] getInputMask() {
		return inputMask;
	}

	public void setInputMask(byte[][] inputMask) {
		this.inputMask = inputMask;
	}

	public byte[] getMixerData() {
		return mixerData;
	}

	public void setMixerData(byte[] mixerData) {
		this.mixerData = mixerData;
	}

}
