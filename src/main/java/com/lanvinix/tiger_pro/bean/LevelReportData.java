/*
 * Decodes a level report into input and output meter values, with a reserved run of 16-bit values
 * between them. The constructor reads consecutive 2-byte values with TypeChange.byteToshort: first
 * inlen inputs, then the reserved run, then inlen outputs. Config.IS_HAVE_DOUBLE_DSP and
 * msg_buflen fix both inlen and the reserved length.
 */
package com.lanvinix.tiger_pro.bean;

import com.lanvinix.tiger_pro.utils.TypeChange;

public class LevelReportData {
    private short input_level[] = new short[32];// 32个input_level
    private short reserved[];
    private short output_level[] = new short[32];// 32个output_level

    /**
     * With IS_HAVE_DOUBLE_DSP == 1 there are 32 inputs at 0–63, 390 reserved values at 64–843 and
     * 32 outputs at 844–907, so 908 bytes are needed and msg_buflen is ignored. Otherwise 16 of
     * each are read and slots 16–31 stay 0. In that case msg_buflen 256 gives 128 − 96 = 32
     * reserved values at 32–95, with outputs at 96–127, and any msg_buflen below 192 makes the
     * size negative and throws NegativeArraySizeException.
     */
    public LevelReportData(byte[] levelReportData, int msg_buflen) {
        int inlen = 16;
        if(Config.IS_HAVE_DOUBLE_DSP == 1){
            reserved = new short[390];
            inlen = 32;
        }else{
            reserved = new short[msg_buflen / 2 - 64 - 32];
        }

        byte[] temp2 = new byte[2];
        for (int i = 0; i < inlen; i++) {
            System.arraycopy(levelReportData, i * 2, temp2, 0, 2);
            input_level[i] = TypeChange.byteToshort(temp2);
        }
        for (int i = 0; i < reserved.length; i++) {
            System.arraycopy(levelReportData, inlen * 2 + i * 2, temp2, 0, 2);
            reserved[i] = TypeChange.byteToshort(temp2);
        }
        for (int i = 0; i < inlen; i++) {
            System.arraycopy(levelReportData, inlen * 2 + reserved.length * 2 + i * 2, temp2, 0, 2);
            output_level[i] = TypeChange.byteToshort(temp2);
        }
    }

    public short[] getInput_level() {
        return input_level;
    }

    public void setInput_level(short[] input_level) {
        this.input_level = input_level;
    }

    public short[] getReserved() {
        return reserved;
    }

    public void setReserved(short[] reserved) {
        this.reserved = reserved;
    }

    public short[] getOutput_level() {
        return output_level;
    }

    public void setOutput_level(short[] output_level) {
        this.output_level = output_level;
    }

}
