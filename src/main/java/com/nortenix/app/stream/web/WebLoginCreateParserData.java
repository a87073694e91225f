package com.nortenix.app.stream.web;

public class WebLoginCreateParserData {
				
	public String rtn; 					//리턴
	public String code; 					//방 아이디
	public String cookie; 					// 유저 식별자
	public String img; 					// 이미지
	public String ParticipantsLimit; 					//최대 참석자
	public String SharingLimit; 					//최대 공유개체
	public String fin; 					// 회의 종료 여부
	public String ip; 					//서버ip
	public String webport; 					//서버웹포트
	public String sockport; 					//서버소켓포트
	public String errdesc; 					//오류 설명
	public String msg; 					//메시지
	
	int offset = 0;

    public WebLoginCreateParserData(){
    	rtn = "";
    	code = ""; 				//방 아이디
        cookie = ""; 			// 유저 식별자
        img = ""; 				// 이미지
        ParticipantsLimit = ""; 	//최대 참석자
        SharingLimit = ""; 		//최대 공유개체
        fin = ""; 				// 회의 종료 여부
        ip = ""; 				//서버ip
        webport = ""; 	        //서버웹포트
        sockport = ""; 	        //서버소켓포트
        offset = 0;	
        errdesc = ""; 	        //오류 설명
        msg = ""; 	        //메시지
    }
    
    public WebLoginCreateParserData(WebLoginCreateParserData data){
    	rtn = data.rtn;
    	code = data.code; 				//방 아이디
        cookie = data.cookie; 			// 유저 식별자
        img = data.img; 				// 이미지
        ParticipantsLimit = data.ParticipantsLimit; 	//최대 참석자
        SharingLimit = data.SharingLimit; 		//최대 공유개체
        fin = data.fin; 				// 회의 종료 여부
        ip = data.ip; 					//서버ip
        webport = data.webport; 	    //서버웹포트
        sockport = data.sockport; 	    //서버소켓포트
        errdesc = data.errdesc; 	    //오류 설명
        msg = data.msg; 	    //메시지
    }
    
    /**
	 * 속성값을 설정한다.
	 * @param sName 속성명
	 * @param sVal 속성값.
	 */
	public void setData(String sName, String sVal){
		
		if(sName.equals("rtn")){
			rtn = sVal;
		}else if(sName.equals("code")){
			code = sVal;
		}else if(sName.equals("cookie")){
			cookie = sVal;
		}else if(sName.equals("img")){
			img = sVal;
		}else if(sName.equals("ParticipantsLimit")){
			ParticipantsLimit = sVal;
		}else if(sName.equals("SharingLimit")){
			SharingLimit = sVal;
		}else if(sName.equals("fin")){
			fin = sVal;
		}else if(sName.equals("ip")){
			ip = sVal;
		}else if(sName.equals("webport")){
			webport = sVal;
		}else if(sName.equals("sockport")){
			sockport = sVal;
		}else if(sName.equals("errdesc")){
			errdesc = sVal;
		}else if(sName.equals("msg")){
			msg = sVal;
		}
		
	}
}
