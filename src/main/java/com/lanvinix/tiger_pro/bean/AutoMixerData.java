/*
 * Unpacks an auto-mixer parameter block into typed fields. The constructor slices seven
 * consecutive 4-byte words from the start of the raw buffer and converts each one with TypeChange:
 * five become ints and the last two become byte arrays. The getters and setters work only on those
 * fields and never write back to the raw buffer.
 */
package com.lanvinix.tiger_pro.bean;

import com.lanvinix.tiger_pro.utils.TypeChange;

//自动混音
public class AutoMixerData {
    private int bypass; //自动混音器旁通
    private int slope; //自动混音器坡度
    private int response; //自动混音器响应
    private int channel; //自动混音器通道
    private int gain_out; //自动混音器输出增益
    private byte[] autoMix; //开关
    private short priority[] = new short[32];//优先级
    private short gain[] = new short[32];//增益
    private byte[] mute;//静音 0:未静音;1:静音
    private byte[] autoMixerData; //自动混音原始数据

    /**
     * The buffer must hold at least 28 bytes (offsets 0 to 27) or arraycopy throws. It is kept by
     * reference, not copied.
     */
    public AutoMixerData(byte[] autoMixerData) { //autoMixerData 自动混音原始数据
        this.autoMixerData = autoMixerData;
        // One scratch array serves every word, because each copy overwrites all four of its bytes
        // before the conversion reads them.
        byte[] temp4 = new byte[4];
        System.arraycopy(autoMixerData, 0, temp4, 0, temp4.length);
        bypass = TypeChange.bytesToInt(temp4, 0);

        System.arraycopy(autoMixerData, 4, temp4, 0, temp4.length);
        slope = TypeChange.bytesToInt(temp4, 0);

        System.arraycopy(autoMixerData, 8, temp4, 0, temp4.length);
        response = TypeChange.bytesToInt(temp4, 0);

        System.arraycopy(autoMixerData, 12, temp4, 0, temp4.length);
        channel = TypeChange.bytesToInt(temp4, 0);

        System.arraycopy(autoMixerData, 16, temp4, 0, temp4.length);
        gain_out = TypeChange.bytesToInt(temp4, 0);

        System.arraycopy(autoMixerData, 20, temp4, 0, temp4.length);
        // The switch word at offset 20 is expanded by TypeChange.getBooleanArray into the array
        // that getAutoMix returns.
        autoMix = TypeChange.getBooleanArray(temp4);
        for (int i = 0; i < autoMix.length; i++) {
        }

        System.arraycopy(autoMixerData, 24, temp4, 0, temp4.length);
        // The mute flags come from the last word, offsets 24 to 27, and are converted the same way
        // as the switch word.
        mute = TypeChange.getBooleanArray(temp4);
    }

    public int getBypass() {
        return bypass;
    }

    public void setBypass(int bypass) {
        this.bypass = bypass;
    }

    public int getSlope() {
        return slope;
    }

    public void setSlope(int slope) {
        this.slope = slope;
    }

    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getGain_out() {
        return gain_out;
    }

    public void setGain_out(int gain_out) {
        this.gain_out = gain_out;
    }

    public byte[] getAutoMix() {
        return autoMix;
    }

    public void setAutoMix(byte[] autoMix) {
        this.autoMix = autoMix;
    }

    public byte[] getMute() {
        return mute;
    }

    public void setMute(byte[] mute) {
        this.mute = mute;
    }

}
