/*
 * Maps a fixed device-information byte block to typed fields and back. The one-argument
 * constructor parses a received block, reading the version, channel counts, digital channel
 * counts, an IP and a baud rate at fixed offsets. The five-argument constructor and
 * getDeviceInfoData(...) write those values into the block instead. The plain setters change
 * fields only, so getDeviceInfoData() still returns the bytes last written or received.
 */
package com.lanvinix.tiger_pro.bean;

import com.lanvinix.tiger_pro.utils.TypeChange;

//设备信息
public class DeviceInfo {
    /**
     * The parsing constructor and setDeviceInfoData replace this default array outright. The
     * writing constructor fills it, and any bytes it does not cover stay zero.
     */
    private byte[] deviceInfoData = new byte[256]; //设备信息原始数据
    private byte[] version = new byte[Config.DEVICE_INFO_VERSION_LENGTH]; //固件版本
    private short input_channel; //输入通道数
    private short output_channel; //输出通道数
    private short input_dig_channel; //输入数字通道数
    private short output_dig_channel; //输出数字通道数
    private byte[] ncIP = new byte[16];//Nc的IP
    private int baudRate; //波特率

    /**
     * Reads offsets up to 256, so the buffer must be at least 256 bytes, the size of the field
     * default. The buffer is kept by reference, not copied.
     */
    public DeviceInfo(byte[] deviceInfoData) {
        this.deviceInfoData = deviceInfoData;
        // These locals shadow the fields of the same names, so each value is copied into a new
        // array first and the field is assigned afterwards.
        byte[] version = new byte[Config.DEVICE_INFO_VERSION_LENGTH];
        byte[] inputBytes = new byte[2];
        byte[] outputBytes = new byte[2];
        byte[] inputDigBytes = new byte[2];
        byte[] outputDigBytes = new byte[2];
        byte[] ip = new byte[16];
        byte[] baudRate = new byte[4];
        System.arraycopy(deviceInfoData, 0, version, 0, version.length);
        this.version = version;
        System.arraycopy(deviceInfoData, 16, inputBytes, 0, inputBytes.length);
        // The version occupies bytes 0 to 15, so the input count follows at 16 and the output
        // count at 18, two bytes each.
        this.input_channel = TypeChange.byteToshort(inputBytes);
        System.arraycopy(deviceInfoData, 18, outputBytes, 0, outputBytes.length);
        this.output_channel = TypeChange.byteToshort(outputBytes);
        // The digital counts come from the last four bytes, 252 to 255.
        System.arraycopy(deviceInfoData, 252, inputDigBytes, 0, inputDigBytes.length);
        this.input_dig_channel = TypeChange.byteToshort(inputDigBytes);
        System.arraycopy(deviceInfoData, 254, outputDigBytes, 0, outputDigBytes.length);
        this.output_dig_channel = TypeChange.byteToshort(outputDigBytes);
        System.arraycopy(deviceInfoData, 40, ip, 0, ip.length);
        this.ncIP = ip;
        // 40 + 16 + 80 + 32 + 4 = 172, so the baud rate spans bytes 172 to 175, well after the
        // 16-byte IP at bytes 40 to 55.
        System.arraycopy(deviceInfoData, 40 + 16 + 80 + 32 + 4, baudRate, 0, baudRate.length);
        this.baudRate = TypeChange.bytesToInt(baudRate, 0);
    }

    /**
     * Writes into the default 256-byte buffer, the IP at offset 40 and the baud rate at 172;
     * version must be at most 16 bytes. Digital channel counts are not stored.
     */
    public DeviceInfo(byte[] version, short input_channel, short output_channel, byte[] ncIP, int baudRate) {
        // The fields keep the caller's version and ncIP arrays by reference, while the block
        // receives copies of their bytes.
        this.version = version;
        this.input_channel = input_channel;
        this.output_channel = output_channel;
        this.ncIP = ncIP;
        this.baudRate = baudRate;
        byte[] inputBytes = TypeChange.shortTobyte(input_channel);
        byte[] outputBytes = TypeChange.shortTobyte(output_channel);
        byte[] baudRates = TypeChange.intToByte(baudRate);
        System.arraycopy(version, 0, deviceInfoData, 0, version.length);
        System.arraycopy(inputBytes, 0, deviceInfoData, 16, inputBytes.length);
        System.arraycopy(outputBytes, 0, deviceInfoData, 18, outputBytes.length);
        // An ncIP longer than 16 bytes runs past offset 56 into later bytes, and one longer than
        // 216 bytes makes arraycopy throw.
        System.arraycopy(ncIP, 0, deviceInfoData, 40, ncIP.length);
        System.arraycopy(baudRates, 0, deviceInfoData, 40 + 16 + 80 + 32 + 4, baudRates.length);
    }

    /**
     * Repeats the writing constructor's steps on the current block and returns that same array,
     * not a copy, so an earlier returned block changes with each call. After the parsing
     * constructor, this writes into the caller's buffer, and the digital counts are left as they
     * were.
     */
    public byte[] getDeviceInfoData(byte[] version, short input_channel, short output_channel, byte[] ncIP, int baudRate) {
        this.version = version;
        this.input_channel = input_channel;
        this.output_channel = output_channel;
        this.ncIP = ncIP;
        this.baudRate = baudRate;
        byte[] inputBytes = TypeChange.shortTobyte(input_channel);
        byte[] outputBytes = TypeChange.shortTobyte(output_channel);
        byte[] baudRates = TypeChange.intToByte(baudRate);
        System.arraycopy(version, 0, deviceInfoData, 0, version.length);
        System.arraycopy(inputBytes, 0, deviceInfoData, 16, inputBytes.length);
        System.arraycopy(outputBytes, 0, deviceInfoData, 18, outputBytes.length);
        System.arraycopy(ncIP, 0, deviceInfoData, 40, ncIP.length);
        System.arraycopy(baudRates, 0, deviceInfoData, 40 + 16 + 80 + 32 + 4, baudRates.length);
        return deviceInfoData;
    }

    public short getInput_channel() {
        return input_channel;
    }

    public short getInputDig_channel() {
        return input_dig_channel;
    }

    public void setInput_channel(short input_channel) {
        this.input_channel = input_channel;
    }

    public short getOutput_channel() {
        return output_channel;
    }

    public short getOutputDig_channel() {
        return output_dig_channel;
    }

    public void setOutput_channel(short output_channel) {
        this.output_channel = output_channel;
    }

    public byte[] getDeviceInfoData() {
        return deviceInfoData;
    }

    public void setDeviceInfoData(byte[] deviceInfoData) {
        this.deviceInfoData = deviceInfoData;
    }

    public byte[] getNcIP() {
        return ncIP;
    }

    public void setNcIP(byte[] ncIP) {
        this.ncIP = ncIP;
    }

    public byte[] getVersion() {
        return version;
    }

    public void setVersion(byte[] version) {
        this.version = version;
    }

    public int getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }
}
