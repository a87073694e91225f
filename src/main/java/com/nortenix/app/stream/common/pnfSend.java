/*
 * Defines the one-byte command codes and the fixed-size message structures exchanged over the
 * socket, each of which converts itself to and from a byte array. In every structure, getSize
 * gives the wire length, and getByte allocates exactly that many bytes and writes the fields in
 * declaration order. setByte reads the same layout back from the start of the array, or from a
 * given offset in the two structures that accept one. Char fields travel as one byte each and ints
 * as four bytes with little-endian order requested, so a send header such as PNFMSG_SendUsr takes
 * 88 bytes.
 */
package com.nortenix.app.stream.common;

import com.nortenix.app.stream.StreamDefine;

import java.nio.ByteOrder;

public class pnfSend
{
    //------------------------------------------------------------
    // SOCKET 통신부분. 
    public static final char SOCKSendCmd_UsrScreen_Request	= 0x00;	// refer [PNFMSGSEND_UsrScreen]. 화면정보 요청.
    public static final char SOCKSendCmd_UsrScreen_Request2	= 0x02;	// refer [PNFMSGSEND_UsrScreen]. 화면정보 요청.
    public static final char SOCKSendCmd_UsrScreen_Reply		= 0x01;	// refer [PNFMSGSEND_UsrScreen]. 화면정보 전송.
    public static final char SOCKSendCmd_UsrScreen_Reply2		= 0x03;	// refer [PNFMSGSEND_UsrScreen]. 화면정보 전송.

    public static final char SOCKSendCmd_GrupMod_Default		= 0xa0;	// 제어 안함.
    public static final char SOCKSendCmd_GrupMod_Lock			= 0xb0;	// 1:1 잠금.
    public static final char SOCKSendCmd_GrupMod_UnLock		= 0xb1;	// 1:1 잠금 해제.
    public static final char SOCKSendCmd_GrupMod_Attention		= 0xa1;
    public static final char SOCKSendCmd_GrupMod_UnAttention	= 0xa2;

    public static final char SOCKSendCmd_Grup_BroadcastLogin	= 0xd0;	// 그룹 접속 전송.
    public static final char SOCKSendCmd_Grup_BroadcastLogout	= 0xd1;	// 그룹 접속해제 전송.

    /**
     * This is the digit character '0', code 0x30, not the value zero used by the screen request.
     */
    public static final char SOCKSendCmd_Chat				= '0';	// 채팅[PNFMSGSEND_CHAT].

    public static final char SOCKSendCmd_ShareBoard			= 0x10;	// 화이트보드 유저 생성
    public static final char SOCKSendCmd_ShareBoardData		= 0x11;	// 화이트보드 그리기 정보

    public static final char SOCKSendCmd_Usr_Share			= 0xc0;	// [PNFMSGSEND_CHAT] 접속.
    public static final char SOCKSendCmd_Usr_UnShare			= 0xc1;	// [PNFMSGSEND_CHAT] 접속 해제.
    public static final char SOCKSendCmd_Usr_Boot			= 0xc2;	// [PNFMSGSEND_CHAT] 나가라.
    public static final char SOCKSendCmd_Ping				= 0xFF;	// Ping 패킷.


    //-------------------------------------------------------------------------------------------------------
    // SOCKET전송 메세지 구조체.
    // SOCKET 통신시에 요청하는 구조체
    public static class PNFMSGSEND_UsrScreen
    {
        public char fileName[] = new char[128];	// 화면정보 파일 명.

        /**
         * Reads the first 128 bytes of data, one per char; an array shorter than 128 throws
         * ArrayIndexOutOfBoundsException.
         */
        public void setByte(byte[] data)
        {
            int offset = 0;

            for(int i = 0; i < fileName.length; i++)
            {
                fileName[i] = StreamDefine.ByteToChar(data[offset]);
                offset++;
            }
        }

        public byte[] getByte()
        {
            int dataIndex = 0;
            byte[] resultData = new byte[getSize()];

            // Loops over the fixed wire length, not the array length, so a fileName array replaced
            // by a shorter one is padded with zero bytes and a longer one is cut at 128. Each char
            // keeps only its low 8 bits.
            for(int i = 0; i < getSize(); i++)
            {
                if(i < fileName.length)
                {
                    resultData[dataIndex] = (byte)fileName[i];
                    dataIndex++;
                }
                else
                {
                    resultData[dataIndex] = (byte)0x00;
                    dataIndex++;
                }
            }

            return resultData;
        }

        public int getSize()
        {
            int size = 0;
            size += 128;
            return size;
        }
    }

    // 수신자 정보 구조체.
    public static class PNFMSGSEND_RECEIVER
    {
        public char receiverId[] = new char[ 40 ];	// 수신자 아이디.

        public void setByte(byte[] data)
        {
            int offset = 0;

            for(int i = 0; i < receiverId.length; i++)
            {
                receiverId[i] = StreamDefine.ByteToChar(data[offset]);
                offset++;
            }
        }

        /**
         * Same as the method above, but starts at _offset so a 40-byte receiver record can be read
         * from inside a larger buffer; a null array leaves receiverId unchanged.
         */
        public void setByte(byte[] data, int _offset)
        {
            if(data != null)
            {
                int offset = _offset;

                for(int i = 0; i < receiverId.length; i++)
                {
                    receiverId[i] = StreamDefine.ByteToChar(data[offset]);
                    offset++;
                }
            }
        }

        public byte[] getByte()
        {
            int dataIndex = 0;
            byte[] resultData = new byte[getSize()];

            // Always writes exactly 40 bytes, padding with zeros if receiverId has been replaced
            // by a shorter array.
            for(int i = 0; i < 40; i++)
            {
                if(i < receiverId.length)
                {
                    resultData[dataIndex] = (byte)receiverId[i];
                    dataIndex++;
                }
                else
                {
                    resultData[dataIndex] = (byte)0x00;
                    dataIndex++;
                }
            }

            return resultData;
        }

        public int getSize()
        {
            return 40;
        }
    }

    // 채팅 그리고 공유화면 유도 또는 공유해제하기 위한 구조체.
    public static class PNFMSGSEND_CHAT
    {
        /**
         * Carried as the four bytes of getSize, written and read with little-endian order passed
         * to StreamDefine.
         */
        public int ReceiverCnt;			// 수신자 수.

        public void setByte(byte[] data)
        {
            int offset = 0;

            ReceiverCnt = StreamDefine.ByteToInt(data, offset, ByteOrder.LITTLE_ENDIAN);
            offset += 4;
        }

        public void setByte(byte[] data, int _offset)
        {
            if(data != null)
            {
                int offset = _offset;

                ReceiverCnt = StreamDefine.ByteToInt(data, offset, ByteOrder.LITTLE_ENDIAN);
                offset += 4;
            }
        }

        public byte[] getByte()
        {
            int uiBuffer, dataIndex = 0;
            byte[] resultData = new byte[getSize()];

            uiBuffer = ReceiverCnt;
            StreamDefine.IntToByte(uiBuffer, dataIndex, resultData, ByteOrder.LITTLE_ENDIAN);
            dataIndex += 4;

            return resultData;
        }

        public int getSize()
        {
            int size = 0;

            size += 4;

            return size;
        }
    }

    //  메세지 전송 구조체. 사용자 대상.
    public static class PNFMSG_SendUsr
    {
        public char trgId[] = new char[ 40 ];	// 보낼 대상의 아이디.
        public char fromId[] = new char[ 40 ];	// 발신자 아이디.
        public char Cmd;					// 명령 정보.
        public char reserved[] = new char[ 3 ];
        public int dtSize;				// 전송할 Data의 크기.

        /**
         * Needs at least 88 bytes of data. The three reserved bytes are skipped rather than
         * copied, so the reserved array keeps whatever it held.
         */
        public void setByte(byte[] data)
        {
            int offset = 0;

            for(int i = 0; i < trgId.length; i++)
            {
                trgId[i] = StreamDefine.ByteToChar(data[offset]);
                offset++;
            }

            for(int i = 0; i < fromId.length; i++)
            {
                fromId[i] = StreamDefine.ByteToChar(data[offset]);
                offset++;
            }

            // Cmd sits at byte 80, directly after the two 40-byte ID fields.
            Cmd = StreamDefine.ByteToChar(data[offset]);
            offset++;

            offset += reserved.length;

            dtSize = StreamDefine.ByteToInt(data, offset, ByteOrder.LITTLE_ENDIAN);
            offset += 4;
        }

        public byte[] getByte()
        {
            int uiBuffer;
            int dataIndex = 0;
            byte[] resultData = new byte[getSize()];

            for(int i = 0; i < 40; i++)
            {
                if(i < trgId.length)
                {
                    resultData[dataIndex] = (byte)trgId[i];
                    dataIndex++;
                }
                else
                {
                    resultData[dataIndex] = (byte)0x00;
                    dataIndex++;
                }
            }

            for(int i = 0; i < 40; i++)
            {
                if(i < fromId.length)
                {
                    resultData[dataIndex] = (byte)fromId[i];
                    dataIndex++;
                }
                else
                {
                    resultData[dataIndex] = (byte)0x00;
                    dataIndex++;
                }
            }

            resultData[dataIndex] = (byte)Cmd;
            dataIndex++;

            // The reserved bytes stay zero, because a newly created byte array is zero-filled.
            dataIndex += reserved.length;

            uiBuffer = dtSize;
            StreamDefine.IntToByte(uiBuffer, dataIndex, resultData, ByteOrder.LITTLE_ENDIAN);
            dataIndex += 4;

            return resultData;
        }

        /**
         * Layout: trgId at bytes 0 to 39, fromId 40 to 79, Cmd 80, reserved 81 to 83, dtSize 84 to
         * 87, for a total of 40 * 2 + 1 + 3 + 4 = 88.
         */
        public int getSize()
        {
            int size = 0;

            size += 40 * 2;

            size += 1;

            size += 3;

            size += 4;

            return size;
        }
    }

    // 메세지 전송 구조체. 그룹 대상.
    public static class PNFMSG_SendGrup
    {
        public char trgGrupId[] = new char[ 40 ];	// 보낼 대상의 그룹 아이디.
        public char senderId[] = new char[ 40 ];	// 보낼사람.
        public char Cmd;					// 명령 정보.
        public char reserved[] = new char[ 3 ];
        public int dtSize;				// 전송할 Data의 크기.

        /**
         * Uses the same 88-byte layout as PNFMSG_SendUsr, with the group ID in the first 40 bytes
         * and the sender ID in the next 40.
         */
        public void setByte(byte[] data)
        {
            int offset = 0;

            for(int i = 0; i < trgGrupId.length; i++)
            {
                trgGrupId[i] = StreamDefine.ByteToChar(data[offset]);
                offset++;
            }

            for(int i = 0; i < senderId.length; i++)
            {
                senderId[i] = StreamDefine.ByteToChar(data[offset]);
                offset++;
            }

            Cmd = StreamDefine.ByteToChar(data[offset]);
            offset++;

            // Skips the three reserved bytes so that dtSize is read from offset 84.
            offset += reserved.length;

            dtSize = StreamDefine.ByteToInt(data, offset, ByteOrder.LITTLE_ENDIAN);
            offset += 4;
        }

        public byte[] getByte()
        {
            int uiBuffer;
            int dataIndex = 0;
            byte[] resultData = new byte[getSize()];

            for(int i = 0; i < 40; i++)
            {
                if(i < trgGrupId.length)
                {
                    resultData[dataIndex] = (byte)trgGrupId[i];
                    dataIndex++;
                }
                else
                {
                    resultData[dataIndex] = (byte)0x00;
                    dataIndex++;
                }
            }

            for(int i = 0; i < 40; i++)
            {
                if(i < senderId.length)
                {
                    resultData[dataIndex] = (byte)senderId[i];
                    dataIndex++;
                }
                else
                {
                    resultData[dataIndex] = (byte)0x00;
                    dataIndex++;
                }
            }

            resultData[dataIndex] = (byte)Cmd;
            dataIndex++;

            // Leaves the reserved bytes 81 to 83 at zero before dtSize is written at offset 84.
            dataIndex += reserved.length;

            uiBuffer = dtSize;
            StreamDefine.IntToByte(uiBuffer, dataIndex, resultData, ByteOrder.LITTLE_ENDIAN);
            dataIndex += 4;

            return resultData;
        }

        /**
         * Must match the offsets used by setByte and getByte; changing a field length here without
         * changing them would misalign dtSize.
         */
        public int getSize()
        {
            int size = 0;

            size += 40 * 2;

            size += 1;

            size += 3;

            size += 4;

            return size;
        }
    }

}
