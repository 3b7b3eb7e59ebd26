/*
 * Holds one network message as a fixed 32-byte header followed by a payload, and converts it both
 * ways: the byte-array constructor parses a received datagram, and the field constructor plus
 * getTagNetMsg build the bytes to send. Every multi-byte header field goes through TypeChange, so
 * all of them are little-endian. The header holds ints at offsets 0, 4, 8, 12, 24 and 28, the two
 * single-byte fields at 16 and 17, and shorts at 18, 20 and 22.
 */
package com.lanvinix.tiger_pro.bean;

import com.lanvinix.tiger_pro.utils.TypeChange;

/**
 * 网络消息：32字节消息头 + 消息内容
 */
public class TagNetMsg {
    private int msg_len; //消息总长度
    private int msg_buflen; //消息内容长度
    private int msg_datalen; //消息内容长度
    private int msg_src; //发送方IP
    private byte msg_type; //消息类型
    private byte msg_sub; //子类型
    private short msg_tag;
    private short msg_num; //包序号
    private short msg_totalnum; //总包数
    private int msg_ack;
    private int msg_crc;
    private byte[] msg_data;

    /**
     * Type, tag and the packet counts are taken as int and narrowed by cast, which keeps only
     * their low bits: a msg_type of 300 is stored as 44, and a tag of 70000 as 4464.
     */
    public TagNetMsg(int msg_len, int msg_buflen, int msg_datalen, int msg_src, int msg_type, byte msg_sub,
                     int msg_tag, int msg_num, int msg_totalnum, int msg_ack, int msg_crc, byte[] msg_data) {
        this.msg_len = msg_len;
        this.msg_buflen = msg_buflen;
        this.msg_datalen = msg_datalen;
        this.msg_src = msg_src;
        this.msg_type = (byte) msg_type;
        this.msg_sub = msg_sub;
        this.msg_tag = (short) msg_tag;
        this.msg_num = (short) msg_num;
        this.msg_totalnum = (short) msg_totalnum;
        this.msg_ack = msg_ack;
        this.msg_crc = msg_crc;
        this.msg_data = msg_data;
    }

    public TagNetMsg(byte[] tagNetMsg) {
        // An input shorter than 32 bytes fails with ArrayIndexOutOfBoundsException while the
        // header is read.
        msg_len = TypeChange.bytesToInt(tagNetMsg, 0);
        msg_buflen = TypeChange.bytesToInt(tagNetMsg, 4);
        msg_datalen = TypeChange.bytesToInt(tagNetMsg, 8);
        msg_src = TypeChange.bytesToInt(tagNetMsg, 12);
        msg_type = tagNetMsg[16];
        msg_sub = tagNetMsg[17];
        msg_tag = TypeChange.byteToshort(new byte[]{tagNetMsg[18], tagNetMsg[19]});
        msg_num = TypeChange.byteToshort(new byte[]{tagNetMsg[20], tagNetMsg[21]});
        msg_totalnum = TypeChange.byteToshort(new byte[]{tagNetMsg[22], tagNetMsg[23]});
        msg_ack = TypeChange.bytesToInt(tagNetMsg, 24);
        msg_crc = TypeChange.bytesToInt(tagNetMsg, 28);
        // The payload is everything after the header, whatever msg_datalen or msg_buflen claim: a
        // 40-byte datagram gives 8 payload bytes.
        msg_data = new byte[tagNetMsg.length - 32];
        System.arraycopy(tagNetMsg, 32, msg_data, 0, msg_data.length);
    }

    public byte[] getTagNetMsg() {
        // msg_len is written as stored, not recomputed from the payload, so callers must pass 32
        // plus the payload length themselves, as the tests' send does.
        byte[] b = new byte[32 + msg_data.length];
        System.arraycopy(TypeChange.intToByte(msg_len), 0, b, 0, 4);
        System.arraycopy(TypeChange.intToByte(msg_buflen), 0, b, 4, 4);
        System.arraycopy(TypeChange.intToByte(msg_datalen), 0, b, 8, 4);
        System.arraycopy(TypeChange.intToByte(msg_src), 0, b, 12, 4);
        b[16] = msg_type;
        b[17] = msg_sub;
        System.arraycopy(TypeChange.shortTobyte(msg_tag), 0, b, 18, 2);
        System.arraycopy(TypeChange.shortTobyte(msg_num), 0, b, 20, 2);
        System.arraycopy(TypeChange.shortTobyte(msg_totalnum), 0, b, 22, 2);
        System.arraycopy(TypeChange.intToByte(msg_ack), 0, b, 24, 4);
        System.arraycopy(TypeChange.intToByte(msg_crc), 0, b, 28, 4);
        System.arraycopy(msg_data, 0, b, 32, msg_data.length);
        return b;
    }

    public int getMsg_buflen() {
        return msg_buflen;
    }

    public int getMsg_src() {
        return msg_src;
    }

    public byte getMsg_type() {
        return msg_type;
    }

    public byte getMsg_sub() {
        return msg_sub;
    }

    public short getMsg_tag() {
        return msg_tag;
    }

    public int getMsg_ack() {
        return msg_ack;
    }

    public byte[] getMsg_data() {
        return msg_data;
    }
}
