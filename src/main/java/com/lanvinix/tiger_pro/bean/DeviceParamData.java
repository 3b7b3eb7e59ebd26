/*
 * Holds one block of device parameters both as raw bytes and as decoded fields. Each byte-array
 * constructor except the name-only one reads a 2-byte data_type and a 2-byte param from the front
 * of the buffer. It then uses data_type to pick a fixed byte layout and copies slices into scene
 * names, channel names, 4- or 8-byte flag groups, mixer routing rows or 32-bit gains; fields the
 * chosen layout does not cover keep their defaults. The (short, short) constructor works the other
 * way and builds only the 4-byte header. Getters and setters hand out and store the arrays
 * themselves, so callers share them with this object.
 */
package com.lanvinix.tiger_pro.bean;

import android.util.Log;

import com.lanvinix.tiger_pro.utils.TypeChange;

public class DeviceParamData {
    /**
     * Selects the layout the byte-array constructors decode: 0 is flags and names, 1 is input and
     * output gains, 2 is input gains only, and in the dante constructor 3 is input names and 4 is
     * output names; any other value leaves only the header decoded.
     */
    private short data_type;// 该数据的类型
    private short param;// 该数据的参数

    /**
     * data_type=0时的数据
     */
    private byte scene_name[][] = new byte[8][16];// 场景1~8名称
    /**
     * Constructors replace whole rows with fresh 16-byte arrays rather than writing into the
     * preallocated ones, and rows a layout does not reach keep their zeroed 16-byte array.
     */
    private byte input_channel_name[][] = new byte[32][16];// 该设备输入通道名
    private byte output_channel_name[][] = new byte[32][16];// 该设备输出通道名
    /**
     * These flag arrays stay null until a type-0 block sets them, and each holds whatever
     * TypeChange.getBooleanArray returns for its 4- or 8-byte slice.
     */
    private byte[] input_mute; // 输入通道mute
    private byte[] input_phant;// 通道Phant
    private byte[] output_mute;// 输出通道mute
    private byte[] output_invert;// 输出通道相位

    private byte[] expand_bypass; // 扩展Bypass
    private byte[] parameq_bypass; // 参数均衡Bypass
    private byte[] compr_bypass;// 压限器Bypass
    private byte[] agc_bypass; // 自动增益Bypass
    private byte[] delay_bypass; // 延时Bypass
    private byte[] xover_bypass;// 数字分频Bypass
    private byte[] grapheq_bypass; // 图示均衡Bypass
    private byte[] limit_bypass; // 限幅器Bypass

    private byte[] automix_on;// 混音自动Mixer

    private byte[] afcmix_on;// 混音AFC
    private byte[] aecmix_on;// 混音AEC
    private byte[] aecmix_lr_on;// 混音AEC
    private byte[] ansmix_on;// 混音ANS

    /**
     * Starts as 64 zeroed rows of 64; type-0 parsing swaps in rows produced by getBooleanArray (32
     * rows in one layout, 34 in the dante one), so row lengths after parsing follow that helper
     * rather than 64.
     */
    private byte mixer_on[][] = new byte[64][64];// 最多64个输入通道到每个输出通道的路由配置

    /**
     * data_type=1时的数据
     */
    private int input_gain[] = new int[32];// 32个input增益gain
    /**
     * Filled only for data_type 1; type 2 leaves every output gain at 0.
     */
    private int output_gain[] = new int[32];// 32个output增益gain

    /**
     * Holds the 4-byte header built by the first constructor, or the very buffer passed to the
     * others, since the reference is stored rather than copied.
     */
    private byte[] deviceParamData = null;

    /**
     * Header-only form: bytes 0–1 hold data_type and bytes 2–3 hold param, each as written by
     * TypeChange.shortTobyte, while every decoded array keeps its default.
     */
    public DeviceParamData(short data_type, short param) {
        this.data_type = data_type;
        this.param = param;

        deviceParamData = new byte[4];
        System.arraycopy(TypeChange.shortTobyte(data_type), 0, deviceParamData, 0, 2);
        System.arraycopy(TypeChange.shortTobyte(param), 0, deviceParamData, 2, 2);
    }

    /**
     * Decodes a buffer whose first four bytes are the header; the buffer must reach the end of the
     * chosen layout, otherwise System.arraycopy throws IndexOutOfBoundsException.
     */
    public DeviceParamData(byte[] deviceParamData) {
        this.deviceParamData = deviceParamData;

        // Each copy overwrites temp4, so nothing decoded from it may keep a reference to it;
        // temp16 is reallocated per name instead, because that array itself is stored.
        byte[] temp2 = new byte[2];
        byte[] temp4 = new byte[4];
        byte[] temp16 = new byte[16];

        System.arraycopy(deviceParamData, 0, temp2, 0, temp2.length);
        this.data_type = TypeChange.byteToshort(temp2);

        System.arraycopy(deviceParamData, 2, temp2, 0, temp2.length);
        this.param = TypeChange.byteToshort(temp2);

        switch (data_type) {
            case 0:
                // Scene names take 8 slots of 16 bytes at offsets 4–131.
                for (int i = 0; i < 8; i++) {
                    temp16 = new byte[16];
                    System.arraycopy(deviceParamData, temp16.length * i + 4, temp16, 0, temp16.length);
                    scene_name[i] = temp16;
                }

                // Only rows 0–15 of the 32 input names are read, at 132–387, and output names
                // follow at 388–643, so rows 16–31 of both keep their zeroed arrays.
                for (int i = 0; i < 16; i++) {
                    temp16 = new byte[16];
                    System.arraycopy(deviceParamData, temp16.length * i + 132, temp16, 0, temp16.length);
                    input_channel_name[i] = temp16;
                }
                for (int i = 0; i < 16; i++) {
                    temp16 = new byte[16];
                    System.arraycopy(deviceParamData, temp16.length * i + 388, temp16, 0, temp16.length);
                    output_channel_name[i] = temp16;
                }

                // Sixteen 4-byte flag groups run back to back from 644 to 707 in field-declaration
                // order, except that aecmix_lr_on is not read in this layout.
                System.arraycopy(deviceParamData, 644, temp4, 0, temp4.length);
                input_mute = TypeChange.getBooleanArray(temp4);

                System.arraycopy(deviceParamData, 648, temp4, 0, temp4.length);
                input_phant = TypeChange.getBooleanArray(temp4);

                System.arraycopy(deviceParamData, 652, temp4, 0, temp4.length);
                output_mute = TypeChange.getBooleanArray(temp4);

                System.arraycopy(deviceParamData, 656, temp4, 0, temp4.length);
                output_invert = TypeChange.getBooleanArray(temp4);

                System.arraycopy(deviceParamData, 660, temp4, 0, temp4.length);
                expand_bypass = TypeChange.getBooleanArray(temp4);

                System.arraycopy(deviceParamData, 664, temp4, 0, temp4.length);
                parameq_bypass = TypeChange.getBooleanArray(temp4);

                System.arraycopy(deviceParamData, 668, temp4, 0, temp4.length);
                compr_bypass = TypeChange.getBooleanArray(temp4);

                System.arraycopy(deviceParamData, 672, temp4, 0, temp4.length);
                agc_bypass = TypeChange.getBooleanArray(temp4);

                System.arraycopy(deviceParamData, 676, temp4, 0, temp4.length);
                delay_bypass = TypeChange.getBooleanArray(temp4);

                System.arraycopy(deviceParamData, 680, temp4, 0, temp4.length);
                xover_bypass = TypeChange.getBooleanArray(temp4);

                System.arraycopy(deviceParamData, 684, temp4, 0, temp4.length);
                grapheq_bypass = TypeChange.getBooleanArray(temp4);

                System.arraycopy(deviceParamData, 688, temp4, 0, temp4.length);
                limit_bypass = TypeChange.getBooleanArray(temp4);

                System.arraycopy(deviceParamData, 692, temp4, 0, temp4.length);
                automix_on = TypeChange.getBooleanArray(temp4);
                System.arraycopy(deviceParamData, 696, temp4, 0, temp4.length);
                afcmix_on = TypeChange.getBooleanArray(temp4);
                System.arraycopy(deviceParamData, 700, temp4, 0, temp4.length);
                aecmix_on = TypeChange.getBooleanArray(temp4);
                System.arraycopy(deviceParamData, 704, temp4, 0, temp4.length);
                ansmix_on = TypeChange.getBooleanArray(temp4);

                // Mixer rows 0–31 come from 4-byte groups at 708–835, so a type-0 buffer must be
                // at least 836 bytes; rows 32–63 keep their 64-byte zero arrays.
                for (int i = 0; i < 32; i++) {
                    System.arraycopy(deviceParamData, temp4.length * i + 708, temp4, 0, temp4.length);
                    mixer_on[i] = TypeChange.getBooleanArray(temp4);
                }
                break;
            case 1:
                // Each gain is one 4-byte group read with TypeChange.bytesToInt at offset 0: input
                // gain i sits at 4 + 4i (4–131) and output gain i at 132 + 4i (132–259), so 260
                // bytes are needed. Example: output_gain[2] comes from bytes 140–143.
                for (int i = 0; i < input_gain.length; i++) {
                    System.arraycopy(deviceParamData, temp4.length * i + 4, temp4, 0, temp4.length);
                    input_gain[i] = TypeChange.bytesToInt(temp4, 0);
                }
                for (int i = 0; i < output_gain.length; i++) {
                    System.arraycopy(deviceParamData, temp4.length * i + 132, temp4, 0, temp4.length);
                    output_gain[i] = TypeChange.bytesToInt(temp4, 0);
                }
                break;
            case 2:
                // Type 2 carries only the 32 input gains, so 132 bytes suffice.
                for (int i = 0; i < input_gain.length; i++) {
                    System.arraycopy(deviceParamData, temp4.length * i + 4, temp4, 0, temp4.length);
                    input_gain[i] = TypeChange.bytesToInt(temp4, 0);
                }
                break;
        }
    }

    /**
     * Name-only layout with no header: 32 input names at 0–511 and 32 output names at 512–1023, so
     * the buffer needs 1024 bytes, and data_type and param stay 0.
     */
    public DeviceParamData(byte[] deviceParamData, int getName) {
        this.deviceParamData = deviceParamData;
        byte[] temp16 = new byte[16];

        for (int i = 0; i < input_channel_name.length; i++) {
            temp16 = new byte[16];
            System.arraycopy(deviceParamData, temp16.length * i, temp16, 0, temp16.length);
            input_channel_name[i] = temp16;
        }
        for (int i = 0; i < output_channel_name.length; i++) {
            temp16 = new byte[16];
            System.arraycopy(deviceParamData, temp16.length * i + 512, temp16, 0, temp16.length);
            output_channel_name[i] = temp16;
        }

    }

    /**
     * Dante layout keeps the same header, but type 0 packs the flags right after the scene names
     * and uses 8-byte groups for the mix flags and mixer rows, while types 3 and 4 carry a full
     * list of input or output names.
     */
    public DeviceParamData(byte[] deviceParamData, boolean isdante1616) {//dante
        this.deviceParamData = deviceParamData;
        Log.v("ContentValues", "DeviceParamData: deviceParamData.length = " + deviceParamData.length);
        byte[] temp2 = new byte[2];
        byte[] temp4 = new byte[4];
        byte[] temp8 = new byte[8];
        byte[] temp16 = new byte[16];

        System.arraycopy(deviceParamData, 0, temp2, 0, temp2.length);
        this.data_type = TypeChange.byteToshort(temp2);

        System.arraycopy(deviceParamData, 2, temp2, 0, temp2.length);
        this.param = TypeChange.byteToshort(temp2);
        Log.v("ContentValues", "data_type = " + data_type);

        int i;
        int start;
        switch (data_type) {
            case 0:
                for (i = 0; i < 8; i++) {
                    temp16 = new byte[16];
                    System.arraycopy(deviceParamData, temp16.length * i + 4, temp16, 0, temp16.length);
                    scene_name[i] = temp16;
                }

                // Type-0 blocks shorter than the 488 bytes read below yield scene names only,
                // leaving every flag array null, so callers must check for null before use.
                if (deviceParamData.length >= 488) {
                    // Thirteen 4-byte groups from input_mute to automix_on occupy 132–183, leaving
                    // start at 184.
                    start = 132;
                    System.arraycopy(deviceParamData, start, temp4, 0, temp4.length);
                    input_mute = TypeChange.getBooleanArray(temp4);
                    start += 4;
                    System.arraycopy(deviceParamData, start, temp4, 0, temp4.length);
                    input_phant = TypeChange.getBooleanArray(temp4);
                    start += 4;
                    System.arraycopy(deviceParamData, start, temp4, 0, temp4.length);
                    output_mute = TypeChange.getBooleanArray(temp4);
                    start += 4;
                    System.arraycopy(deviceParamData, start, temp4, 0, temp4.length);
                    output_invert = TypeChange.getBooleanArray(temp4);
                    start += 4;
                    System.arraycopy(deviceParamData, start, temp4, 0, temp4.length);
                    expand_bypass = TypeChange.getBooleanArray(temp4);
                    start += 4;
                    System.arraycopy(deviceParamData, start, temp4, 0, temp4.length);
                    parameq_bypass = TypeChange.getBooleanArray(temp4);
                    start += 4;
                    System.arraycopy(deviceParamData, start, temp4, 0, temp4.length);
                    compr_bypass = TypeChange.getBooleanArray(temp4);
                    start += 4;
                    System.arraycopy(deviceParamData, start, temp4, 0, temp4.length);
                    agc_bypass = TypeChange.getBooleanArray(temp4);
                    start += 4;
                    System.arraycopy(deviceParamData, start, temp4, 0, temp4.length);
                    delay_bypass = TypeChange.getBooleanArray(temp4);
                    start += 4;
                    System.arraycopy(deviceParamData, start, temp4, 0, temp4.length);
                    xover_bypass = TypeChange.getBooleanArray(temp4);
                    start += 4;
                    System.arraycopy(deviceParamData, start, temp4, 0, temp4.length);
                    grapheq_bypass = TypeChange.getBooleanArray(temp4);
                    start += 4;
                    System.arraycopy(deviceParamData, start, temp4, 0, temp4.length);
                    limit_bypass = TypeChange.getBooleanArray(temp4);
                    start += 4;
                    System.arraycopy(deviceParamData, start, temp4, 0, temp4.length);
                    automix_on = TypeChange.getBooleanArray(temp4);
                    start += 4;

                    // The four mix flags afcmix_on, aecmix_on, aecmix_lr_on and ansmix_on take
                    // 8-byte groups at 184–215, so start ends at 216.
                    System.arraycopy(deviceParamData, start, temp8, 0, temp8.length);
                    afcmix_on = TypeChange.getBooleanArray(temp8);
                    start += 8;
                    System.arraycopy(deviceParamData, start, temp8, 0, temp8.length);
                    aecmix_on = TypeChange.getBooleanArray(temp8);
                    start += 8;
                    System.arraycopy(deviceParamData, start, temp8, 0, temp8.length);
                    aecmix_lr_on = TypeChange.getBooleanArray(temp8);
                    start += 8;
                    System.arraycopy(deviceParamData, start, temp8, 0, temp8.length);
                    ansmix_on = TypeChange.getBooleanArray(temp8);
                    start += 8;
                    Log.v("ContentValues", "start: start.length1111111 = " + start);

                    // Thirty-four 8-byte mixer rows start at the fixed offset 216, the value start
                    // has just reached, and cover 216–487, which sets the 488-byte minimum checked
                    // above. Example: row 33 comes from 216 + 8·33 = 480 to 487. Rows 34–63 keep
                    // their zero arrays.
                    for (i = 0; i < 34; i++) {
                        System.arraycopy(deviceParamData, temp8.length * i + 216, temp8, 0, temp8.length);
                        mixer_on[i] = TypeChange.getBooleanArray(temp8);
                    }
                    Log.v("ContentValues", "start: start.length2222222 = " + start);
                }
                break;
            case 1:
                // Gain layouts for types 1 and 2 match the first byte-array constructor: 4-byte
                // ints from offset 4 for inputs and from 132 for outputs.
                for (i = 0; i < input_gain.length; i++) {
                    System.arraycopy(deviceParamData, temp4.length * i + 4, temp4, 0, temp4.length);
                    input_gain[i] = TypeChange.bytesToInt(temp4, 0);
                }
                for (i = 0; i < output_gain.length; i++) {
                    System.arraycopy(deviceParamData, temp4.length * i + 132, temp4, 0, temp4.length);
                    output_gain[i] = TypeChange.bytesToInt(temp4, 0);
                }
                Log.v("ContentValues", "data type...............111111111111111 ");
                break;
            case 2:
                for (i = 0; i < input_gain.length; i++) {
                    System.arraycopy(deviceParamData, temp4.length * i + 4, temp4, 0, temp4.length);
                    input_gain[i] = TypeChange.bytesToInt(temp4, 0);
                }
                break;
            case 3:
                Log.v("ContentValues", "get_inname................. ");
                // Names start at offset 2, over the param bytes, so param here equals byteToshort
                // of the first two bytes of input name 0; 32 names need 2 + 512 = 514 bytes.
                for (i = 0; i < input_channel_name.length; i++) {
                    temp16 = new byte[16];
                    System.arraycopy(deviceParamData, temp16.length * i + 2, temp16, 0, temp16.length);
                    input_channel_name[i] = temp16;
                }
                break;
            case 4:
                Log.v("ContentValues", "get_outname................. ");
                // Same offsets as type 3, filling output_channel_name instead; param again
                // overlaps the first name.
                for (i = 0; i < output_channel_name.length; i++) {
                    temp16 = new byte[16];
                    System.arraycopy(deviceParamData, temp16.length * i + 2, temp16, 0, temp16.length);
                    output_channel_name[i] = temp16;
                }
                break;
        }
    }

    /**
     * Turns each byte of buf into text with Integer.toBinaryString on its int value, passes it
     * through TypeChange.format and TypeChange.getReverseStr, joins the pieces and returns the
     * joined string's bytes in the platform default charset. The str argument is overwritten
     * before it is read, so only buf affects the result. Because the byte is sign-extended, 5
     * gives "101" but -1 gives thirty-two 1s before formatting.
     */
    public static byte[] getItem(String str, byte[] buf) {
        StringBuilder sbf = new StringBuilder();
        for (int i = 0; i < buf.length; i++) {
            str = Integer.toBinaryString(buf[i]);
            str = TypeChange.format(str);
            sbf.append(TypeChange.getReverseStr(str));
        }
        return sbf.toString().getBytes();
    }

    /**
     * Same per-byte conversion as getItem, but returns the joined String instead of its bytes.
     */
    public static String getItemString(String str, byte[] buf) {
        StringBuilder sbf = new StringBuilder();
        for (int i = 0; i < buf.length; i++) {
            str = Integer.toBinaryString(buf[i]);
            str = TypeChange.format(str);
            sbf.append(TypeChange.getReverseStr(str));
        }
        return sbf.toString();
    }

    public short getData_type() {
        return data_type;
    }

    public void setData_type(short data_type) {
        this.data_type = data_type;
    }

    public short getParam() {
        return param;
    }

    public void setParam(short param) {
        this.param = param;
    }

    /**
     * Getters return the stored arrays themselves, so writing through them changes this object;
     * setters keep the caller's reference the same way.
     */
    public byte[][] getScene_name() {
        return scene_name;
    }

    public void setScene_name(byte[][] scene_name) {
        this.scene_name = scene_name;
    }

    public byte[][] getInput_channel_name() {
        return input_channel_name;
    }

    public void setInput_channel_name(byte[][] input_channel_name) {
        this.input_channel_name = input_channel_name;
    }

    public byte[][] getOutput_channel_name() {
        return output_channel_name;
    }

    public void setOutput_channel_name(byte[][] output_channel_name) {
        this.output_channel_name = output_channel_name;
    }

    /**
     * Returns null unless a type-0 block was decoded, and in the dante form the block must also be
     * at least 488 bytes long.
     */
    public byte[] getInput_mute() {
        return input_mute;
    }

    public void setInput_mute(byte[] input_mute) {
        this.input_mute = input_mute;
    }

    public byte[] getInput_phant() {
        return input_phant;
    }

    public void setInput_phant(byte[] input_phant) {
        this.input_phant = input_phant;
    }

    public byte[] getOutput_mute() {
        return output_mute;
    }

    public void setOutput_mute(byte[] output_mute) {
        this.output_mute = output_mute;
    }

    public byte[] getOutput_invert() {
        return output_invert;
    }

    public void setOutput_invert(byte[] output_invert) {
        this.output_invert = output_invert;
    }

    public byte[] getExpand_bypass() {
        return expand_bypass;
    }

    public void setExpand_bypass(byte[] expand_bypass) {
        this.expand_bypass = expand_bypass;
    }

    public byte[] getParameq_bypass() {
        return parameq_bypass;
    }

    public void setParameq_bypass(byte[] parameq_bypass) {
        this.parameq_bypass = parameq_bypass;
    }

    public byte[] getCompr_bypass() {
        return compr_bypass;
    }

    public void setCompr_bypass(byte[] compr_bypass) {
        this.compr_bypass = compr_bypass;
    }

    public byte[] getAgc_bypass() {
        return agc_bypass;
    }

    public void setAgc_bypass(byte[] agc_bypass) {
        this.agc_bypass = agc_bypass;
    }

    public byte[] getDelay_bypass() {
        return delay_bypass;
    }

    public void setDelay_bypass(byte[] delay_bypass) {
        this.delay_bypass = delay_bypass;
    }

    public byte[] getXover_bypass() {
        return xover_bypass;
    }

    public void setXover_bypass(byte[] xover_bypass) {
        this.xover_bypass = xover_bypass;
    }

    public byte[] getGrapheq_bypass() {
        return grapheq_bypass;
    }

    public void setGrapheq_bypass(byte[] grapheq_bypass) {
        this.grapheq_bypass = grapheq_bypass;
    }

    public byte[] getLimit_bypass() {
        return limit_bypass;
    }

    public void setLimit_bypass(byte[] limit_bypass) {
        this.limit_bypass = limit_bypass;
    }

    public byte[] getAutomix_on() {
        return automix_on;
    }

    public void setAutomix_on(byte[] automix_on) {
        this.automix_on = automix_on;
    }

    public byte[] getAfcmix_on() {
        return afcmix_on;
    }

    public void setAfcmix_on(byte[] afcmix_on) {
        this.afcmix_on = afcmix_on;
    }

    public byte[] getAecmix_on() {
        return aecmix_on;
    }

    /**
     * Only the dante constructor fills this; the other constructors leave it null.
     */
    public byte[] getAecmix_lr_on() {
        return aecmix_lr_on;
    }

    public void setAecmix_on(byte[] aecmix_on) {
        this.aecmix_on = aecmix_on;
    }

    public byte[] getAnsmix_on() {
        return ansmix_on;
    }

    public void setAnsmix_on(byte[] ansmix_on) {
        this.ansmix_on = ansmix_on;
    }

    /**
     * Row count and row lengths depend on which constructor ran, as described at the mixer_on
     * field.
     */
    public byte[][] getMixer_on() {
        return mixer_on;
    }

    public void setMixer_on(byte[][] mixer_on) {
        this.mixer_on = mixer_on;
    }

    public int[] getInput_gain() {
        return input_gain;
    }

    public void setInput_gain(int[] input_gain) {
        this.input_gain = input_gain;
    }

    public int[] getOutput_gain() {
        return output_gain;
    }

    public void setOutput_gain(int[] output_gain) {
        this.output_gain = output_gain;
    }

    /**
     * Returns the stored buffer, not a copy; for header-only objects this is the 4-byte header.
     */
    public byte[] getDeviceParamData() {
        return deviceParamData;
    }

    public void setDeviceParamData(byte[] deviceParamData) {
        this.deviceParamData = deviceParamData;
    }
}
