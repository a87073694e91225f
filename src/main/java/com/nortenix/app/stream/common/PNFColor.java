/*
 * Holds one color as four signed bytes for alpha, red, green and blue. They can be set from
 * another color, from a packed 0xAARRGGBB int or from separate channel values, and each channel
 * reads back as an unsigned int from 0 to 255.
 */
package com.nortenix.app.stream.common;

import android.graphics.Color;

import com.nortenix.app.Common.Define;

public class PNFColor {
    public byte r;
    public byte g;
    public byte b;
    public byte a;
	public char[] reserved= new char[4];
	public PNFColor(){
		r=0;
		g=0;
		b=0;
		a=(byte) 0xFF;
		reserved[0] = 0; reserved[1] = 0; reserved[2] = 0; reserved[3] = 0;
	}
	public PNFColor(int color) {
		// Shifts and masks the packed int: 0x80FF0000 gives alpha 0x80, red 0xFF, and green and
		// blue 0.
		this.a=(byte)((color) >> 24 & 0xFF);
		this.r=(byte)(((color) >> 16 & 0xFF));
		this.g=(byte)((color) >> 8 & 0xFF);
		this.b=(byte)((color) & 0xFF);
    }
    public PNFColor(int a,int r,int g, int b)
    {
		this.r=(byte)r;
		this.g=(byte)g;
		this.b=(byte)b;
		this.a=(byte)a;
    }
    public void setColor(PNFColor color)
    {
    	this.r=color.r;
    	this.g=color.g;
    	this.b=color.b;
    	this.a=color.a;
    }
    public void setColor(int color)
    {
		float[] argb = Define.argbTofloat(color);
		this.r=(byte)argb[1];
		this.g=(byte)argb[2];
		this.b=(byte)argb[3];
		this.a=(byte)argb[0];
    }
    public void setColor(int a,int r,int g, int b)
    {
		this.r=(byte)r;
		this.g=(byte)g;
		this.b=(byte)b;
		this.a=(byte)a;
    }
    
    public int getAlpha()
    {
    	int rtn=this.a;
    	// Bytes above 127 are stored as negative values, so 256 is added back: 200 is held as -56
    	// and returned as 200.
    	if(a<0) rtn=((int)a)+256;
    	return rtn;
    }
    public int getRed()
    {
    	int rtn=this.r;
    	if(rtn<0) rtn=((int)rtn)+256;
    	return rtn;
    }
    public int getGreen()
    {
    	int rtn=this.g;
    	if(rtn<0) rtn=((int)rtn)+256;
    	return rtn;
    }   
    public int getBlue()
    {
    	int rtn=this.b;
    	if(rtn<0) rtn=((int)rtn)+256;
    	return rtn;
    }
	public int getARGB()
	{
		// The stored alpha is ignored, so the result is always fully opaque.
		return Color.argb(255, getRed(), getGreen(), getBlue());

	}
    public boolean isEquals(PNFColor color)
    {
		// Only red, green and blue are compared, so two colors that differ only in alpha count as
		// equal.
		if(
			this.getRed()==color.getRed() && 
			this.getGreen()==color.getGreen() &&
			this.getBlue()==color.getBlue()			
		 ) return true;
		return false;
    }
}
