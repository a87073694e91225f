/*
 * Holds one meeting participant's ID, name, type and icon URL. The no-argument constructor sets
 * each field to an empty string, and the copy constructor copies the four field references.
 */
package com.nortenix.app.stream;

public class ParticipantMemberData {

	public String memberID; 		//멤버 ID
	public String memberName; 		//멤버 명
	public String memberType; 		//멤버 타입 
	public String memberImgUrl;		//멤버 아이콘
	
	public ParticipantMemberData(){
		memberID = "";
		memberName = "";
		memberType = "";
		memberImgUrl = "";
	}
	
	public ParticipantMemberData(ParticipantMemberData data){
		memberID = data.memberID;
		memberName = data.memberName;
		memberType = data.memberType;
		memberImgUrl = data.memberImgUrl;
	}
	
}
