/*
 * Holds one stream member's data: sId, usrId, name, image URL, the usrType code, the share and
 * lock flags, LogTime and the logout flag. The no-argument constructor sets the same defaults as
 * the field initializers, with usrType 17. The copy constructor copies every field and shares the
 * immutable String objects.
 */
package com.nortenix.app.dataModel;

public class StreamMemberData
{
    public String sId = "";
    public String usrId = "";
    public String usrName = "";
    public String usrImgUrl = "";
    public int usrType = 17;

    public boolean bShare = false;
    public boolean bLocked = false;

    public String LogTime = "";
    public boolean bLogout = false;

    public StreamMemberData()
    {
        sId = "";
        usrId = "";
        usrName = "";
        usrImgUrl = "";
        usrType = 17;

        bShare = false;
        bLocked = false;

        LogTime = "";
        bLogout = false;
    }

    /**
     * _member must not be null; every field is copied from it.
     */
    public StreamMemberData(StreamMemberData _member)
    {
        sId = _member.sId;
        usrId = _member.usrId;
        usrName = _member.usrName;
        usrImgUrl = _member.usrImgUrl;
        usrType = _member.usrType;

        bShare = _member.bShare;
        bLocked = _member.bLocked;

        LogTime = _member.LogTime;
        bLogout = _member.bLogout;
    }
}
